/*
 * Shows a transparent, untitled popup after an order is submitted: it plays a coin animation and
 * sound, then fills the merchant, customer and amount labels from the launching intent's extras.
 * onCreate loads the currency strings, then calls init to find views and start the media, then
 * readFromBundle to write text into those views. The done and close clicks end the popup. Each
 * stops the animation, releases the player and opens BaseHeaderActivity with the lolotype value
 * derived from the incoming fragment_no.
 */
package com.garvorio.merchant;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.utility.ActivityController;

public class SaleSuccessPopupForOrderSubmit extends Activity {

    /**
     * These hold the intent extras after the literal text "null" has been replaced.
     */
    private String merchant, customer, unPaid, discount, toPay, lolotype;
    private TextView tv_merchant, tv_customer, tv_unPaid, tv_discount, tv_toPay;
    private Button btn_done;
    private LinearLayout ll_collect, ll_collecting;
    private ImageView iv_animation;
    private AnimationDrawable frameAnimation;
    private MediaPlayer player;
    private String strCurrencySymbol;

    private String strCurrencyLetter;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Tapping outside does not close the popup, so the animation and player are only cleaned
        // up through onButtonClick.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.merchant_popup_success_for_order_submit);

        // These are read before readFromBundle, which puts the letter before unPaid and discount
        // and the symbol before toPay.
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        // init must run first because readFromBundle writes into the text views that init finds.
        init();
        readFromBundle();

    }

    private void init() {

        ll_collect = findViewById(R.id.ll_collect);
        ll_collecting = findViewById(R.id.ll_collecting);
        btn_done = findViewById(R.id.btn_done);
        iv_animation = findViewById(R.id.iv_animation);
        iv_animation.setBackgroundResource(R.drawable.coin_animation);
        // The cast works only while coin_animation is an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        frameAnimation = (AnimationDrawable) iv_animation.getBackground();
        player = MediaPlayer.create(this, R.raw.coin_drops);

        tv_merchant = findViewById(R.id.tv_merchant);
        tv_customer = findViewById(R.id.tv_customer);
        tv_unPaid = findViewById(R.id.tv_unPaid);
        tv_discount = findViewById(R.id.tv_discount);
        tv_toPay = findViewById(R.id.tv_toPay);

        frameAnimation.start();
        player.start();
        // Looping is switched off, so the coin sound plays once.
        player.setLooping(false);

    }


    private void readFromBundle() {
        merchant = getIntent().getExtras().getString("merchant");
        customer = getIntent().getExtras().getString("customer");
        unPaid = getIntent().getExtras().getString("unPaid");
        discount = getIntent().getExtras().getString("discount");
        toPay = getIntent().getExtras().getString("toPay");
        // fragment_no defaults to 1. A value of 2 gives "local", 3 gives "mall", and any other
        // value, such as 1 or 4, gives "eats".
        int fragment_no = getIntent().getExtras().getInt("fragment_no", 1);
        lolotype = fragment_no == 2 ? "local" : fragment_no == 3 ? "mall" : "eats";


        // Extras holding the text "null" are cleared. Names become empty and amounts become "0",
        // so the parseFloat calls below succeed.
        if (merchant.equals("null"))
            merchant = "";

        if (customer.equals("null"))
            customer = "";

        if (unPaid.equals("null"))
            unPaid = "0";

        if (discount.equals("null"))
            discount = "0";

        if (toPay.equals("null"))
            toPay = "0";

        tv_merchant.setText(merchant);
        tv_customer.setText(customer);
        // For example, an unPaid of "1234.5" is parsed and formatted with grouping and two
        // decimals as "1,234.50" (separators follow the default locale), then prefixed with the
        // currency letter.
        tv_unPaid.setText(strCurrencyLetter + String.format("%,.2f", (Float.parseFloat(unPaid))));
        tv_discount.setText(strCurrencyLetter + String.format("%,.2f", (Float.parseFloat(discount))));
        tv_toPay.setText(strCurrencySymbol + String.format("%,.2f", (Float.parseFloat(toPay))));
    }

    /**
     * Both handled ids run the same steps. After release the player cannot be used again, which is
     * acceptable because finish follows immediately.
     */
    public void onButtonClick(View v) {

        Bundle bundle = new Bundle();
        switch (v.getId()) {

            case R.id.btn_done:

                frameAnimation.stop();
                player.release();
                bundle.putString("lolotype", lolotype);
                ActivityController.startNextActivity(this, BaseHeaderActivity.class, bundle, true);
                finish();
                break;

            case R.id.iv_close:
                frameAnimation.stop();
                player.release();
                bundle.putString("lolotype", lolotype);
                ActivityController.startNextActivity(this, BaseHeaderActivity.class, bundle, true);
                finish();
                break;

        }
    }
}
