/*
 * Shows the result of a scan-and-pay: it sends the scanned code to the server, displays the
 * redeemed, earned and balance amounts, then loads details of the business the scan resolved to.
 * onCreateView works in a fixed order: currency strings, then API client and progress dialog, then
 * views and the stored user, and only then readFromBundle, which fires the first request, because
 * that request and its callback use all of them. fetchForPrinterAPI chains into callAPI only when
 * the scan result reports error code zero, and callAPI fills the business fields. onButtonClick
 * and onActivityResult later pass those fields and the token strings to the review screen or the
 * claim popup.
 */
package com.garvorio.directory.scanpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.garvorio.directory.scanpay.wrapper.BusinessDetailResultWrapper;
import com.garvorio.directory.scanpay.wrapper.StarPrinterScanQRCodeResultWrapper;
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

public class ScanSuccessFragment extends BaseFragment {

    private static final String TAG = "ScanSuccessFragment";
    private TextView tv_token_reedemed, tv_tokens_earned, tv_token_balance, tv_balance_pay, tv_token_content, tv_token_balance_actual;
    private ProgressDialog mProgressDialog;
    private ApiInterface apiInterface;
    /**
     * Starts as "" and keeps that value when the arguments cannot be read.
     */
    private String qrCode = "";
    private String businessId;
    private String retailerID;
    /**
     * These three hold formatted amounts for the claim popup. They are set only by a successful
     * scan response and stay null until then.
     */
    private String tokensEarned;
    private String bonusTokens;
    private String newTokenBalance;
    private String strCurrencySymbol;
    private String strCurrencyLetter;
    /**
     * Request code for the claim popup, compared in onActivityResult.
     */
    private static int CLAIM_REQUEST = 100;
    private UserBasicInfo userBasicInfo;

    /**
     * These four business fields are filled only by a successful callAPI response. Before that
     * they are null, and null is what the review screen receives if Next is pressed earlier.
     */
    private String businessName;
    private String businessImage;
    private String businessType;
    private String businessAddress;

    public static ScanSuccessFragment newInstance() {
        return new ScanSuccessFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_scanpay_success, container, false);
        // The symbol prefixes the balance to pay and the congratulation text. The letter prefixes
        // the token amounts.
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);
        buildObjectForHandlingAPI();
        setView();
        readFromBundle();
        return view;
    }

    /**
     * Creates one Retrofit service and one progress dialog shared by both requests. Each request
     * shows the dialog, and its callbacks dismiss it.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
    }

    private void setView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("scanpay", "");
        // The stored user's accountId is sent in both requests.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        tv_token_reedemed = view.findViewById(R.id.tv_token_reedemed);
        tv_tokens_earned = view.findViewById(R.id.tv_tokens_earned);
        tv_token_balance = view.findViewById(R.id.tv_token_balance);
        tv_balance_pay = view.findViewById(R.id.tv_balance_pay);
        tv_token_content = view.findViewById(R.id.tv_token_content);
        tv_token_balance_actual = view.findViewById(R.id.tv_token_balance_actual);
    }

    /**
     * Reads the scanned code and always starts the scan request, even when reading failed.
     */
    private void readFromBundle() {
        try {
            // If there are no arguments, requireNonNull throws, the exception is caught, and
            // qrCode stays "". If the key is missing, the concatenation produces the text "null".
            qrCode = "" + Objects.requireNonNull(getArguments()).getString("qrCode");
        } catch (Exception ignored) {

        }
        fetchForPrinterAPI();
    }

    /**
     * Posts a JSON body with Token, AccountId and Scancode. On success it fills the amount views
     * and chains into callAPI. On an error code or HTTP error it shows a message and leaves the
     * screen.
     */
    private void fetchForPrinterAPI() {
        mProgressDialog.show();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("Token", ApiClient.getToken());
            jsonRequest.put("AccountId", userBasicInfo.accountId);
            jsonRequest.put("Scancode", qrCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serializes the JSON object as a UTF-8 JSON request body.
        RequestBody bodyCall = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());

        Call<StarPrinterScanQRCodeResultWrapper> call = apiInterface.scanPay(bodyCall);
        // Retrofit runs the call in the background and delivers the callbacks on the Android main
        // thread, so the views can be updated directly.
        call.enqueue(new Callback<StarPrinterScanQRCodeResultWrapper>() {
            @Override
            public void onResponse(Call<StarPrinterScanQRCodeResultWrapper> call, Response<StarPrinterScanQRCodeResultWrapper> response) {
                mProgressDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        StarPrinterScanQRCodeResultWrapper starPrinterScanQRCodeResultWrapper = response.body();
                        System.out.println("response ::  " + starPrinterScanQRCodeResultWrapper.toString());
                        // An errorCode of 0 means the scan was accepted. Any other code shows the
                        // server's errorMessage and goes back to the scanner.
                        if (response.body().scanQRCodeResult.errorDetails.errorCode == 0) {
                            businessId = response.body().scanQRCodeResult.scanQRCodeData.businessIdOutput;
                            retailerID = response.body().scanQRCodeResult.scanQRCodeData.retailerIdOutput;
                            // Each amount arrives as a string, is parsed as a float and formatted
                            // with grouping and two decimals. For example, "12.5" becomes "12.50"
                            // and "1234" becomes "1,234.00"; the separators depend on the default
                            // locale.
                            tokensEarned = String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.tokensearned));
                            bonusTokens = String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.bonusTokens));
                            newTokenBalance = String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.newTokenBalance));
                            tv_token_reedemed.setText(strCurrencyLetter + String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.tokenApplied)));
                            tv_tokens_earned.setText(strCurrencyLetter + String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.tokensearned)));
                            tv_token_balance.setText(strCurrencyLetter + String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.newTokenBalance)));
                            // The balance to pay uses the currency symbol, while the token amounts
                            // above use the currency letter.
                            tv_balance_pay.setText(strCurrencySymbol + String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.balanceToPay)));
                            tv_token_content.setText("Congratulations on being a Localist, you have earned " + strCurrencySymbol + String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.tokensearned)) + " Local Loyalty Tokens.");
                            tv_token_balance_actual.setText(strCurrencyLetter + String.format("%,.2f", Float.parseFloat(response.body().scanQRCodeResult.scanQRCodeData.newTokenBalance)));
                            // The business lookup runs only after a successful scan and uses the
                            // business id taken from the scan data.
                            callAPI(businessId);
                        } else {
                            Toast.makeText(getActivity(), response.body().scanQRCodeResult.errorDetails.errorMessage, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }
                    } else {
                        int statusCode = response.code();
                        // Every non-2xx status, whether 404, 500 or any other, shows the same
                        // server alert and goes back.
                        switch (statusCode) {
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
            public void onFailure(Call<StarPrinterScanQRCodeResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.d(TAG, t.getMessage());
                // The connectivity check decides which dialog to show: a network-unavailable
                // message or a connection error. The fragment stays on screen in both cases.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk("Connection Error, Try again", getActivity());
                }
            }
        });
    }

    /**
     * Posts Token, AccountId and BusinessId, then stores the first returned business's id, name,
     * logo, type and address for the review screen.
     */
    private void callAPI(String businessId) {
        mProgressDialog.show();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("Token", ApiClient.getToken());
            jsonRequest.put("AccountId", userBasicInfo.accountId);
            jsonRequest.put("BusinessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody bodyCall = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
        Call<BusinessDetailResultWrapper> call = apiInterface.businessDetailFrom(bodyCall);
        call.enqueue(new Callback<BusinessDetailResultWrapper>() {
            @Override
            public void onResponse(Call<BusinessDetailResultWrapper> call, Response<BusinessDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        if (response.body().businessDetailResult.errorDetails.errorCode == 0) {
                            // Only the first entry of the business list is used. Its business_id
                            // replaces the id taken from the scan data.
                            ScanSuccessFragment.this.businessId = response.body().businessDetailResult.businessDetails.businessDetails.get(0).business_id;
                            businessName = response.body().businessDetailResult.businessDetails.businessDetails.get(0).tradingname;
                            businessImage = response.body().businessDetailResult.businessDetails.businessDetails.get(0).logo;
                            businessType = response.body().businessDetailResult.businessDetails.businessDetails.get(0).businessType;
                            businessAddress = response.body().businessDetailResult.businessDetails.businessDetails.get(0).address1;

                        } else {
                            // A non-zero error code shows the server message in a dialog and then
                            // leaves the screen.
                            DialogUtility.showMessageWithOk(response.body().businessDetailResult.errorDetails.errorMessage, getActivity());
                            getActivity().onBackPressed();
                        }
                    } else {
                        mProgressDialog.dismiss();
                        int statusCode = response.code();
                        switch (statusCode) {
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
            public void onFailure(Call<BusinessDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.d(TAG, t.getMessage());
                // Offline shows the network message; otherwise it shows the generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    /**
     * Handles three views: back leaves the screen, Next opens the review screen, and Claim opens
     * the success popup.
     */
    @Override
    public void onButtonClick(View view) {
        Bundle bnd = new Bundle();
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_next:
                ScanReviewFragment scanReviewFragment = ScanReviewFragment.newInstance();
                // Arguments for the review screen are the "scan" section type, an empty order id,
                // and the business fields loaded by callAPI.
                bnd.putString("section_type", "scan");
                bnd.putString("businessId", businessId);
                bnd.putString("order_id", "");

                bnd.putString("businessImage", businessImage);
                bnd.putString("businessName", businessName);
                bnd.putString("businessType", businessType);
                bnd.putString("businessAddress", businessAddress);
                scanReviewFragment.setArguments(bnd);
                ((BaseHeaderActivity) getActivity()).addFragment(scanReviewFragment, true, ScanReviewFragment.class.getName(), true);
                break;
            case R.id.tv_claim:
                // The popup receives the three formatted token strings. Calling
                // startActivityForResult on the fragment routes its result back to this fragment's
                // onActivityResult.
                Intent intent = new Intent(getActivity(), DirectorySuccessPopupForOrderSubmit.class);
                intent.putExtra("tokensEarned", "" + tokensEarned);
                intent.putExtra("bonusTokens", "" + bonusTokens);
                intent.putExtra("newTokenBalance", "" + newTokenBalance);
                startActivityForResult(intent, CLAIM_REQUEST);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Masking keeps the low 16 bits, so the check still matches 100 when the upper bits of
            // the request code are set.
            if ((requestCode & 0xffff) == CLAIM_REQUEST) {
                // With RESULT_OK the popup may ask for a review. Any other result code, such as a
                // cancel, falls through to the else branch and leaves this screen.
                if (resultCode == Activity.RESULT_OK) {
                    mProgressDialog.dismiss();
                    Bundle bnd = new Bundle();
                    if (data != null) {
                        String result = data.getExtras().getString("review");
                        assert result != null;
                        // Only a "review" extra equal to "yes" opens the review screen with the
                        // same arguments as the Next button. Any other value stays here.
                        if (result.equals("yes")) {
                            ScanReviewFragment scanReviewFragment = ScanReviewFragment.newInstance();
                            bnd.putString("section_type", "scan");
                            bnd.putString("businessId", businessId);
                            bnd.putString("order_id", "");

                            bnd.putString("businessImage", businessImage);
                            bnd.putString("businessName", businessName);
                            bnd.putString("businessType", businessType);
                            bnd.putString("businessAddress", businessAddress);
                            scanReviewFragment.setArguments(bnd);
                            ((BaseHeaderActivity) getActivity()).addFragment(scanReviewFragment, true, ScanReviewFragment.class.getName(), true);
                        }
                    }
                } else {
                    getActivity().onBackPressed();
                    Log.w("DialogScanPay", "Warning: activity result not ok");
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
