/*
 * Takes a sale amount for a scanned QR code, posts it as a sale transaction, and on success opens
 * SaleSuccessPopupForOrderSubmit with the resulting figures. onCreateView builds the API service
 * and progress dialog, binds the header and amount field, then reads "qrCode" from the arguments.
 * A btn_next click runs callAPI, which rejects an empty amount with a toast and otherwise sends
 * the token, the account id, the QR text and the amount. errorCode 0 opens the popup activity. A
 * server error code or a non-2xx status shows a toast and goes back, and a transport failure shows
 * a dialog.
 */
package com.garvorio.merchant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.merchant.data.SaleWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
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

public class SaleScanSuccessFragment extends BaseFragment {
    private int fragment_no = 0;
    private static final String TAG = "SaleScanSuccessFragment";

    private TextView tv_amount;

    /**
     * Stays "" when the fragment has no arguments.
     */
    private String qrCode = "";

    private UserBasicInfo userBasicInfo;

    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;

    public static SaleScanSuccessFragment newInstance() {
        return new SaleScanSuccessFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_merchant_scanpay_success, container, false);

        // Must run before any btn_next click, because callAPI uses apiInterface and
        // mProgressDialog.
        buildObjectForHandlingAPI();
        setView();
        readFromBundle();

        return view;
    }

    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientMall().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        // Cancelable is left at its default here, so the user may close this dialog before the
        // reply arrives.
        mProgressDialog.setMessage("Loading...");
    }

    private void setView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("scanpay", "");
        // Supplies AccountId for the sale request.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        tv_amount = view.findViewById(R.id.et_amount);
    }

    private void readFromBundle() {
        try {
            // With no arguments, getArguments() is null and the exception is caught, leaving "".
            // With arguments but no "qrCode" key, the concatenation yields the text "null".
            qrCode = "" + getArguments().getString("qrCode");
        } catch (Exception e) {

        }
    }

    public int getFragment_no() {
        return fragment_no;
    }

    public void setFragment_no(int fragment_no) {
        this.fragment_no = fragment_no;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                callAPI();
                break;
            }
            case R.id.img_back: {
                getActivity().onBackPressed();
                break;
            }
        }
    }

    private void callAPI() {
        // Only emptiness is checked; the text is sent as typed, with no numeric check.
        String amount = tv_amount.getText().toString();
        if (amount == null || amount.isEmpty()) {
            Toast.makeText(getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog.show();
            JSONObject request = new JSONObject();
            try {
                request.put("Token", ApiClient.getToken());
                request.put("AccountId", userBasicInfo.accountId);
                request.put("RetailerQRCode", qrCode);
                // SaleTotal is sent as a JSON string, such as "12.50", not as a number.
                request.put("SaleTotal", amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Request ::  " + request.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request.toString()));
            apiInterface.saleTransaction(body).enqueue(new Callback<SaleWrapper>() {
                @Override
                public void onResponse(Call<SaleWrapper> call, Response<SaleWrapper> response) {

                    // Dismissed first so the dialog closes on every branch, including ones that
                    // throw.
                    mProgressDialog.dismiss();
                    try {
                        if (response.isSuccessful()) {

                            SaleWrapper saleWrapper = response.body();
                            // errorCode 0 in the body means the sale was accepted.
                            if (response.body().saleDto.errorDetails.errorCode == 0) {
                                Bundle bundle = new Bundle();
                                // The "" + prefix turns a null field into the text "null" instead
                                // of leaving a null extra.
                                bundle.putString("merchant", "" + saleWrapper.saleDto.merchant);
                                bundle.putString("customer", "" + saleWrapper.saleDto.customer);
                                // unPaid is the amount the user typed, not a value returned by the
                                // server.
                                bundle.putString("unPaid", "" + amount);
                                bundle.putString("discount", "" + saleWrapper.saleDto.tokenApplied);
                                bundle.putString("toPay", "" + saleWrapper.saleDto.balanceToPay);
                                bundle.putInt("fragment_no", fragment_no);
                                ActivityController.startNextActivity(getActivity(), SaleSuccessPopupForOrderSubmit.class, bundle, false);
                            } else {
                                Toast.makeText(getActivity(), response.body().saleDto.errorDetails.errorMessage, Toast.LENGTH_SHORT).show();
                                // After a rejected sale the user is sent back to the previous
                                // screen, usually the scanner.
                                getActivity().onBackPressed();
                            }

                        } else {
                            // 404, 500 and every other non-2xx status all show server_alert and go
                            // back.
                            switch (response.code()) {
                                case 404:
                                    Toast.makeText(getActivity(), getString(R.string.server_alert), Toast.LENGTH_SHORT).show();
                                    getActivity().onBackPressed();
                                    break;
                                case 500:
                                    Toast.makeText(getActivity(), getString(R.string.server_alert), Toast.LENGTH_SHORT).show();
                                    getActivity().onBackPressed();
                                    break;
                                default:
                                    Toast.makeText(getActivity(), getString(R.string.server_alert), Toast.LENGTH_SHORT).show();
                                    getActivity().onBackPressed();
                                    break;
                            }
                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<SaleWrapper> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // The reply can arrive after the fragment is detached; returning early avoids
                    // using its context and resources then.
                    if (!isAdded()) return;
                    Log.d(TAG, String.valueOf(t.getMessage()));
                    // With no connectivity network_unavailable is shown; otherwise a generic
                    // connection error is shown.
                    if (!CommonUtilities.checkConnectivity(getContext())) {
                        DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                    } else {
                        DialogUtility.showMessageWithOk("Connection Error, Try again", getActivity());
                    }
                }
            });
        }

    }
}
