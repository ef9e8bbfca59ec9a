/*
 * Shows a transparent, title-less popup after a review is submitted, displaying an amount taken
 * from the launching intent and playing a coin sound. onCreate reads the "currentToken" extra,
 * loads the currency labels, then formats the amount into tv_token. Both the close and next
 * buttons open BaseHeaderActivity with "lolotype" set to "eats" and finish this popup.
 */
package com.garvorio.eats.review;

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
public class EatsSuccessPopupForReviewSubmit extends Activity {

    /**
     * Amount string from the intent extras, kept only until initView parses it.
     */
    private String currentToken;
    private TextView tv_token;

    private String strCurrencySymbol;
    private String strCurrencyLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android rejects the feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Touches outside the popup do not dismiss it, so only the buttons handled in
        // onButtonClick leave it.
        this.setFinishOnTouchOutside(false);

        this.setContentView(R.layout.eats_popup_success_for_review_submit);

        // READ FROM BUNDLE
        readFromBundle();

        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        // Runs after readFromBundle and the currency lookups because it reads both currentToken
        // and strCurrencyLetter.
        initView();

        CommonUtilities.alertSound(this, R.raw.coin_drops);

    }

    private void readFromBundle() {
        Bundle bundle = this.getIntent().getExtras();
        // The extra must hold a numeric string, or Float.parseFloat in initView throws.
        currentToken = bundle.getString("currentToken");
    }

    private void initView() {
        tv_token = findViewById(R.id.tv_token);

        // For example, "1234.5" formats as "1,234.50" with the currency letter in front; grouping
        // and decimal marks follow the default locale.
        tv_token.setText(strCurrencyLetter + String.format("%,.2f", Float.parseFloat(currentToken)));
    }

    public void onButtonClick(View view) {

        Bundle bundle = new Bundle();

        switch (view.getId()) {

            // Close and next do the same thing.
            case R.id.iv_close:
                bundle.putString("lolotype", "eats");
                ActivityController.startNextActivity(this, BaseHeaderActivity.class, bundle, true);
                finish();
                break;

            case R.id.btn_next:
                bundle.putString("lolotype", "eats");
                ActivityController.startNextActivity(this, BaseHeaderActivity.class, bundle, true);
                finish();
                break;

            default:
                break;
        }

    }

}
