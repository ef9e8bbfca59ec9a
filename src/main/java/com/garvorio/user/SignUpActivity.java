/*
 * Collects a new user's full name, mobile number, email and referral code, checks them locally,
 * then asks the server whether the email or mobile is already registered and whether the referral
 * code is valid. onCreate binds the fields, prefills them from intent extras, then builds the API
 * interface and a progress dialog; callUserExists needs both of these. The next button runs
 * isValid and then callUserExists. Its callback either shows an error dialog or packs the entered
 * values into a RegisterDataDto and opens SignUpAdvanceActivity. The scan button instead forwards
 * the entered values to SignUpReferralActivity and closes this screen.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.user.dto.RegisterDataDto;
import com.garvorio.user.wrapper.RegisterExistsCustomerResultWrapper;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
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

public class SignUpActivity extends AppCompatActivity {

    public ApiInterface apiInterface;

    private static final String TAG = "SignUpActivity";
    public ProgressDialog mProgressDialog;
    private EditText et_full_name;
    private EditText et_mobile;
    private EditText et_email;
    private EditText et_referralcode;
    /**
     * Filled from the launching intent; qrCodeResult decides the referral field's text and whether
     * it stays editable, and the other three are only used to prefill their fields.
     */
    private String full_name,mobile,email,qrCodeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Must run before readFromBundle, which writes into the EditText fields looked up here.
        initView();

        readFromBundle();

        buildObjectForHandlingAPI();
    }

    /**
     * Cases: with no extras the field gets the fixed default code. A non-empty qrCodeResult is
     * shown and the field is locked. An empty one gets the default code and stays editable. A
     * missing one passes null to setText, which leaves the field empty. Missing name, mobile or
     * email keys likewise leave those fields empty.
     */
    private void readFromBundle() {

        if(getIntent().getExtras()!=null){

            full_name = getIntent().getExtras().getString("full_name");
            mobile = getIntent().getExtras().getString("mobile");
            email = getIntent().getExtras().getString("email");
            qrCodeResult = getIntent().getExtras().getString("qrCodeResult"); // Qr code reference code

            et_full_name.setText(full_name);
            et_mobile.setText(mobile);
            et_email.setText(email);

            if (qrCodeResult != null){

                if (qrCodeResult.isEmpty()){
                    et_referralcode.setText("LOLO");
                }
                else {
                    et_referralcode.setText(qrCodeResult);
                    et_referralcode.setEnabled(false);
                }

            }
            else {
                et_referralcode.setText(qrCodeResult);
            }


        }
        else{
            et_referralcode.setText("LOLO");
        }


    }

    private void initView() {

        et_full_name = findViewById(R.id.et_full_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        et_referralcode = findViewById(R.id.et_referralcode);
    }

    /**
     * Dispatches on the clicked view's id. Clicks on the root layout only hide the keyboard, and
     * unknown ids do nothing.
     */
    public void onButtonClick(View view){

        switch (view.getId()){

            case R.id.btn_next:

                if(isValid()){
                    callUserExists();
                }

                break;

            case R.id.cl_main:

                CommonUtility.hideKeyboard(SignUpActivity.this);

                break;

            case R.id.linearLayout_login:

                ActivityController.startNextActivity(this,LoginActivity.class,false);
                finish();

                break;

            case R.id.iv_scan:
                // Uses the same validation as the next button, then passes the current trimmed
                // field values on under the key "referralcode" and closes this screen.
                if(isValid()){

                    Bundle bundle=new Bundle();

                    bundle.putString("full_name",et_full_name.getText().toString().trim());
                    bundle.putString("mobile",et_mobile.getText().toString().trim());
                    bundle.putString("email",et_email.getText().toString().trim());
                    bundle.putString("referralcode",et_referralcode.getText().toString().trim());

                    ActivityController.startNextActivity(this,SignUpReferralActivity.class,bundle,false);
                    finish();

                }
                break;

            default:
                break;
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the error text and
     * focus. For example, an empty name together with a bad email flags only the name. The name is
     * not trimmed, so spaces alone pass, and the referral code is never checked here.
     */
    private boolean isValid() {
        boolean status = false;

        if(et_full_name.getText().toString().isEmpty()){

            et_full_name.setError("Enter Your Full Name");
            et_full_name.requestFocus();

        }
        else if(et_mobile.getText().toString().isEmpty()){

            et_mobile.setError("Enter Your Mobile No");
            et_mobile.requestFocus();

        }
        else if(!ValidationUtils.isValidMobileNo(et_mobile.getText().toString())){
            et_mobile.setError("Enter A Valid Mobile No");
            et_mobile.requestFocus();
        }

        else if(!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString()).matches()){

            et_email.setError("Enter A Valid Email ID");
            et_email.requestFocus();

        }
        else{
            status=true;
        }

        return status;

    }

    private void buildObjectForHandlingAPI() {

        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);

        mProgressDialog = new ProgressDialog(SignUpActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot dismiss the spinner; only the callbacks in callUserExists hide it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Sends the token, email, mobile and referral code to the sign-up validation endpoint and acts
     * on the reply asynchronously; the dialog shown here stays up until a callback runs.
     */
    private void callUserExists() {

        mProgressDialog.show();

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("Token", ApiClient.getToken());
            jsonParams.put("email",et_email.getText().toString().trim());
            jsonParams.put("Mobile", et_mobile.getText().toString().trim());
            // Sent as typed, without the trim used for the other fields and for the DTO below.
            jsonParams.put("ReferralCode", et_referralcode.getText().toString());
        } catch (JSONException e) {
            // On a JSONException the request is still sent, carrying whatever keys were put before
            // the failure.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (jsonParams.toString()));

        Call<RegisterExistsCustomerResultWrapper> responseCall = apiInterface.userSignUpValidate(body);
        responseCall.enqueue(new Callback<RegisterExistsCustomerResultWrapper>() {
            public void onResponse(Call<RegisterExistsCustomerResultWrapper> call, Response<RegisterExistsCustomerResultWrapper> response) {

                // Dismissed first so that every branch below, including the catch, leaves the
                // screen usable.
                mProgressDialog.dismiss();

                // A null body, for example on a non-2xx HTTP status, or a null flag string throws
                // here and falls to the generic server alert below.
                try {
                    if (response.body().registerCustomerResult.errorDetails.errorCode==0){

                        String emailExistRes =  response.body().registerCustomerResult.registerExistsCustomer.emailExists;

                        String mobileExistRes = response.body().registerCustomerResult.registerExistsCustomer.mobileExists;

                        String referralCodeRes = response.body().registerCustomerResult.registerExistsCustomer.referrFlagValid;


                        // Flags arrive as strings; only the exact text "false" counts as free, so
                        // any other value, null aside, is treated as already registered.
                        if(emailExistRes.equals("false")&&mobileExistRes.equals("false")){

                            // An empty referral field skips this check, so referrFlagValid matters
                            // only when a code was entered.
                            if(et_referralcode.getText().length()>0 && referralCodeRes.equals("false")){
                                DialogUtility.showMessageWithOk("Invalid referal code", SignUpActivity.this);
                            }else{
                                RegisterDataDto registerDataDto=new RegisterDataDto();
                                registerDataDto.iReferralCode="";
                                registerDataDto.sToken=ApiClient.getToken();
                                registerDataDto.name=et_full_name.getText().toString().trim();
                                registerDataDto.mobile=et_mobile.getText().toString().trim();
                                registerDataDto.sEmail=et_email.getText().toString().trim();
                                // The referral field's value travels as qRCodeInput;
                                // SignUpAdvanceActivity receives everything through the serialized
                                // DTO.
                                registerDataDto.qRCodeInput=et_referralcode.getText().toString().trim();
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("registerDataDto",registerDataDto);
                                ActivityController.startNextActivity(SignUpActivity.this,SignUpAdvanceActivity.class,bundle,false);
                            }

                        }else{
                            DialogUtility.showMessageWithOk("Email or Mobile Already Exists", SignUpActivity.this);
                        }


                    }else{
                        // A non-zero error code shows the server's own message instead of the
                        // existence checks.
                        DialogUtility.showMessageWithOk(response.body().registerCustomerResult.errorDetails.errorMessage, SignUpActivity.this);
                    }

                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), SignUpActivity.this);
                }

            }

            @Override
            public void onFailure(Call<RegisterExistsCustomerResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();

                // String.valueOf turns a null message into the text "null" so the log call always
                // gets a string.
                Log.d(TAG, String.valueOf(t.getMessage()));

                // Connectivity picks between the network-unavailable message and the generic
                // server alert; both paths only inform the user and nothing is retried.
                if (!CommonUtilities.checkConnectivity(SignUpActivity.this)) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), SignUpActivity.this);
                    return;
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), SignUpActivity.this);
                    return;

                }
            }
        });

    }
}
