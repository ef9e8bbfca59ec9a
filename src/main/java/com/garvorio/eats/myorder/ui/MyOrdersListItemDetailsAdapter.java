/*
 * Shows each ordered item as a RecyclerView row with its name, quantity and single-unit price, the
 * price prefixed by the euro currency symbol. RecyclerView calls onCreateViewHolder to inflate a
 * row and cache its three text views, then onBindViewHolder to fill them from the list entry at
 * that position. The adapter keeps the list reference it was given, and both binding and
 * getItemCount read that same list.
 */
package com.garvorio.eats.myorder.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.myorder.dto.response.MyOrderSingleDetails;

import java.util.ArrayList;

public class MyOrdersListItemDetailsAdapter extends RecyclerView.Adapter<MyOrdersListItemDetailsAdapter.ViewHolder> {

    public static final String TAG = "MyOrdersListItemDetailsAdapter";
    private String strCurrencySymbol;
    private String strCurrencyLetter;
    private Activity activity;
    private ArrayList<MyOrderSingleDetails> data;

    public MyOrdersListItemDetailsAdapter(Activity activity, ArrayList<MyOrderSingleDetails> data) {
        this.activity = activity;
        this.data = data;
        // Currency labels are looked up once here, so the activity must be non-null when the
        // adapter is built.
        this.strCurrencySymbol = activity.getString(R.string.lbl_currency_symbol_euro);
        this.strCurrencyLetter = activity.getString(R.string.lbl_currency_letter_euro);
    }

    @Override
    @NonNull
    public MyOrdersListItemDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_item_ordered_items_eat, parent, false);
        return new MyOrdersListItemDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_item_name.setText(data.get(position).getItemName());
        holder.tv_quantity.setText(data.get(position).getQuantity());
        // The price string is parsed as a float and shown with grouping and two decimals in the
        // default locale, so "1234.5" becomes "1,234.50"; a price that is not a number throws
        // instead.
        holder.tv_price.setText(strCurrencySymbol + String.format("%,.2f",
                Float.parseFloat(data.get(position).getSingleQuantityPrice())));
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared list, so data must not be null.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_item_name, tv_quantity, tv_price;

        /**
         * The views are looked up once per inflated row, so rebinding a recycled row does not
         * search the layout again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_price = itemView.findViewById(R.id.tv_price);

        }
    }
}
