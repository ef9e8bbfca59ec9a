/*
 * Binds a list of order summaries to rows showing logo, restaurant name, order id, date, rating,
 * formatted total and a status label, with a cancel button except on orders flagged delivered or
 * cancelled. Row taps, cancel taps and rating taps are forwarded by position to a single
 * OnItemClickListener that the owner must register before any click. After the owner cancels an
 * order, updateCancelItem marks that row's flags as cancelled and rebinds the list so the row
 * shows the cancelled state.
 */
package com.garvorio.eats.myorder.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.myorder.dto.response.MyOrders;
import com.squareup.picasso.Picasso;
import com.utility.DateUtility;

import java.util.ArrayList;

public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.ViewHolder> {

    public static final String TAG = "MyOrdersListAdapter";
    private Activity activity;
    private OnItemClickListener onClickListener;
    private String strCurrencySymbol;
    private String strCurrencyLetter;
    private ArrayList<MyOrders> data;

    /**
     * Right padding in pixels from a dimension resource, applied to the status text on rows whose
     * cancel button is hidden.
     */
    private int rightPadding;

    /**
     * Keeps the caller's list itself, so updateCancelItem changes it in place; currency strings
     * are read once here.
     */
    public MyOrdersListAdapter(Activity activity, ArrayList<MyOrders> data) {
        this.activity = activity;
        this.data = data;

        rightPadding = (int) activity.getResources().getDimension(R.dimen._5sdp);

        strCurrencySymbol = activity.getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = activity.getString(R.string.lbl_currency_letter_euro);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_order_list_eat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click handlers capture this bind-time position; onClickListener must be set before
        // any click or the handler throws.
        final MyOrders item = data.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(position);
            }
        });
        holder.btn_item_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemCancel(position);
            }
        });
        holder.rb_reviewRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemGiveReview(position);
            }
        });

        // The logo load is skipped for a null or empty URL, leaving whatever image the reused view
        // already holds.
        if(item.getLogo() != null && !item.getLogo().isEmpty()) {
            Picasso.with(activity).load(item.getLogo()).into(holder.iv_pict);
        }
        holder.tv_trading_name.setText(item.getTradingName());

        holder.tv_order_id.setText(item.getOrderId());

        String date = DateUtility.getFormattedDate(item.getPlacedatetime());
        holder.tv_order_date.setText("Ordered At : " + date);

        // A non-empty rate must parse as a float or a NumberFormatException is thrown; an empty
        // rate keeps the bar's current rating.
        if(item.getRate() != null && !item.getRate().isEmpty()) {
            holder.rb_reviewRating.setRating(Float.parseFloat(item.getRate()));
        }

        // Parses the total and formats it with grouping and two decimals in the default locale,
        // e.g. "1234.5" becomes "1,234.50" after the symbol under an English locale; a null or
        // non-numeric total throws.
        holder.tv_total_amount.setText(strCurrencySymbol + String.format("%,.2f", Float.parseFloat(item.getOrderTotal())));

        // Padding is reset first because rows are reused; the block below sets it again for each
        // state.
        holder.tv_status.setPadding(0, 0, 0, 0);
        // Label by flag pair: confirmed "0" with placed "1" is Order Placed, confirmed "1" is
        // Delivered, both "2" is Canceled; any other pair keeps the text of the reused row.
        if(item.getIsOrderConfirmedByRest().equals("0") && item.getIsOrderPlaced().equals("1")){
            holder.tv_status.setText(activity.getString(R.string.lbl_order_placed));
            holder.tv_status.setTextColor(Color.GREEN);
        } else if(item.getIsOrderConfirmedByRest().equals("1")) {
            holder.tv_status.setText(activity.getString(R.string.lbl_delivered));
            holder.tv_status.setTextColor(Color.GREEN);
        } else if(item.getIsOrderConfirmedByRest().equals("2") && item.getIsOrderPlaced().equals("2")) {
            holder.tv_status.setText(activity.getString(R.string.lbl_canceled));
        }
        //1 - 1 -- Delivered
        //2 - 2 -- CANCELLED
        //0 - 1 -- Order Placed
        if (item.getIsOrderConfirmedByRest().equals("2") || item.getIsOrderPlaced().equals("2") || item.getIsOrderConfirmedByRest().equals("1")) {
            // Rows cancelled by either flag or marked delivered lose the cancel button and get
            // right padding on the status; all other rows show the button with no padding.
            holder.tv_status.setTextColor(Color.RED);
            holder.btn_item_cancel.setVisibility(View.GONE);

            holder.tv_status.setPadding(0, 0, rightPadding, 0);
        } else {
            holder.tv_status.setTextColor(Color.RED);
            holder.btn_item_cancel.setVisibility(View.VISIBLE);

            holder.tv_status.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemCancel(int position);

        void onItemGiveReview(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_pict;
        AppCompatTextView tv_lbl_order_id;
        AppCompatTextView tv_order_id;
        AppCompatTextView tv_lbl_status;
        AppCompatTextView tv_status;
        AppCompatButton btn_item_cancel;
        AppCompatTextView tv_trading_name;
        AppCompatTextView tv_order_date;
        AppCompatTextView tv_lbl_total_amount;
        AppCompatTextView tv_total_amount;
        RatingBar rb_reviewRating;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rb_reviewRating = itemView.findViewById(R.id.rb_reviewRating);
            iv_pict = itemView.findViewById(R.id.iv_pict);
            tv_lbl_order_id = itemView.findViewById(R.id.tv_lbl_order_id);
            tv_order_id = itemView.findViewById(R.id.tv_order_id);
            // The status label field is bound to the view with id tv_category.
            tv_lbl_status = itemView.findViewById(R.id.tv_category);
            tv_status = itemView.findViewById(R.id.tv_status);
            btn_item_cancel = itemView.findViewById(R.id.btn_item_cancel);
            tv_trading_name = itemView.findViewById(R.id.tv_trading_name);
            tv_order_date = itemView.findViewById(R.id.tv_order_date);
            tv_lbl_total_amount = itemView.findViewById(R.id.tv_lbl_total_amount);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
        }
    }

    /**
     * Runs after a 200 ms delay on a Handler tied to the calling thread's Looper, so it must be
     * called from a thread that has one, such as the main thread; the position must still be in
     * range when it runs.
     */
    public void updateCancelItem(int position) {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                MyOrders item = data.get(position);
                item.setIsOrderConfirmedByRest("2");
                item.setIsOrderPlaced("2");

                // Removes and re-inserts the same object at the same index, so the list order is
                // unchanged; notifyDataSetChanged then rebinds every row, and flags "2"/"2" make
                // this row show Canceled without a cancel button.
                data.remove(position);
                data.add(position, item);
                notifyDataSetChanged();
            }
        };

        handler.postDelayed(r, 200);
    }
}
