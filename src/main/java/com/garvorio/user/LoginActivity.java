/*
 * Signs a customer in by checking an email and a password and posting them, with a token and a
 * stored push registration id, as JSON through the Retrofit ApiInterface. On success it stores the
 * returned user info and opens DashboardActivity. onCreate looks up the views, fills them from
 * saved preferences, and then builds the API object and the progress dialog. Other buttons lead to
 * SignUpActivity or ForgotPasswordActivity. The progress dialog is shared state, shown when a
 * request starts and dismissed at the end of every callback path.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.garvorio.R;
import com.garvorio.user.dashboard.ui.DashboardActivity;
import com.garvorio.user.dto.UserBasicInfo;
import com.garvorio.user.wrapper.UserWrapper;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.CommonUtilities;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    public ApiInterface apiInterface;
    public ProgressDialog mProgressDialog;
    private TextInputEditText et_email, et_password;
    private ConstraintLayout cl_main;
    private ImageView img_back;
    /**
     * Set from the "isForceFullyLogout" intent extra, and when true the back image is hidden. It
     * stays false when the intent carries no extras.
     */
    private boolean isForceFullyLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // Must follow initView, since it writes into the fields that initView looks up.
        setSavedEmailAndPassword();
        buildObjectForHandlingAPI();
    }

    /**
     * callAPI depends on both objects built here. The non-cancellable dialog stays up until a
     * callback dismisses it.
     */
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

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        img_back = findViewById(R.id.img_back);
        cl_main = findViewById(R.id.cl_main);

        if (getIntent().getExtras() != null) {
            isForceFullyLogout = getIntent().getExtras().getBoolean("isForceFullyLogout");
        }

        if (isForceFullyLogout) {
            img_back.setVisibility(View.GONE);
        }

    }

    /**
     * Sign-up opens SignUpActivity and finishes this screen. Forgot-password opens
     * ForgotPasswordActivity without finishing, so leaving that screen returns here. Ids with no
     * case are ignored.
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {

            case R.id.btn_login:
                if (isValid()) {
                    callAPI();
                }
                break;

            case R.id.bn_signup:
                ActivityController.startNextActivity(LoginActivity.this, SignUpActivity.class, false);
                finish();
                break;

            case R.id.tv_forgot_password:
                ActivityController.startNextActivity(LoginActivity.this, ForgotPasswordActivity.class, false);
                break;

            case R.id.cl_main:
                CommonUtility.hideKeyboard(LoginActivity.this);
                break;
        }
    }

    private void callAPI() {

        // Reads the push registration id saved under "regId", which is null when none is stored.
        // org.json's put with a null value then leaves "fcmId" out of the body.
        SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("shared_firebase", MODE_PRIVATE);
        String firebaseKey = sharedPreferences.getString("regId", null);

        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sToken", ApiClient.getToken());
            jsonObject.put("sEmail", et_email.getText().toString().trim());
            jsonObject.put("sPassword", et_password.getText().toString().trim());
            jsonObject.put("fcmId", firebaseKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));

        apiInterface.loginAPI(body).enqueue(new Callback<UserWrapper>() {
            @Override
            public void onResponse(Call<UserWrapper> call, final Response<UserWrapper> response) {
                try {
                    // Error code 0 marks success. The returned UserBasicInfo is saved under the
                    // "LOLO_PREF" key before the dashboard starts.
                    if (response.body().custLoginResult.errorDetails.errorCode == 0) {

                        UserBasicInfo userBasicInfo = response.body().custLoginResult.userBasicInfos;
                        PreferenceUtility.saveObjectInAppPreference(LoginActivity.this, userBasicInfo, "LOLO_PREF");
                        ActivityController.startNextActivity(LoginActivity.this, DashboardActivity.class, true);

                    } else {
                        DialogUtility.showMessageWithOk(response.body().custLoginResult.errorDetails.errorMessage, LoginActivity.this);

                    }

                } catch (Exception e) {
                    // A missing body or field lands here and shows the generic server alert, so
                    // the user gets a message before the dialog is dismissed.
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), LoginActivity.this);
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserWrapper> call, Throwable t) {
                // Without network the message is network_unavailable; with network the failure is
                // reported as server_alert.
                if (!CommonUtilities.checkConnectivity(LoginActivity.this)) {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.network_unavailable), LoginActivity.this);
                } else {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.server_alert), LoginActivity.this);
                }
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Prefills the form from the "EmailID" and "Password" preference strings, so stored values
     * appear in the fields when the screen opens.
     */
    private void setSavedEmailAndPassword() {

        String email = PreferenceUtility.getStringFromPreference(this, "EmailID");
        String password = PreferenceUtility.getStringFromPreference(this, "Password");

        et_email.setText(email);
        et_password.setText(password);

    }

    /**
     * Stops at the first failing check and marks only that field. The email pattern also rejects
     * an empty entry, so no separate empty check is needed. For example, a password of "abcde"
     * passes the empty check but fails the six-character rule at length 5.
     */
    private boolean isValid() {

        if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString()).matches()) {
            et_email.setError("Enter A Valid Email ID");
            et_email.requestFocus();
            return false;

        } else if (et_password.getText().toString().isEmpty()) {
            et_password.setError("Enter Password");
            et_password.requestFocus();
            return false;

        } else if (et_password.getText().toString().length() < 6) {
            et_password.setError("Password should be at least 6 digit.");
            et_password.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
