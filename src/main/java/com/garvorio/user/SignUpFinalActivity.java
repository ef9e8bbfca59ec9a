/*
 * Collects and checks the password for the last sign-up step, registers the user, and then logs
 * them in straight away. onCreate builds the Retrofit interface and a spinner dialog that cannot
 * be cancelled, binds the views, and reads the RegisterDataDto extra that carries the details
 * entered on earlier screens. A tap on the next button runs isValid, which checks both password
 * fields with checkRegex and against each other. If they pass, callAPI posts the register JSON,
 * and only an errorCode of 0 in its reply leads to callLoginAPI. That call signs in with the same
 * email and password, stores the returned UserBasicInfo under "LOLO_PREF", and opens the
 * congratulations screen.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.garvorio.R;
import com.garvorio.user.dto.RegisterDataDto;
import com.garvorio.user.dto.UserBasicInfo;
import com.garvorio.user.wrapper.RegisterCustomerResultWrapper;
import com.garvorio.user.wrapper.UserWrapper;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.CommonUtilities;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFinalActivity extends AppCompatActivity {

    private static final String TAG = "SignUpFinalActivity";
    private ImageView img_back;
    private TextInputEditText et_password, et_conf_password;
    /**
     * Sign-up details from the previous screen, read by both request builders; it stays null when
     * the intent has no extras.
     */
    private RegisterDataDto registerDataDto;
    public ApiInterface apiInterface;
    /**
     * Shared by the register and login requests and shown before each one; because it cannot be
     * cancelled, it stays up until a callback dismisses it.
     */
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_final);

        buildObjectForHandlingAPI();
        initView();
        readFromBundle();
    }


    private void readFromBundle() {
        if (getIntent().getExtras() != null) {
            // Deserializes the extra stored under "registerDataDto"; the cast assumes that the
            // launching screen put a RegisterDataDto there.
            registerDataDto = (RegisterDataDto) getIntent().getExtras().getSerializable("registerDataDto");
            System.out.println(registerDataDto.toString());
        }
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
        img_back = findViewById(R.id.img_back);
        et_password = findViewById(R.id.et_password);
        et_conf_password = findViewById(R.id.et_conf_password);

        /*Tint the back arrow with the eats colour*/
        Drawable drawable = img_back.getDrawable();
        if (drawable != null) {
            // SRC_ATOP keeps the arrow's shape from its alpha and paints it in the colour; the
            // filtered drawable is then set back on the view.
            drawable.setColorFilter(getResources().getColor(R.color.colorEats), PorterDuff.Mode.SRC_ATOP);
            img_back.setImageDrawable(drawable);
        }
    }

    /**
     * method to invoke click events for views
     *
     * @param v clicked view
     */
    public void onButtonClick(View v) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.cl_main:
                CommonUtility.hideKeyboard(SignUpFinalActivity.this);
                break;

            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // Registration starts only for a valid pair of passwords; otherwise isValid has
                // already put an error on the field that failed.
                if (isValid()) {
                    callAPI();
                }
                break;
            case R.id.linearLayout_login:
                ActivityController.startNextActivity(SignUpFinalActivity.this, LoginActivity.class, false);
                // Closes this screen after starting login, so Back from login does not return
                // here.
                finish();
                break;
        }
    }


    /**
     * @return true, if all the validation holds true
     */
    private boolean isValid() {

        // The checks run in a fixed order and stop at the first failure, so each tap shows at most
        // one error: empty password, weak password, empty confirmation, weak confirmation, then
        // mismatch.
        if (et_password.getText().toString().isEmpty()) {
            et_password.requestFocus();
            et_password.setError(getString(R.string.enter_pass));
            return false;
        } else if (!checkRegex(et_password.getText().toString().trim())) {
            et_password.requestFocus();
            et_password.setError(getString(R.string.greater_pass));
            return false;
        }

        if (et_conf_password.getText().toString().isEmpty()) {
            et_conf_password.requestFocus();
            et_conf_password.setError(getString(R.string.enter_pass));
            return false;
        } else if (!checkRegex(et_conf_password.getText().toString().trim())) {
            et_conf_password.requestFocus();
            et_conf_password.setError(getString(R.string.greater_pass));
            return false;
        } else if (!et_conf_password.getText().toString().equals(et_password.getText().toString())) {
            et_conf_password.requestFocus();
            et_conf_password.setError(getString(R.string.pass_not_matched));
            return false;
        }

        return true;
    }

    /**
     * Returns true when the whole trimmed password has at least eight characters from the allowed
     * letters, digits and symbols, with at least one lowercase letter, one uppercase letter, one
     * digit and one symbol from the required set; for example "Passw0rd!" matches, "password1!"
     * fails for lack of an uppercase letter, and "Pa1!" fails the {8,} length.
     */
    private boolean checkRegex(String password) {

        /*consider special char,digit,capital letter,small letter*/

        final String PWD_PATTERN = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[~`#@$!%*?^&])[A-Za-z\\d~`#@$!%*?&]{8,}$";
        Pattern pattern = Pattern.compile(PWD_PATTERN);
        Matcher matcher = pattern.matcher(password.trim());
        return matcher.matches();
    }

    /**
     * call register API to perform user sign up
     */
    private void callAPI() {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("shared_firebase", MODE_PRIVATE);
        /***
         * Getting firebase registration id from shared preference
         */
        String sRegID = prefs.getString("regId", null);

        // Shown before the body is built; both callbacks of this request dismiss it.
        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {

            // The keys must match the register endpoint's JSON names exactly, mixed casing
            // included; the password is trimmed as it was in validation, Address, city, country
            // and profile_pic are sent as empty strings, and SourceFrom is fixed to "Android".
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("userName", registerDataDto.name);
            jsonObject.put("Mobile", registerDataDto.mobile);
            jsonObject.put("email", registerDataDto.sEmail);
            jsonObject.put("ReferralCode", registerDataDto.qRCodeInput);
            jsonObject.put("password", et_password.getText().toString().trim());
            jsonObject.put("Dateofbirth", registerDataDto.dob);
            jsonObject.put("Agegroup", registerDataDto.sAgeGroup);
            jsonObject.put("gender", registerDataDto.sGender);
            jsonObject.put("Address", "");
            jsonObject.put("city", "");
            jsonObject.put("country", "");
            jsonObject.put("Home_postcode", registerDataDto.sHomePostcode);
            jsonObject.put("Work_postcode", registerDataDto.sWorkPostcode);
            jsonObject.put("passionDetails", registerDataDto.sPassionDetails);
            jsonObject.put("profile_pic", "");
            jsonObject.put("SourceFrom", "Android");


        } catch (JSONException e) {
            // The exception is only printed, so the request still goes out with the fields added
            // before the failure.
            e.printStackTrace();
        }
        // The charset in the media type makes OkHttp encode the JSON text as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // enqueue runs the call in the background, and on Android Retrofit delivers both callbacks
        // on the main thread, so they can update dialogs and views directly.
        apiInterface.userSignUpAPI(body).enqueue(new Callback<RegisterCustomerResultWrapper>() {

            @Override
            public void onResponse(Call<RegisterCustomerResultWrapper> call, Response<RegisterCustomerResultWrapper> response) {
                mProgressDialog.dismiss();

                try {

                    // A 400 gets the wrong-data toast; any other code reads the body, and a null
                    // body or a missing nested field throws into the catch, which shows the server
                    // alert.
                    if (response.code() != 400) {
                        // An errorCode of 0 means registration succeeded, so the new account is
                        // logged in at once; any other code shows the server's own message.
                        if (response.body().registerCustomerResult.errorDetails.errorCode == 0) {

                            callLoginAPI();

                        } else {

                            DialogUtility.showMessageWithOk(response.body().registerCustomerResult.errorDetails.errorMessage, SignUpFinalActivity.this);
                        }
                    } else {
                        Toast.makeText(SignUpFinalActivity.this, "You have entered wrong data.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), SignUpFinalActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RegisterCustomerResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                // String.valueOf turns a null message into the text "null", so the log call always
                // receives a string.
                Log.d(TAG, String.valueOf(t.getMessage()));

                // Tells a lost connection apart from a server problem by checking the device's
                // network state at the moment of failure.
                if (!CommonUtilities.checkConnectivity(SignUpFinalActivity.this)) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), SignUpFinalActivity.this);
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), SignUpFinalActivity.this);
                }
            }
        });
    }

    /**
     * This is used for authenticating new user
     */
    private void callLoginAPI() {

        // Shown again, because the register callback dismissed it before this call.
        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {

            // The login endpoint takes different keys from the register body; the password is
            // trimmed the same way, so it matches what was registered.
            jsonObject.put("sToken", ApiClient.getToken());

            jsonObject.put("sEmail", registerDataDto.sEmail.trim());
            jsonObject.put("sPassword", et_password.getText().toString().trim());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        apiInterface.loginAPI(body).enqueue(new Callback<UserWrapper>() {
            @Override
            public void onResponse(Call<UserWrapper> call, Response<UserWrapper> response) {

                try {

                    // A missing body or nested field throws into the catch and shows the server
                    // alert.
                    if (response.body().custLoginResult.errorDetails.errorCode == 0) {

                        UserBasicInfo objUserBasicInfo = response.body().custLoginResult.userBasicInfos;
                        // SplashInfoActivity reads this same key to get the account id for its
                        // balance request.
                        PreferenceUtility.saveObjectInAppPreference(SignUpFinalActivity.this, objUserBasicInfo, "LOLO_PREF");

                        /*Start next activity*/
                        ActivityController.startNextActivity(SignUpFinalActivity.this, SignUpCongratulationsActivity.class, true);

                    } else {

                        DialogUtility.showMessageWithOk(response.body().custLoginResult.errorDetails.errorMessage, SignUpFinalActivity.this);
                    }

                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), SignUpFinalActivity.this);
                }
                // Dismissed after the try, so it closes on success, on error codes and on
                // exceptions.
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserWrapper> call, Throwable t) {
                if (!CommonUtilities.checkConnectivity(SignUpFinalActivity.this)) {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.network_unavailable), SignUpFinalActivity.this);
                } else {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.server_alert), SignUpFinalActivity.this);
                }
                mProgressDialog.dismiss();
            }
        });

    }
}
