/*
 * Binds a list of ordered items to RecyclerView rows inflated from row_order_item_list, showing a
 * veg or non-veg icon, the name, unit price, quantity and line total for each item. The Activity
 * is used to load the type drawables. The item list is kept by reference and not copied, so the
 * adapter must be notified after the caller changes it. Row taps go to the OnItemClickListener
 * registered through setOnClickListener, which must be set before any row is tapped.
 */
package com.garvorio.eats.myorder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.myorder.dto.ItemDto;

import java.util.ArrayList;

public class OrderDetailItemListAdapter extends RecyclerView.Adapter<OrderDetailItemListAdapter.ViewHolder> {
    public static final String TAG = "OrderDetailItemListAdapter";
    private Activity activity;
    private ArrayList<ItemDto> items;

    public OrderDetailItemListAdapter(Activity activity, ArrayList<ItemDto> items) {
        this.activity = activity;
        this.items = items;
    }

    private OnItemClickListener onClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_item_list, parent, false);
        return new OrderDetailItemListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        // Only a foodType equal to "veg", ignoring case, gets the veg icon; any other value, such
        // as "nonveg", gets the non-veg icon.
        if (items.get(i).foodType.equalsIgnoreCase("veg")) {
            holder.iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.order_detail_veg));
        } else {
            holder.iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.order_detail_nonveg));
        }
        holder.tv_name.setText(items.get(i).itemName);
        // Prices arrive as strings and are parsed as floats, then formatted with grouping and two
        // decimals, so "1234.5" shows as £1,234.50; a string that isn't a number makes parseFloat
        // throw.
        holder.tv_price.setText("£" + String.format("%,.2f", Float.parseFloat(items.get(i).itemSinglePrice)));
        holder.tv_qty.setText(items.get(i).quantity);
        holder.iv_tot_price.setText("£" + String.format("%,.2f", Float.parseFloat(items.get(i).itemTotalPrice)));

        // The click handler is set again on every bind because rows are recycled, and it reports
        // the position this row had when it was bound.
        holder.cv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickListener.onItemClick(i);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cv_list;
        ImageView iv_type;
        TextView tv_name, tv_price, tv_qty, iv_tot_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_list = itemView.findViewById(R.id.cv_list);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            iv_tot_price = itemView.findViewById(R.id.iv_tot_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }
}
