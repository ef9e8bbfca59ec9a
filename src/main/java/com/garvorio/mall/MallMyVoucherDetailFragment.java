/*
 * Shows the fields of one voucher of the account and, on Buy, opens the card purchase for the
 * retailer in the caller's argument "id", passed on as "merchantId". The voucher is handed in
 * through newInstance as a field, not as an argument, so onSaveInstanceState stores it and
 * onCreate reads it back.
 */
package com.garvorio.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.mall.myvouchers.dto.MallRetailersVoucherList;
import com.garvorio.mall.payment.online.MallOnlinePaymentActivity;
import com.utility.ActivityController;

import java.util.Objects;

/**
 * One of the account's vouchers (kept in the saved state when the screen is made again); it leads to buying
 * another voucher of the same retailer (argument "id", the retailer) by card.
 */
public class MallMyVoucherDetailFragment extends BaseFragment {

    /**
     * Set by newInstance or restored from the saved state; onCreateView reads it with no null
     * check, so it must be present before the view is made.
     */
    private MallRetailersVoucherList voucher;

    public static MallMyVoucherDetailFragment newInstance(MallRetailersVoucherList voucher) {
        MallMyVoucherDetailFragment fragment = new MallMyVoucherDetailFragment();
        fragment.voucher = voucher;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A fragment rebuilt by the framework is made without newInstance, so the field would
            // be null without this.
            voucher = (MallRetailersVoucherList) savedInstanceState.getSerializable("voucher");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("voucher", voucher);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mall_voucher_detail, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("mall", getString(R.string.lbl_my_vouchers));
        show(R.id.tv_trading, voucher.getMallRetailerName());
        show(R.id.tv_voucher_code, voucher.getVoucherCode());
        // The denomination is shown after the euro sign exactly as received, with no number
        // formatting.
        show(R.id.tv_denomination_value, getString(R.string.lbl_currency_symbol_euro) + voucher.getDenominationValue());
        show(R.id.tv_expiry_date, voucher.getExpiryDate());
        show(R.id.tv_voucher_status, voucher.getVoucherStatus());
        show(R.id.tv_date, voucher.getSoldDate());
        return view;
    }

    private void show(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            Bundle bundle = new Bundle();
            bundle.putString("merchantId", getArguments().getString("id"));
            ActivityController.startNextActivity(getActivity(), MallOnlinePaymentActivity.class, bundle, false);
        } else {
            super.onButtonClick(v);
        }
    }
}
