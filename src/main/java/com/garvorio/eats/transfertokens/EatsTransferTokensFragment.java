/*
 * Screen that lets the user stored in preferences send loyalty tokens to another account. On view
 * creation it builds the API client and a blocking spinner, reads the stored user, and asks the
 * server for the current token balance. A successful answer sets the current balance, a transfer
 * amount of 1 and the balance left after the transfer, and the plus and minus buttons then move
 * the amount between 1 and the balance. The send button posts those three values and the typed
 * recipient code to the same endpoint, then redraws the figures from the new balance in the reply.
 * Each callback dismisses the spinner and then ignores the result if the fragment is no longer
 * added.
 */
package com.garvorio.eats.transfertokens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.CommonUtility;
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

public class EatsTransferTokensFragment extends BaseFragment {

    private static final String TAG = "EatsTransferTokensFragm";

    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
    private UserBasicInfo userBasicInfo;

    private ImageView iv_minus, iv_plus;
    private TextView tv_transfer_amnt;
    private EditText et_cust_unic_code;
    private TextView tv_current_bal, tv_bal_after_transfer;
    /**
     * Balance state is kept as decimal strings and reparsed on every button press; all three stay
     * null until the balance enquiry succeeds, which the null checks in onButtonClick rely on.
     */
    private String current_bal, available_bal, transfer_amnt;
    private String strCurrencySymbol;
    /**
     * Prefix shown before both balance figures, read from resources in onCreateView.
     */
    private String strCurrencyLetter;

    public static EatsTransferTokensFragment newInstance() {
        return new EatsTransferTokensFragment();
    }

    /**
     * Must run before fetchAPI or callAPI, since both use apiInterface and mProgressDialog; the
     * dialog cannot be cancelled by back or an outside touch, so only a callback's dismiss removes
     * it.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Stored in the inherited view field, which setView reads for its findViewById calls, so
        // it has to be set before setView runs.
        view = inflater.inflate(R.layout.fragment_eats_transfertokens, container, false);

        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        // Order matters: setView ends by calling fetchAPI, which needs the client and dialog built
        // here.
        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {

        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_transfer_loyality_tokens), "eats");

        // Both requests read accountId from this object, so a user record must already be stored
        // under this key when the screen opens.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        //Initialize
        tv_current_bal = view.findViewById(R.id.tv_current_bal);
        tv_transfer_amnt = view.findViewById(R.id.tv_transfer_amnt);
        tv_bal_after_transfer = view.findViewById(R.id.tv_bal_after_transfer);
        et_cust_unic_code = view.findViewById(R.id.et_cust_unic_code);
        // Prefilled text that the cancel button and a successful send both restore.
        et_cust_unic_code.setText("LOLO");
        fetchAPI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests the balance with RequestFor CustomerBalanceEnquiry and seeds the transfer state
     * from the reply.
     */
    private void fetchAPI() {
        mProgressDialog.show();

        final JSONObject tempReq = new JSONObject();
        try {
            tempReq.put("Token", ApiClient.getToken());
            tempReq.put("RequestFor", "CustomerBalanceEnquiry");
            tempReq.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody mBody = RequestBody.create(mediaType, tempReq.toString());
        // callAPI posts to this same interface method; only RequestFor and the extra fields
        // differ.
        Call<UserDetailResultWrapper> call = apiInterface.getUserDetailFor(mBody);
        call.enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {

                // Dismissed before the isAdded check so the spinner never stays up; the check then
                // stops view and getString use after detach, where getString would throw.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // Any exception while reading the reply, including a null body or missing nested
                // object, ends in the generic server alert.
                try {
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {

                        // errorCode 0 alone is not enough; if the status is not true, nothing on
                        // screen changes and no message is shown.
                        if (response.body().userDetailResult.status.equalsIgnoreCase("true")) {
                            current_bal = String.valueOf(response.body().userDetailResult.customerBalanceEnquiryData.currentTokenBalance);
                            transfer_amnt = "1";
                            // Starts with a transfer of 1, so a balance of 10 is shown as 10, an
                            // amount of 1 and 9 after the transfer.
                            available_bal = String.valueOf(Integer.valueOf(response.body().userDetailResult.customerBalanceEnquiryData.currentTokenBalance) - 1);
                            tv_current_bal.setText(strCurrencyLetter + current_bal);
                            tv_transfer_amnt.setText("1");
                            tv_bal_after_transfer.setText(strCurrencyLetter + available_bal);
                        }
                    } else {
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // Connectivity decides between the network message and the generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }

            }
        });
    }

    /**
     * Sends the chosen amount with RequestFor TransferLTFriends using the balance fields as they
     * stand; if the enquiry never succeeded they are null, and JSONObject.put drops a key whose
     * value is null.
     */
    private void callAPI() {
        mProgressDialog.show();

        final JSONObject tempReq = new JSONObject();
        try {
            tempReq.put("Token", ApiClient.getToken());
            tempReq.put("RequestFor", "TransferLTFriends");
            tempReq.put("AccountId", userBasicInfo.accountId.trim());
            tempReq.put("CurrentBalance", current_bal);
            tempReq.put("TransferAmount", transfer_amnt);
            tempReq.put("BalanceAfterTransfer", available_bal);
            // The recipient code is read at send time and trimmed, so surrounding spaces are not
            // sent.
            tempReq.put("LTtoAccountID", et_cust_unic_code.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody mBody = RequestBody.create(mediaType, tempReq.toString());
        Call<UserDetailResultWrapper> call = apiInterface.getUserDetailFor(mBody);
        call.enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;

                try {
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {

                        if (response.body().userDetailResult.status.equalsIgnoreCase("true")) {
                            Toast.makeText(getActivity(), response.body().userDetailResult.msg, Toast.LENGTH_LONG).show();

                            CommonUtilities.alertSound(getActivity(), R.raw.coin_drops);
                            // The server's new balance replaces the local one and the amount
                            // resets to 1; a new balance of 7 shows 7, 1 and 6, and the
                            // subtraction shows newBalance is numeric.
                            current_bal = String.valueOf(response.body().userDetailResult.transferLTFriendResults.newBalance);
                            transfer_amnt = "1";
                            available_bal = String.valueOf(response.body().userDetailResult.transferLTFriendResults.newBalance - 1);
                            tv_current_bal.setText(strCurrencyLetter + current_bal);
                            tv_transfer_amnt.setText("1");
                            tv_bal_after_transfer.setText(strCurrencyLetter + available_bal);
                            // Returns the recipient field to its prefilled text for the next
                            // transfer.
                            et_cust_unic_code.setText("LOLO");
                        }
                    } else {
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    // Unlike fetchAPI, a failure while connected reports an invalid account or
                    // code rather than the generic alert.
                    DialogUtility.showMessageWithOk("Invalid  AccountID Or Customer Unique Code", getActivity());
                }

            }
        });
    }

    /**
     * Click handler overridden from BaseFragment, matching cases by view id.
     */
    @Override
    public void onButtonClick(View v) {

        switch (v.getId()) {

            case R.id.iv_minus:
                // transfer_amnt is null until the balance enquiry succeeds, so the steppers do
                // nothing before then.
                if (transfer_amnt == null) break;
                // Keeps the amount at 1 or more; with balance 10 and amount 3, minus gives 2 and 8
                // after the transfer, while at 1 the figures are only redrawn.
                if (Integer.parseInt(transfer_amnt) > 1) {
                    transfer_amnt = String.valueOf(Integer.parseInt(transfer_amnt) - 1);
                    available_bal = String.valueOf(Integer.parseInt(current_bal) - Integer.parseInt(transfer_amnt));
                }
                tv_current_bal.setText(strCurrencyLetter + current_bal);
                tv_transfer_amnt.setText(transfer_amnt);
                tv_bal_after_transfer.setText(strCurrencyLetter + available_bal);
                break;

            case R.id.iv_plus:
                if (transfer_amnt == null) break;
                // Caps the amount at the current balance; with balance 10 and amount 9, plus gives
                // 10 and 0 after, and a further press changes nothing.
                if (Integer.parseInt(transfer_amnt) < Integer.parseInt(current_bal)) {
                    transfer_amnt = String.valueOf(Integer.parseInt(transfer_amnt) + 1);
                    available_bal = String.valueOf(Integer.parseInt(current_bal) - Integer.parseInt(transfer_amnt));
                }
                tv_current_bal.setText(strCurrencyLetter + current_bal);
                tv_transfer_amnt.setText(transfer_amnt);
                tv_bal_after_transfer.setText(strCurrencyLetter + available_bal);
                break;
            case R.id.btn_send:
                // Send uses whatever amount and balances the steppers last set, plus the current
                // recipient text.
                callAPI();
                break;

            case R.id.btn_cancel:
                // Cancel resets only the recipient field; the amount and balances stay as they
                // are.
                et_cust_unic_code.setText("LOLO");
                break;

            case R.id.img_back:
                getActivity().onBackPressed();
                break;

            // A tap on either root layout hides the soft keyboard.
            case R.id.cnst_root:
            case R.id.ll_root:
                CommonUtility.hideKeyboard(getActivity());
                break;

            default:
                break;
        }
    }
}
