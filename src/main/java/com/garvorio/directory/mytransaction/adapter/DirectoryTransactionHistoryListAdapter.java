/*
 * Binds a list of transaction history entries to rows showing a reformatted date, a euro-prefixed
 * sale amount and a view button. The adapter works directly on the list passed to its constructor.
 * Taps on the view button are forwarded by position to a listener the host registers through
 * setOnClickListener.
 */
package com.garvorio.directory.mytransaction.adapter;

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

public class DirectoryTransactionHistoryListAdapter extends RecyclerView.Adapter<DirectoryTransactionHistoryListAdapter.ViewHolder> {

    public static final String TAG = DirectoryTransactionHistoryListAdapter.class.getSimpleName();
    /**
     * Holds the list reference given to the constructor, so getItemCount and binding always
     * reflect that same list.
     */
    private ArrayList<TransactionHistoryListDto> historyDto;
    private Activity activity;
    private String strCurrencySymbol;
    private String strCurrencyLetter;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_price, tv_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_view = itemView.findViewById(R.id.tv_view);
        }
    }

    public DirectoryTransactionHistoryListAdapter(Activity activity, ArrayList<TransactionHistoryListDto> transctionDto) {
        this.activity = activity;
        this.historyDto = transctionDto;
        // Currency labels are resolved once here from resources, not on every bind.
        strCurrencySymbol = activity.getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = activity.getString(R.string.lbl_currency_letter_euro);
    }

    @NonNull
    @Override
    public DirectoryTransactionHistoryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_directory_transaction_history_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryTransactionHistoryListAdapter.ViewHolder holder, final int position) {
        try {
            // Both formats use Locale.US so digits and separators do not depend on the device
            // locale; the stored yyyy-MM-dd value is rewritten as dd-MM-yyyy.
            DateFormat dateFormatOld = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat dateFormatNew = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // If transactionDate is null or not in yyyy-MM-dd form, the exception is swallowed and
            // tv_date is not set for this bind.
            Date date = dateFormatOld.parse(historyDto.get(position).transactionDate);
            holder.tv_date.setText(dateFormatNew.format(date));
        } catch (Exception exception) {
        }


        // The symbol is concatenated directly before the raw saleAmount string, with no spacing or
        // number formatting.
        holder.tv_price.setText(strCurrencySymbol + historyDto.get(position).saleAmount);

        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on, and the call relies on
                // setOnClickListener having been called beforehand.
                onClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyDto.size();
    }

    /* On view Click Listener */
    private OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
