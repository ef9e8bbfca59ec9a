/*
 * Lets the signed-in user send loyalty tokens to another account. On view creation it builds the
 * API client and a spinner dialog, reads the stored user profile and posts a balance enquiry. The
 * reply seeds the current balance, a transfer amount of 1 and the balance after transfer. Plus and
 * minus keep the amount between 1 and the current balance and recompute what remains. Send posts
 * those values and the recipient code to the same endpoint, and a successful transfer resets the
 * screen from the new balance.
 */
package com.garvorio.directory.transfertokens;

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

public class DirectoryTransferTokensFragment extends BaseFragment {
    private ApiInterface apiInterface;
    private static final String TAG = "DirectoryTransferTokens";

    private TextView tv_current_bal;
    private TextView tv_transfer_amnt;
    private TextView tv_bal_after_transfer;
    private ImageView iv_minus;
    private ImageView iv_plus;
    /**
     * The three amounts are held as decimal strings and stay null until the first enquiry
     * succeeds; the plus and minus handlers check transfer_amnt for null so taps before then do
     * nothing.
     */
    private String current_bal;
    private String transfer_amnt;
    private String available_bal;
    private String strCurrencySymbol, strCurrencyLetter;
    private EditText et_cust_unic_code;
    private UserBasicInfo userBasicInfo;

    /**
     * One dialog is shared by both requests; each callback dismisses it.
     */
    private ProgressDialog mProgressDialog;

    public static DirectoryTransferTokensFragment newInstance() {
        return new DirectoryTransferTokensFragment();
    }

    /**
     * Must run before setView, because setView calls fetchAPI, which needs both apiInterface and
     * mProgressDialog.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        // Not cancellable and not dismissed by outside touches, so the spinner stays up until a
        // callback closes it.
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_transfertokens, container, false);
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);
        buildObjectForHandlingAPI();

        setView();
        return view;
    }

    private void setView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_transfer_loyality_tokens), "local");
        // The stored profile supplies accountId for both requests.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        tv_current_bal = view.findViewById(R.id.tv_current_bal);
        tv_transfer_amnt = view.findViewById(R.id.tv_transfer_amnt);
        tv_bal_after_transfer = view.findViewById(R.id.tv_bal_after_transfer);

        et_cust_unic_code = view.findViewById(R.id.et_cust_unic_code);
        // The recipient field starts with the fixed text LOLO; Cancel and a successful transfer
        // restore it.
        et_cust_unic_code.setText("LOLO");
        fetchAPI();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(View view) {
        // Dispatches by the id of the tapped view.
        switch (view.getId()) {
            case R.id.btn_send:
                callAPI();
                break;
            case R.id.btn_cancel:
                et_cust_unic_code.setText("LOLO");
                break;
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_minus:
                if (transfer_amnt == null) break;
                // The amount never drops below 1. With current 10 and transfer 3, minus gives
                // transfer 2 and after 8; at transfer 1 the values stay put but the labels are
                // still redrawn.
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
                // The amount never exceeds the current balance. With current 10 and transfer 9,
                // plus gives 10 and after 0; a further tap changes nothing.
                if (Integer.parseInt(transfer_amnt) < Integer.parseInt(current_bal)) {
                    transfer_amnt = String.valueOf(Integer.parseInt(transfer_amnt) + 1);
                    available_bal = String.valueOf(Integer.parseInt(current_bal) - Integer.parseInt(transfer_amnt));
                }

                tv_current_bal.setText(strCurrencyLetter + current_bal);
                tv_transfer_amnt.setText(transfer_amnt);
                tv_bal_after_transfer.setText(strCurrencyLetter + available_bal);
                break;
            // Taps on either root layout hide the soft keyboard.
            case R.id.ll_root:
            case R.id.cnst_root:
                CommonUtility.hideKeyboard(getActivity());
                break;
        }
    }

    private void fetchAPI() {
        // The spinner is shown before the request is built and is dismissed in both onResponse and
        // onFailure.
        mProgressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("Token", ApiClient.getToken());
            object.put("RequestFor", "CustomerBalanceEnquiry");
            object.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends the JSON text with a UTF-8 JSON media type through the shared getUserDetailFor
        // call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(@NonNull Call<UserDetailResultWrapper> call, @NonNull Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                // The dialog is dismissed first so it closes even when the fragment has gone.
                // Returning when not added avoids getString and getActivity on a detached
                // fragment.
                if (!isAdded()) return;
                try {
                    // Two gates: errorCode must be 0 and status must equal "true", ignoring case.
                    // A nonzero code shows the server's message, and code 0 with any other status
                    // leaves the screen unchanged. For example, a balance of 5 gives current 5,
                    // transfer 1 and after 4.
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                        if (response.body().userDetailResult.status.equalsIgnoreCase("true")) {
                            current_bal = String.valueOf(response.body().userDetailResult.customerBalanceEnquiryData.currentTokenBalance);
                            transfer_amnt = "1";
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
            public void onFailure(@NonNull Call<UserDetailResultWrapper> call, @NonNull Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // Separates lost connectivity from other failures so the user sees the matching
                // message.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }


    private void callAPI() {
        mProgressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("Token", ApiClient.getToken());
            // All three amounts go as the strings last shown on screen, so the server receives
            // exactly what the user saw.
            object.put("RequestFor", "TransferLTFriends");
            object.put("AccountId", userBasicInfo.accountId.trim());
            object.put("CurrentBalance", current_bal);
            object.put("TransferAmount", transfer_amnt);
            object.put("BalanceAfterTransfer", available_bal);
            // The recipient code is trimmed of surrounding spaces before sending.
            object.put("LTtoAccountID", et_cust_unic_code.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(@NonNull Call<UserDetailResultWrapper> call, @NonNull Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {

                        if (response.body().userDetailResult.status.equalsIgnoreCase("true")) {

                            // On success the server's message is toasted and a coin sound plays.
                            // Then the screen is rebuilt from newBalance with the amount back at
                            // 1; a new balance of 7 shows current 7, transfer 1 and after 6.
                            Toast.makeText(getActivity(), response.body().userDetailResult.msg, Toast.LENGTH_LONG).show();

                            CommonUtilities.alertSound(getActivity(), R.raw.coin_drops);

                            current_bal = String.valueOf(response.body().userDetailResult.transferLTFriendResults.newBalance);
                            transfer_amnt = "1";
                            available_bal = String.valueOf(response.body().userDetailResult.transferLTFriendResults.newBalance - 1);

                            tv_current_bal.setText(strCurrencyLetter + current_bal);
                            tv_transfer_amnt.setText("1");
                            tv_bal_after_transfer.setText(strCurrencyLetter + available_bal);

                            // Clears the typed recipient back to the default text ready for
                            // another transfer.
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
            public void onFailure(@NonNull Call<UserDetailResultWrapper> call, @NonNull Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    // Unlike the enquiry, a failed transfer while still connected is reported as
                    // an invalid account or code.
                    DialogUtility.showMessageWithOk("Invalid  AccountID Or Customer Unique Code", getActivity());
                }
            }
        });
    }


}
