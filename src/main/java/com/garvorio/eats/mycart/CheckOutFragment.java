/*
 * Shows an order's amounts from its arguments ("orderTotal", "delivery", "deliveryRate",
 * "businessId", "businessRetailerID") and lets the user redeem tokens against them. onCreateView
 * draws the totals at once with no tokens. fetchBalance then asks the server for the balance and
 * redraws, and the checkbox listener redraws on each toggle, so every figure is recomputed from
 * the arguments, tokensUsable and the checkbox state rather than stored. Next sends the redeemed
 * count to the server and, once it is accepted, opens ChoosePaymentFragment with the same
 * arguments plus the retailer and token count.
 */
package com.garvorio.eats.mycart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.mycart.wrapper.SaleTransactionLoLoDiscountResultWrapper;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.eats.payment.ChoosePaymentFragment;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order summary between the cart and the payment: the cart's total, the delivery charge (for a delivery) and
 * the account's tokens, which may pay part of the order (a token is worth 1 of the currency). It tells the server
 * the tokens to redeem, then hands the order on to the payment screen.
 */
public class CheckOutFragment extends BaseFragment {

    private ApiInterface apiInterface;
    private UserBasicInfo userBasicInfo;
    /**
     * Tokens the order can take: 0 until the balance reply arrives, then the smaller of the
     * balance and the whole part of the order total.
     */
    private int tokensUsable;

    public static CheckOutFragment newInstance() {
        return new CheckOutFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eats_checkout, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("eats", getString(R.string.lbl_checkout));
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        ((CheckBox) view.findViewById(R.id.cb_use_tokens)).setOnCheckedChangeListener((button, checked) -> showTotals());
        // Drawn before the balance is known, so until fetchBalance redraws, the token line shows 0
        // and the amount to pay is the total plus delivery.
        showTotals();
        fetchBalance();
        return view;
    }

    /**
     * An argument read as a number; a missing or empty one counts as 0, so an order with no
     * delivery rate adds nothing.
     */
    private float amount(String key) {
        String value = getArguments().getString(key);
        return value == null || value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    private float deliveryCharge() {
        // Only the exact order type "Delivery" adds the rate; any other value, or none, charges 0.
        return "Delivery".equals(getArguments().getString("delivery")) ? amount("deliveryRate") : 0;
    }

    private int tokensRedeemed() {
        // Reads the checkbox each time, so both the figures shown and the count sent on Next
        // follow its current state.
        return ((CheckBox) view.findViewById(R.id.cb_use_tokens)).isChecked() ? tokensUsable : 0;
    }

    /**
     * Pay is subtotal plus delivery minus redeemed tokens: for orderTotal "12.75", a delivery at
     * "2.50" and 12 usable tokens ticked, it shows 12.75 + 2.50 - 12 = 3.25. The token line shows
     * the usable count whether ticked or not.
     */
    private void showTotals() {
        String currency = getString(R.string.lbl_currency_symbol_euro);
        ((TextView) view.findViewById(R.id.tv_subtotal)).setText(currency + String.format("%,.2f", amount("orderTotal")));
        ((TextView) view.findViewById(R.id.tv_delivery_fee)).setText(currency + String.format("%,.2f", deliveryCharge()));
        ((TextView) view.findViewById(R.id.tv_tokens)).setText(getString(R.string.lbl_currency_letter_euro) + tokensUsable);
        ((TextView) view.findViewById(R.id.tv_pay)).setText(currency + String.format("%,.2f", amount("orderTotal") + deliveryCharge() - tokensRedeemed()));
    }

    private RequestBody body(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /** The account's tokens: as many as the order total can use. */
    private void fetchBalance() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("RequestFor", "CustomerBalanceEnquiry");
            jsonObject.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiInterface.getUserDetailFor(body(jsonObject)).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                try {
                    // A missing body, a missing field or a non-numeric balance all throw here and
                    // end in the failure dialog, leaving tokensUsable at 0.
                    int balance = Integer.parseInt(response.body().userDetailResult.customerBalanceEnquiryData.currentTokenBalance);
                    // Capped so the tokens never exceed the order total, truncated to whole units:
                    // balance 20 and total 12.75 give 12. The delivery charge is not part of the
                    // cap.
                    tokensUsable = Math.min(balance, (int) amount("orderTotal"));
                    showTotals();
                } catch (Exception e) {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                showFailure();
            }
        });
    }

    private void showFailure() {
        // A reply can arrive after the fragment has left its activity, where getString would
        // throw; in that case the dialog is skipped.
        if (!isAdded()) return;
        DialogUtility.showMessageWithOk(getString(CommonUtilities.checkConnectivity(getContext())
                ? R.string.server_alert : R.string.network_unavailable), getActivity());
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() != R.id.btn_next) {
            super.onButtonClick(v);
            return;
        }
        // Taken once and kept final, so the count sent to the server and the one handed to the
        // payment screen are the same even if the checkbox changes while the call is pending.
        final String tokens = String.valueOf(tokensRedeemed());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("BusinessId", getArguments().getString("businessId"));
            jsonObject.put("TokensRedeemed", tokens);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiInterface.saleTransactionLoLoDiscount(body(jsonObject)).enqueue(new Callback<SaleTransactionLoLoDiscountResultWrapper>() {
            @Override
            public void onResponse(Call<SaleTransactionLoLoDiscountResultWrapper> call, Response<SaleTransactionLoLoDiscountResultWrapper> response) {
                if (response.body() == null) {
                    showFailure();
                    return;
                }
                // A nonzero error code keeps the user here with the server's message; only code 0
                // moves on.
                if (response.body().saleTransactionLoLoDiscountResult.errorDetails.errorCode != 0) {
                    DialogUtility.showMessageWithOk(response.body().saleTransactionLoLoDiscountResult.errorDetails.errorMessage, getActivity());
                    return;
                }
                // Copies every argument of this screen, so the payment screen gets the order's
                // details as well as the two entries added below.
                Bundle bundle = new Bundle(getArguments());
                bundle.putString("RetailerId", getArguments().getString("businessRetailerID"));
                bundle.putString("totalLolaltyPointRedeemed", tokens);
                ChoosePaymentFragment payment = ChoosePaymentFragment.newInstance();
                payment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(payment, true, ChoosePaymentFragment.class.getName(), true);
            }

            @Override
            public void onFailure(Call<SaleTransactionLoLoDiscountResultWrapper> call, Throwable t) {
                showFailure();
            }
        });
    }
}
