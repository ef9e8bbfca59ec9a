/*
 * Runs a QR scanner that captures a referral code and then passes the sign-up details on to
 * SignUpActivity. onCreate asks for camera permission if it is missing, adds a ZXingScannerView to
 * the rl_scan container, starts the camera, and reads full_name, mobile, email and referralcode
 * from the extras. Each decoded code arrives in handleResult, which forwards the three personal
 * fields with the scanned text as "qrCodeResult". The skip button sends the same bundle but puts
 * the referral code received from the previous screen under that key. onResume and onPause start
 * and stop the camera as the screen is shown and hidden.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.garvorio.R;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.CommonUtility;
import com.utility.MarshMallowPermission;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SignUpReferralActivity extends AppCompatActivity implements
        ZXingScannerView.ResultHandler {

    private static final String TAG = "SignUpReferralActivity";
    private ZXingScannerView qrScan;
    private RelativeLayout rl_scan;
    private TextView tv_skip;
    /**
     * Values received from the previous screen and passed on unchanged; each one is null when its
     * extra is absent.
     */
    private String full_name, mobile, email,referralcode;
    public ApiInterface apiInterface;
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_referral);

        /*Check Permissions For Camera*/
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        // The permission request is asynchronous, so the rest of onCreate continues before the
        // user answers.
        if (!marshMallowPermission.checkPermissionForCamera()) {
            marshMallowPermission.requestPermissionForCamera();
        }

        initView();
        readFromBundle();
        buildObjectForHandlingAPI();

    }

    private void initView() {
        tv_skip = findViewById(R.id.tv_skip);
        rl_scan = findViewById(R.id.rl_scan);
        // The scanner is created in code and added to rl_scan, so the layout supplies only the
        // container.
        qrScan = new ZXingScannerView(this);
        rl_scan.addView(qrScan);
        // Registers this activity so that every decoded code is delivered to handleResult.
        qrScan.setResultHandler(this);
        qrScan.startCamera();
        qrScan.setSoundEffectsEnabled(true);
        qrScan.setAutoFocus(true);
    }

    private void readFromBundle() {
        if (getIntent().getExtras() != null) {
            full_name = getIntent().getExtras().getString("full_name");
            mobile = getIntent().getExtras().getString("mobile");
            email = getIntent().getExtras().getString("email");
           referralcode = getIntent().getExtras().getString("referralcode");
        }
    }

    /**
     * method to start camera for scanning QR Code
     */
    @Override
    public void onResume() {
        super.onResume();
        // Sets the handler again and restarts the camera each time the screen returns, matching
        // stopCamera in onPause.
        qrScan.setResultHandler(this);
        qrScan.startCamera();
    }

    /**
     * method to stop camera scanner
     */
    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while this screen is not in the foreground.
        qrScan.stopCamera();
    }

    /**
     * method invoked after QR Code successfully scanned
     *
     * @param result contains Text corresponding to QR Code scanned
     */
    @Override
    public void handleResult(Result result) {

        Log.e("SCAN_TEXT", result.getText());
        Log.e("SCAN_BARCODE", result.getBarcodeFormat().toString());
        Log.e("SCAN_RESULT", "" + result.getText());
        // Shows the decoded text to the user before moving on.
        Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();

        /**
         * After Scanning QR Code,start next activity
         */

        Bundle bundle = new Bundle();
        bundle.putString("full_name", full_name);
        bundle.putString("mobile", mobile);
        bundle.putString("email", email);
        // The scanned text goes under the same key that the skip path uses, so SignUpActivity
        // reads one key in both cases.
        bundle.putString("qrCodeResult", result.getText());

        ActivityController.startNextActivity(SignUpReferralActivity.this, SignUpActivity.class, bundle, false);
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

    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.cl_main:
                CommonUtility.hideKeyboard(SignUpReferralActivity.this);
                break;
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.tv_skip:

                Bundle bundle = new Bundle();
                bundle.putString("full_name", full_name);
                bundle.putString("mobile", mobile);
                bundle.putString("email", email);
                // Skipping forwards the referral code from the incoming extras, which is null if
                // none was passed.
                bundle.putString("qrCodeResult", referralcode);

                ActivityController.startNextActivity(SignUpReferralActivity.this, SignUpActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }
}
