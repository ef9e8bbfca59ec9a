/*
 * Lets a user recover a password by checking an email and a mobile number, posting them as a JSON
 * body through the Retrofit ApiInterface, and showing the server's answer in a dialog. onCreate
 * looks up the two fields and then builds the API object and the progress dialog. onButtonClick
 * validates with isValid before callAPI runs. The progress dialog is shared state: it is shown
 * when a request starts and dismissed at the end of both the response and the failure callback.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtilities;
import com.utility.CommonUtility;
import com.utility.DialogUtility;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    public ApiInterface apiInterface;
    public ProgressDialog mProgressDialog;
    private EditText et_email, et_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        buildObjectForHandlingAPI();
    }

    /**
     * Runs once from onCreate, and callAPI relies on both apiInterface and mProgressDialog being
     * set here. The dialog cannot be cancelled by the back key or an outside touch, so it stays up
     * until a callback dismisses it.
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
        et_Mobile = findViewById(R.id.et_Mobile);

    }

    /**
     * Dispatches on the clicked view's id. The next button sends only after validation passes, a
     * tap on the main layout hides the keyboard, and the login link opens LoginActivity and closes
     * this screen.
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {

            case R.id.btn_next:

                if (isValid()) {
                    callAPI();
                }
                break;

            case R.id.cl_main:
                CommonUtility.hideKeyboard(ForgotPasswordActivity.this);
                break;

            case R.id.linearLayout_login:
                ActivityController.startNextActivity(ForgotPasswordActivity.this, LoginActivity.class, false);
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which marks that field with an
     * error and focuses it, so at most one message shows. For example, an empty email gives "Enter
     * Your Email ID" and the mobile field is not checked at all.
     */
    private boolean isValid() {
        if (et_email.getText().toString().isEmpty()) {
            et_email.setError("Enter Your Email ID");
            et_email.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString()).matches()) {
            et_email.setError("Enter A Valid Email ID");
            et_email.requestFocus();
            return false;
        }else if (et_Mobile.getText().toString().isEmpty()) {
            et_Mobile.setError("Enter Mobile Number");
            et_Mobile.requestFocus();
            return false;
        } else if (!Patterns.PHONE.matcher(et_Mobile.getText().toString()).matches()) {
            et_Mobile.setError("Enter Valid Mobile Number");
            et_Mobile.requestFocus();
            return false;
        }

        return true;
    }

    private void callAPI() {

        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Token", ApiClient.getToken());
            // The mobile field's trimmed text is sent under the "AccountId" key, beside a fixed
            // "forgotMail" request type and the token from ApiClient.
            jsonObject.put("RequestFor", "forgotMail");
            jsonObject.put("Email", et_email.getText().toString().trim());
            jsonObject.put("AccountId", et_Mobile.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));

        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, final Response<UserDetailResultWrapper> response) {
                try {
                    // Error code 0 marks success. A missing body or nested field throws here, the
                    // catch below drops it, and the dismiss after it still runs with no dialog
                    // shown.
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                        // Shows the server's msg together with the new password from
                        // forgotPasswordResultDto. Pressing OK calls onBackPressed to leave this
                        // screen.
                        DialogUtility.showMessageWithOkWithCallback(response.body().userDetailResult.msg, "New Password: \n" + response.body().userDetailResult.forgotPasswordResultDto.newPassword, ForgotPasswordActivity.this, new AlertDialogCallBack() {
                            @Override
                            public void onSubmit() {

                               onBackPressed();

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    } else {
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, ForgotPasswordActivity.this);

                    }

                } catch (Exception e) {
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                // A transport failure picks its message by connectivity: with no network it shows
                // the network_unavailable text, otherwise the generic server_alert text.
                if (!CommonUtilities.checkConnectivity(ForgotPasswordActivity.this)) {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.network_unavailable), ForgotPasswordActivity.this);
                } else {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.server_alert), ForgotPasswordActivity.this);
                }
                mProgressDialog.dismiss();
            }
        });
    }


}
