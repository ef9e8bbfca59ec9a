/*
 * Shows the logged-in user's token balances on a splash screen and leads on to QRCodeScreen.
 * onCreate asks for location permission if it is missing, loads the euro currency labels, builds
 * the API interface and dialog, and restores the stored UserBasicInfo from "LOLO_PREF" before
 * calling callAPI. callAPI posts a CustomerBalanceEnquiry for the stored account id. On errorCode
 * 0 it writes the current balance into tv4 and the total earned into tv6. The next button opens
 * QRCodeScreen whether or not the enquiry has finished.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.base.QRCodeScreen;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.MarshMallowPermission;
import com.utility.PreferenceUtility;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashInfoActivity extends AppCompatActivity {

    private static final String TAG = "SplashInfoActivity";
    /**
     * Loaded in initView; callAPI reads its accountId, so initView must run before callAPI.
     */
    UserBasicInfo userBasicInfo;
    private TextView tv4, tv6;
    public ApiInterface apiInterface;
    public ProgressDialog mProgressDialog;
    MarshMallowPermission marshMallowPermission;

    /**
     * Prefixes for the balance texts: tv4 uses the letter form and tv6 uses the symbol.
     */
    private String strCurrencySymbol;
    private String strCurrencyLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_info);
         /*Check Permissions For Location*/
        marshMallowPermission = new MarshMallowPermission(SplashInfoActivity.this);
        if (!marshMallowPermission.checkPermissionForLocation()) {
            marshMallowPermission.requestPermissionForLocation();
        }

        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        buildObjectForHandlingAPI();
        initView();
        // Runs last, because it needs the views, the dialog and userBasicInfo from the calls
        // above.
        callAPI();
    }

    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    private void initView() {

        // Reads the object that the login step saved under "LOLO_PREF"; the cast assumes it is a
        // UserBasicInfo.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(SplashInfoActivity.this, "LOLO_PREF");

        tv4 = findViewById(R.id.tv4);
        tv6 = findViewById(R.id.tv6);
    }

    /**
     * method to invoke click events for views
     *
     * @param v clicked view
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                startNextActivity();
                break;
        }
    }

    /**
     * Opens QRCodeScreen; the button is not tied to the state of the balance request.
     */
    private void startNextActivity() {
        ActivityController.startNextActivity(this, QRCodeScreen.class, true);
    }

    private void callAPI() {

        /***
         * show Progress bar
         */
        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            // RequestFor names the balance enquiry, and the reply's figures are read from
            // customerBalanceEnquiryData.
            jsonObject.put("RequestFor", "CustomerBalanceEnquiry");
            jsonObject.put("AccountId",userBasicInfo.accountId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {

                mProgressDialog.dismiss();
                try {

                    /** errorCode = 0 means no error,proceed on it
                     * */
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {

                        // The balance arrives as a string, is parsed to a float, and is formatted
                        // with grouping and two decimals, so "1234.5" becomes "1,234.50" after the
                        // currency letter; the grouping and decimal marks follow the default
                        // locale.
                        tv4.setText(strCurrencyLetter+String.format("%,.2f", Float.parseFloat(response.body().userDetailResult.customerBalanceEnquiryData.currentTokenBalance)));
                        tv6.setText(strCurrencySymbol+String.format("%,.2f",Float.parseFloat(response.body().userDetailResult.customerBalanceEnquiryData.totalTokenEarned)));

                    } else {

                        // A non-zero errorCode shows the server's message and leaves both texts as
                        // they were.
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, SplashInfoActivity.this);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();

                Log.d(TAG, t.getMessage());

                // Tells a lost connection apart from a server problem by checking the device's
                // network state when the call fails.
                if (!CommonUtilities.checkConnectivity(SplashInfoActivity.this)) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), SplashInfoActivity.this);
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), SplashInfoActivity.this);
                }
            }
        });


    }
}
