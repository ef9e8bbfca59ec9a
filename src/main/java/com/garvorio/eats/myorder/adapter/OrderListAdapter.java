/*
 * Binds a list of orders to RecyclerView cards inflated from row_order_list, showing the business,
 * order number, date and total, and switching the buttons and review area by the order's status
 * code. Each card forwards three actions (opening the order, cancelling it and giving a review) to
 * one OnItemClickListener. setOnClickListener must register that listener before any of those
 * views is tapped. The order list passed to the constructor is held by reference, so the adapter
 * must be notified after the caller changes it.
 */
package com.garvorio.eats.myorder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.myorder.dto.OrderDetailDto;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    public static final String TAG = "OrderListAdapter";
    private Activity activity;
    private ArrayList<OrderDetailDto> detail;

    public OrderListAdapter(Activity activity, ArrayList<OrderDetailDto> detail) {
        this.activity = activity;
        this.detail = detail;
    }

    private OnItemClickListener onClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        // All three click handlers are attached again on every bind, so a recycled card reports
        // this order's position, captured at bind time, rather than the position it showed before.
        holder.cv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickListener.onItemClick(i);
            }
        });

        holder.btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickListener.onItemCancel(i);
            }
        });

        holder.tv_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickListener.onItemGiveReview(i);
            }
        });
        holder.tv_name.setText(detail.get(i).businessName);
        // The category text view is filled with the business contact phone.
        holder.tv_category.setText(detail.get(i).businessContactPhone);
        holder.tv_address.setText(detail.get(i).businessAddress);
        holder.tv_order_id.setText("Order No: " + detail.get(i).orderId);
        holder.tv_order_date.setText("Ordered At: " + detail.get(i).dateTime);
        // orderTotal is parsed as a float and formatted with grouping and two decimals, so "2500"
        // shows as Total Amount: £2,500.00; a non-numeric total makes parseFloat throw.
        holder.tv_order_price.setText("Total Amount: " + "£" + String.format("%,.2f", Float.parseFloat(detail.get(i).orderTotal)));

        /*Order Status 0=Placed  1=Delivered 2=Cancelled*/
        if (detail.get(i).is_order_confirmed_by_rest.equals("0")) {
            // A placed order shows the status label and the cancel button, and hides the delivered
            // text and the review area.
            holder.btn_order_placed.setText("Order Placed");
            holder.ll_review.setVisibility(View.GONE);
            holder.tv_delivered.setVisibility(View.GONE);
            holder.btn_order_placed.setVisibility(View.VISIBLE);
            holder.btn_order_cancel.setVisibility(View.VISIBLE);
        } else if (detail.get(i).is_order_confirmed_by_rest.equals("1")) {
            // A delivered order hides both buttons and shows the delivered text and the review
            // area; customerRating must be present here, because its rates are read without a null
            // check.
            holder.btn_order_placed.setText("Delivered");
            // A rate of "0" for either product or service counts as not yet reviewed, so the
            // review prompt is shown instead of the rating bars.
            if (detail.get(i).customerRating.product_rate.equals("0") || detail.get(i).customerRating.service_rate.equals("0")) {
                holder.tv_review.setVisibility(View.VISIBLE);
                holder.ll_rate.setVisibility(View.GONE);
            } else {
                holder.tv_review.setVisibility(View.GONE);
                holder.ll_rate.setVisibility(View.VISIBLE);

                // Rates are strings parsed into star values, so a product_rate of "4" and a
                // service_rate of "3.5" fill the bars with 4 and 3.5 stars.
                holder.rb_rating1.setRating(Float.parseFloat(detail.get(i).customerRating.product_rate));
                holder.rb_rating2.setRating(Float.parseFloat(detail.get(i).customerRating.service_rate));
            }
            holder.ll_review.setVisibility(View.VISIBLE);
            holder.tv_delivered.setVisibility(View.VISIBLE);
            holder.btn_order_placed.setVisibility(View.GONE);
            holder.btn_order_cancel.setVisibility(View.GONE);
        } else if (detail.get(i).is_order_confirmed_by_rest.equals("2")) {
            // A cancelled order keeps only the status label, now reading Order Cancelled, with no
            // cancel button or review area.
            holder.btn_order_placed.setText("Order Cancelled");
            holder.ll_review.setVisibility(View.GONE);
            holder.tv_delivered.setVisibility(View.GONE);
            holder.btn_order_placed.setVisibility(View.VISIBLE);
            holder.btn_order_cancel.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up each card view once when the holder is created, so binding only sets values on
     * these cached references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_list;
        RatingBar rb_rating1, rb_rating2, rb_reviewRating;
        ImageView iv_pict;
        TextView tv_discount, tv_name, tv_category, tv_address, tv_order_id, tv_order_date, tv_order_price, tv_delivered, tv_review, btn_order_placed, btn_order_cancel;
        LinearLayout ll_review, ll_rate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_list = itemView.findViewById(R.id.cv_list);
            rb_rating1 = itemView.findViewById(R.id.rb_rating1);
            rb_rating2 = itemView.findViewById(R.id.rb_rating2);
            rb_reviewRating = itemView.findViewById(R.id.rb_reviewRating);
            iv_pict = itemView.findViewById(R.id.iv_pict);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_category = itemView.findViewById(R.id.tv_category);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_order_id = itemView.findViewById(R.id.tv_order_id);
            tv_order_date = itemView.findViewById(R.id.tv_order_date);
            tv_order_price = itemView.findViewById(R.id.tv_order_price);
            tv_delivered = itemView.findViewById(R.id.tv_delivered);
            ll_review = itemView.findViewById(R.id.ll_review);
            ll_rate = itemView.findViewById(R.id.ll_rate);
            tv_review = itemView.findViewById(R.id.tv_review);
            btn_order_placed = itemView.findViewById(R.id.btn_order_placed);
            btn_order_cancel = itemView.findViewById(R.id.btn_order_cancel);
        }
    }

    /**
     * Each callback receives the adapter position of the card whose view was tapped; what opening,
     * cancelling or reviewing does is left to the implementer.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemCancel(int position);

        void onItemGiveReview(int position);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }
}
