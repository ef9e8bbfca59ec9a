/*
 * Turns a list of TransactionHistoryListDto entries into RecyclerView rows, each showing a
 * reformatted transaction date, a sale amount prefixed with the euro symbol, and a tappable view
 * link. Row views are inflated in onCreateViewHolder, their text views are cached by ViewHolder,
 * and onBindViewHolder fills them from the list entry at the given position. Taps on the view link
 * are passed to the OnItemClickListener set through setOnClickListener, which must be set before
 * any tap because onClick calls it directly.
 */
package com.garvorio.mall.mytransaction.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.mytransaction.dto.TransactionHistoryListDto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MallTransactionHistoryListAdapter extends RecyclerView.Adapter<MallTransactionHistoryListAdapter.ViewHolder> {

    public static final String TAG = "MallTransactionHistoryListAdapter";

    private String strCurrencySymbol;
    private String strCurrencyLetter;

    private OnItemClickListener onClickListener;

    private Activity activity;

    private ArrayList<TransactionHistoryListDto> transactionHistoryList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date,tv_price,tv_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_view = itemView.findViewById(R.id.tv_view);
        }
    }

    public MallTransactionHistoryListAdapter(Activity activity, ArrayList<TransactionHistoryListDto> transactionHistoryList) {
        this.activity = activity;
        // Both currency strings are read from resources once, here, rather than on every bind.
        this.strCurrencySymbol = activity.getString(R.string.lbl_currency_symbol_euro);
        this.strCurrencyLetter = activity.getString(R.string.lbl_currency_letter_euro);
        this.transactionHistoryList = transactionHistoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mall_transaction_history_list, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // If the date is null or not in yyyy-MM-dd form, the exception is swallowed and tv_date
        // keeps whatever text the recycled row last held.
        try {
            // Only the field order changes: year-month-day in, day-month-year out.
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date date = originalFormat.parse(transactionHistoryList.get(position).transactionDate);
            String formattedDate = targetFormat.format(date);
            holder.tv_date.setText(formattedDate);
        } catch (Exception e) { }

        // The symbol is joined directly to saleAmount, with no number formatting or space between
        // them.
        holder.tv_price.setText(strCurrencySymbol+transactionHistoryList.get(position).saleAmount);
        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound, not the holder's current
                // adapter position.
                onClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {

        return transactionHistoryList.size();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    /**
     * Receives the index of the tapped row within the adapter's list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
