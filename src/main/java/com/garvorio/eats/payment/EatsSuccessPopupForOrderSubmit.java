/*
 * Runs a title-less popup with a transparent window background that fills two text views from
 * intent extras and starts a frame animation and a sound. Its button stops the animation and hands
 * over to BaseHeaderActivity before this popup finishes.
 */
package com.garvorio.eats.payment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.utility.ActivityController;
import com.utility.AppUtils;
import com.utility.CommonUtilities;

/**
 * "Order placed": the bonus tokens the order earned and the new token balance (extras of AppUtils; "null" shows
 * as 0), with the coin animation and sound; done or close returns to the eats hub.
 */
public class EatsSuccessPopupForOrderSubmit extends Activity {

    /**
     * Kept as a field because onButtonClick must stop the same animation that onCreate started.
     */
    private AnimationDrawable frameAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // A touch outside the window does not close the popup, so the button is the way on to the
        // next screen.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.eats_popup_success_for_order_submit);
        show(R.id.tv_bonus_tokens, AppUtils.BUNDLE_BONUS_TOKENS);
        show(R.id.tv_token_balance, AppUtils.BUNDLE_NEW_TOKEN_BALANCE);
        ImageView iv_animation = findViewById(R.id.iv_animation);
        iv_animation.setBackgroundResource(R.drawable.coin_animation);
        // The background must be an AnimationDrawable, so coin_animation has to stay a
        // frame-animation resource or this cast fails.
        frameAnimation = (AnimationDrawable) iv_animation.getBackground();
        frameAnimation.start();
        CommonUtilities.alertSound(this, R.raw.coin_drops);
    }

    /**
     * Puts the currency label in front of the value. An extra of "12" shows the label followed by
     * "12". A missing extra or the text "null" shows the label followed by "0".
     */
    private void show(int id, String extra) {
        String value = getIntent().getStringExtra(extra);
        ((TextView) findViewById(id)).setText(getString(R.string.lbl_currency_letter_euro) + (value == null || value.equals("null") ? "0" : value));
    }

    /**
     * Stops the animation first, then starts BaseHeaderActivity with "lolotype" set to "eats", and
     * finishes this popup so it does not stay on the back stack.
     */
    public void onButtonClick(View v) {
        frameAnimation.stop();
        Bundle bundle = new Bundle();
        bundle.putString("lolotype", "eats");
        ActivityController.startNextActivity(this, BaseHeaderActivity.class, bundle, true);
        finish();
    }
}
