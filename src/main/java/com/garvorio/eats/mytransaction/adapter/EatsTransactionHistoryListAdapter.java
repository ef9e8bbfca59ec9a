/*
 * Binds a list of transaction history records to RecyclerView rows, each showing a reformatted
 * date, a euro-prefixed sale amount and a tappable view. The list given to the constructor is kept
 * by reference, so the item count and every bound row read straight from it. The currency strings
 * are looked up once from resources when the adapter is built. A tap is passed on as the row
 * position to the listener stored by setOnClickListener, which has to be set before any row is
 * tapped.
 */
package com.garvorio.eats.mytransaction.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.mytransaction.dto.TransactionHistoryListDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EatsTransactionHistoryListAdapter extends RecyclerView.Adapter<EatsTransactionHistoryListAdapter.ViewHolder> {
    public static final String TAG = "EatsTransactionHistoryListAdapter";
    private Activity activity;
    /**
     * Kept by reference, so rows reflect this same list object; the adapter must be notified after
     * it changes.
     */
    private ArrayList<TransactionHistoryListDto> transactionHistoryList;
    private String strCurrencySymbol;
    private String strCurrencyLetter;
    private OnItemClickListener onClickListener;


    public EatsTransactionHistoryListAdapter(Activity activity, ArrayList<TransactionHistoryListDto> transactionHistoryList) {
        this.activity = activity;
        this.transactionHistoryList = transactionHistoryList;
        // Resolved once here rather than on every bind, so a later configuration change does not
        // update them.
        this.strCurrencySymbol = activity.getString(R.string.lbl_currency_symbol_euro);
        this.strCurrencyLetter = activity.getString(R.string.lbl_currency_letter_euro);
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_eats_transaction_history_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Any failure here, whether a null date or text not in year-month-day form, is swallowed,
        // and the date view keeps whatever text it already had.
        try {
                                            // Locale.US keeps digit parsing and output independent
                                            // of the device locale; a value written as yyyy-MM-dd
                                            // comes out with the same fields in dd-MM-yyyy order.
                                            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            String strDate = sdfDestination.format(sdfSource.parse(transactionHistoryList.get(position).transactionDate));
                                            holder.tv_date.setText(strDate);
        } catch (Exception ignored) {
        }
        // Concatenating a Float uses Float.toString, so 12.5 shows as the symbol then "12.5", and
        // 12 shows as "12.0", with no fixed number of decimals.
        String strPrice =strCurrencySymbol+ transactionHistoryList.get(position).saleAmount;

        holder.tv_price.setText(strPrice);
        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, and the listener field is read
                // only at tap time.
                onClickListener.onItemClick(position);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return transactionHistoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_view;
        TextView tv_price;

        /**
         * Looks up the row's three text views once per holder so that binding does not search the
         * layout again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_view = itemView.findViewById(R.id.tv_view);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
