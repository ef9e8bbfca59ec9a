/*
 * Binds cart lines to rows and sends − and + taps to the listener by row position. The listener
 * owns the quantity change, and the caller updates the shared list and notifies the adapter so
 * prices and quantities redraw. No totals are computed here.
 */
package com.garvorio.eats.mycart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.mycart.dto.CartDetailDto;

import java.util.ArrayList;

/**
 * The cart's rows: item, menu, quantity with − and +, and the row's price.
 */
public class CartItemListAdapter extends RecyclerView.Adapter<CartItemListAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * The caller's list is kept, not copied, so its edits show once the adapter is notified.
     */
    private final ArrayList<CartDetailDto> cartDetails;
    /**
     * Must be set before any − or + can be tapped, because the click lambdas call it with no null
     * check.
     */
    private OnItemClickListener onClickListener;

    public CartItemListAdapter(Activity activity, ArrayList<CartDetailDto> cartDetails) {
        this.activity = activity;
        this.cartDetails = cartDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_cart_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CartDetailDto item = cartDetails.get(position);
        holder.tv_name.setText(item.itemName);
        holder.tv_menu.setText(item.menuName);
        holder.tv_qty.setText(item.quantity);
        // rate is parsed as a float, and a null or non-numeric value throws. The "%,.2f" pattern
        // groups thousands and keeps two decimals: a rate of "1234.5" shows as "£1,234.50".
        // Grouping and decimal marks follow the device's default locale, for example "£1.234,50"
        // in German, while the pound sign is fixed.
        holder.tv_price.setText("£" + String.format("%,.2f", Float.parseFloat(item.rate)));
        // The position is captured at bind time, so after rows are added or removed the list must
        // be re-bound for taps to reach the right item.
        holder.iv_minus.setOnClickListener(view -> onClickListener.onItemClickMinus(position));
        holder.iv_plus.setOnClickListener(view -> onClickListener.onItemClickPlus(position));
    }

    @Override
    public int getItemCount() {
        return cartDetails.size();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickMinus(int position);

        void onItemClickPlus(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        TextView tv_menu = itemView.findViewById(R.id.tv_menu);
        TextView tv_qty = itemView.findViewById(R.id.tv_qty);
        TextView tv_price = itemView.findViewById(R.id.tv_price);
        View iv_minus = itemView.findViewById(R.id.iv_minus);
        View iv_plus = itemView.findViewById(R.id.iv_plus);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
