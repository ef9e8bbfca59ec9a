/*
 * A popup activity that shows the three token figures from its extras, starts the coin frame
 * animation and plays the coin sound in onCreate. onButtonClick stops the animation, sets the
 * result for the button pressed and closes. The caller reads the "review" extra only when the
 * result is RESULT_OK.
 */
package com.garvorio.directory.scanpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvorio.R;
import com.utility.CommonUtilities;

/**
 * The tokens that a scan & pay earned (extras "tokensEarned", "bonusTokens", "newTokenBalance"), with the coin
 * animation and sound. It answers RESULT_OK with extra "review" = "yes" when the user chooses to review the
 * business, "no" when done; closing it answers RESULT_CANCELED.
 */
public class DirectorySuccessPopupForOrderSubmit extends Activity {

    /**
     * Set in onCreate and stopped in onButtonClick, so the animation never runs past the popup.
     */
    private AnimationDrawable frameAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout show as a card over the screen behind
        // it.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Touching outside does not close the popup, so it ends through onButtonClick or the
        // system back action.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.directory_popup_success_for_order_submit);
        // Each figure is prefixed with the currency letter by string concatenation. A missing
        // extra therefore shows as the letter followed by "null".
        String strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);
        ((TextView) findViewById(R.id.tv_tokens_earned)).setText(strCurrencyLetter + getIntent().getStringExtra("tokensEarned"));
        ((TextView) findViewById(R.id.tv_bonus_tokens)).setText(strCurrencyLetter + getIntent().getStringExtra("bonusTokens"));
        ((TextView) findViewById(R.id.tv_token_balance)).setText(strCurrencyLetter + getIntent().getStringExtra("newTokenBalance"));
        ImageView iv_animation = findViewById(R.id.iv_animation);
        iv_animation.setBackgroundResource(R.drawable.coin_animation);
        // The cast holds only while coin_animation is a frame-animation drawable; with any other
        // drawable it throws.
        frameAnimation = (AnimationDrawable) iv_animation.getBackground();
        frameAnimation.start();
        CommonUtilities.alertSound(this, R.raw.coin_drops);
    }

    public void onButtonClick(View v) {
        // Stopped first, whichever view was tapped.
        frameAnimation.stop();
        switch (v.getId()) {
            case R.id.btn_next:
                setResult(RESULT_OK, new Intent().putExtra("review", "yes"));
                break;
            case R.id.btn_done:
                setResult(RESULT_OK, new Intent().putExtra("review", "no"));
                break;
            default:
                // Any other view routed here, such as a close icon, cancels without a "review"
                // extra.
                setResult(RESULT_CANCELED);
        }
        finish();
    }
}
