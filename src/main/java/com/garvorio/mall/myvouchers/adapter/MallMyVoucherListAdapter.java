/*
 * Inflates one row per MallRetailersVoucherList entry and binds four text fields into it. A tap on
 * a row reports that row's position to the single listener set by the owner.
 */
package com.garvorio.mall.myvouchers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.mall.myvouchers.dto.MallRetailersVoucherList;

import java.util.List;

/**
 * The account's vouchers: code, value, expiry and status; a tap reports the row.
 */
public class MallMyVoucherListAdapter extends RecyclerView.Adapter<MallMyVoucherListAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to read the currency string.
     */
    private final Activity activity;
    /**
     * The caller's list is kept by reference, not copied, so any change to it needs a notify call
     * on this adapter before it shows.
     */
    private final List<MallRetailersVoucherList> voucherList;
    /**
     * Set through setOnClickListener. A tapped row calls it, so it must be set before rows can be
     * tapped.
     */
    private OnItemClickListener onClickListener;

    public MallMyVoucherListAdapter(Activity activity, List<MallRetailersVoucherList> voucherList) {
        this.activity = activity;
        this.voucherList = voucherList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_mall_my_voucher_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        MallRetailersVoucherList voucher = voucherList.get(position);
        holder.tv_voucher_code.setText(voucher.getVoucherCode());
        // A denomination of "25" shows as the currency string followed by "25"; the value is not
        // formatted.
        holder.tv_denomination_value.setText(activity.getString(R.string.lbl_currency_symbol_euro) + voucher.getDenominationValue());
        holder.tv_expiry_date.setText(voucher.getExpiryDate());
        holder.tv_voucher_status.setText(voucher.getVoucherStatus());
        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(view -> onClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return voucherList.size();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the four text views once per inflated row, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_voucher_code, tv_denomination_value, tv_expiry_date, tv_voucher_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_voucher_code = itemView.findViewById(R.id.tv_voucher_code);
            tv_denomination_value = itemView.findViewById(R.id.tv_denomination_value);
            tv_expiry_date = itemView.findViewById(R.id.tv_expiry_date);
            tv_voucher_status = itemView.findViewById(R.id.tv_voucher_status);
        }
    }
}
