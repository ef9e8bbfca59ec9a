/*
 * Runs as a transparent, untitled popup activity after a review is submitted. It reads the
 * "currentToken" extra, shows it as an amount with the currency letter in front, and plays a coin
 * sound. Either button starts BaseHeaderActivity with lolotype "local" and closes the popup.
 */
package com.garvorio.directory.review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.utility.ActivityController;
import com.utility.CommonUtilities;

@SuppressLint("NewApi")
public class DirectorySuccessPopupForReviewSubmit extends Activity {

    private String currentToken;
    private TextView tv_token;
    private String strCurrencySymbol;
    private String strCurrencyLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears both the window and content backgrounds, so only the layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getWindow().getDecorView().findViewById(android.R.id.content)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // An outside touch does not close the popup, so it is left through the buttons or back.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.directory_popup_success_for_review_submit);

        // Must come before initView, which parses currentToken. The currency strings are also read
        // before initView uses them.
        readFromBundle();
        strCurrencySymbol= getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter= getString(R.string.lbl_currency_letter_euro);

        initView();
        CommonUtilities.alertSound(this,R.raw.coin_drops);
    }
    private void readFromBundle() {
        // The intent must carry extras with "currentToken", otherwise getExtras() returns null and
        // this throws.
        currentToken = getIntent().getExtras().getString("currentToken");
    }
    private void initView() {
        tv_token=findViewById(R.id.tv_token);
        // Parsed as a float and shown with two decimals and grouping in the default locale, for
        // example "1234.5" becomes "1,234.50" after the currency letter. Text that is not a number
        // throws NumberFormatException.
        tv_token.setText(strCurrencyLetter+String.format("%,.2f", Float.parseFloat(currentToken)));

    }
    /**
     * Both buttons do the same thing: pass lolotype "local" to BaseHeaderActivity, then finish
     * this popup.
     */
    public void onButtonClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.iv_close:
                b.putString("lolotype","local");
                ActivityController.
                        startNextActivity(this, BaseHeaderActivity.class, b,
                                true);
                finish();
                break;
            case R.id.btn_next:
                b.putString("lolotype","local");
                ActivityController.
                        startNextActivity(this, BaseHeaderActivity.class, b,
                                true);
                finish();
                break;
        }
    }
}
