/*
 * Shows a merchant email and password login form and, when login succeeds, opens the QR scanning
 * screen SaleScanPayFragment. On creation it reads a boolean stored under "MERCHANT_LOLO_PREF"
 * and, when it is true, opens the scanner straight away without sending a request. A btn_login
 * click runs isValid and then callAPI, which posts a JSON body with the token, the account id from
 * the user object stored under "LOLO_PREF" and the trimmed credentials. The response sets the
 * stored flag: true only when errorCode is 0, and false on an error code, an exception or a
 * network failure. fragment_no is passed on to the scanner, where it picks the header and colour.
 */
package com.garvorio.merchant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.merchant.data.MerchantUserWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantLoginFragment extends BaseFragment {

    /**
     * Section number handed on to SaleScanPayFragment. Set it with setFragment_no before the view
     * is created, because onCreateView may forward it at once; a value below 1 makes the last
     * argument to addFragment true.
     */
    private int fragment_no = 0;

    private EditText etEmail, etPassword;
    private ImageView img_back;

    public ApiInterface apiInterface;
    public ProgressDialog mProgressDialog;

    public static MerchantLoginFragment newInstance() {
        return new MerchantLoginFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_merchant_login, container, false);

        etEmail = view.findViewById(R.id.et_email);
        etPassword = view.findViewById(R.id.et_password);
        img_back = view.findViewById(R.id.img_back);
        img_back.setVisibility(View.GONE);

        initView();

        // Must run before callAPI, which uses both apiInterface and mProgressDialog built here.
        buildObjectForHandlingAPI();

        // A merchant who is already logged in goes straight to the scanner
        try {
            // The flag is read as a Boolean object, so a value that was never saved (null) counts
            // as logged out. Any exception here, such as a failed cast, is swallowed and the login
            // form simply stays on screen.
            Boolean isLoggedIn = (Boolean) PreferenceUtility.getObjectInAppPreference(getActivity(), "MERCHANT_LOLO_PREF");
            if (isLoggedIn != null && isLoggedIn){
                SaleScanPayFragment fragmentNew = SaleScanPayFragment.newInstance();
                // The scanner gets the same fragment_no, so its colour and header match the
                // section this login was opened from.
                fragmentNew.setFragment_no(fragment_no);
                ((BaseHeaderActivity) getActivity()).addFragment(fragmentNew, false, SaleScanPayFragment.class.getName(), fragment_no < 1);
            }
        }catch (Exception e){

        }

        return view;
    }

    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientMall().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither the back key nor a touch outside closes the dialog, so it stays up until one of
        // the callbacks dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // isValid marks the first bad field itself; the request is sent only when every
                // check passes.
                if (isValid()) {
                    callAPI();
                }
                break;
        }
    }

    public int getFragment_no() {
        return fragment_no;
    }

    public void setFragment_no(int fragment_no) {
        this.fragment_no = fragment_no;
    }

    private void callAPI() {
        mProgressDialog.show();

        JSONObject request = new JSONObject();
        try {
            // AccountId comes from the user object saved under "LOLO_PREF", not from this form.
            UserBasicInfo userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
            request.put("Token", ApiClient.getToken());
            request.put("AccountId", userBasicInfo.accountId);
            request.put("EmailId", etEmail.getText().toString().trim());
            // Email and password are trimmed here, while isValid checks the untrimmed text.
            request.put("Password", etPassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is sent as its string form with an application/json UTF-8 media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request.toString()));
        apiInterface.merchantLoginAPI(body).enqueue(new Callback<MerchantUserWrapper>() {
            @Override
            public void onResponse(Call<MerchantUserWrapper> call, Response<MerchantUserWrapper> response) {
                try {
                    // errorCode 0 means success; saving true lets the next onCreateView skip the
                    // form and go straight to the scanner.
                    if (response.body().merchantLoginResultDto.errorDetails.errorCode == 0){
                        PreferenceUtility.saveObjectInAppPreference(getActivity(), true, "MERCHANT_LOLO_PREF");
                        SaleScanPayFragment fragmentNew = SaleScanPayFragment.newInstance();
                        fragmentNew.setFragment_no(fragment_no);
                        ((BaseHeaderActivity) getActivity()).addFragment(fragmentNew, false, SaleScanPayFragment.class.getName(), fragment_no < 1);
                    }else {
                        // On any other code the flag is cleared and the server's errorMessage is
                        // shown in an OK dialog.
                        PreferenceUtility.saveObjectInAppPreference(getActivity(), false, "MERCHANT_LOLO_PREF");
                        DialogUtility.showMessageWithOk(response.body().merchantLoginResultDto.errorDetails.errorMessage, getActivity());
                    }
                }catch (Exception e){
                    // Any exception while reading the response, such as a null body or nested
                    // field, clears the flag and shows no message.
                    PreferenceUtility.saveObjectInAppPreference(getActivity(), false, "MERCHANT_LOLO_PREF");
                }

                // Reached on every onResponse path because the catch above does not rethrow.
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<MerchantUserWrapper> call, Throwable t) {
                // With no connectivity the user sees network_unavailable; otherwise the failure is
                // reported as server_alert. The flag is cleared in both cases.
                if (!CommonUtilities.checkConnectivity(getActivity())) {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.server_alert), getActivity());
                }
                mProgressDialog.dismiss();
                PreferenceUtility.saveObjectInAppPreference(getActivity(), false, "MERCHANT_LOLO_PREF");
            }
        });
    }

    private boolean isValid() {
        // Checks run in order and stop at the first failure, so only one field shows an error at a
        // time. For example, an invalid email is reported even when the password is also empty.
        if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            etEmail.setError("Enter A Valid Email ID");
            etEmail.requestFocus();
            return false;
        } else if (etPassword.getText().toString().isEmpty()) {
            etPassword.setError("Enter Password");
            etPassword.requestFocus();
            return false;
        } else if (etPassword.getText().toString().length() < 6) {
            etPassword.setError("Password should be at least 6 digit.");
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    private void initView() {
    }
}
