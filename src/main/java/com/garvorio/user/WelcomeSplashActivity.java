/*
 * Routes the user to a section of BaseHeaderActivity chosen by the "lolotype" extra. onCreate asks
 * for location permission if it is missing, builds the progress dialog, reads lolotype, which is
 * empty when there are no extras, and then lets initView choose a branch. For "eats", "local" or
 * "mall", compared ignoring case, it hides the back arrow, shows that section's splash background,
 * and after 2000 ms on a main-thread Handler opens BaseHeaderActivity with the type in lower case.
 * Any other value leaves the screen showing, and onButtonClick then routes taps to a section or to
 * LoginActivity.
 */
package com.garvorio.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.utility.ActivityController;
import com.utility.MarshMallowPermission;

public class WelcomeSplashActivity extends AppCompatActivity {

    private ImageView img_back;
    private RelativeLayout rl_splash;
    public ProgressDialog mProgressDialog;
    /**
     * Must be set by readFromBundle before initView calls equalsIgnoreCase on it.
     */
    private String lolotype;
    MarshMallowPermission marshMallowPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        /*Check Permissions For Location*/
        marshMallowPermission = new MarshMallowPermission(WelcomeSplashActivity.this);
        if (!marshMallowPermission.checkPermissionForLocation()) {
            marshMallowPermission.requestPermissionForLocation();
        }
        buildObjectForHandlingAPI();
        // Runs before initView because initView branches on lolotype.
        readFromBundle();
        initView();
    }


    private void buildObjectForHandlingAPI() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    private void readFromBundle() {
        try {
            lolotype = getIntent().getExtras().getString("lolotype");
        } catch (Exception e) {
            lolotype = "";
        }
    }

    private void initView() {
        rl_splash = findViewById(R.id.rl_splash);
        img_back = findViewById(R.id.img_back);

        // An empty or unknown type matches no branch, so no timer is posted and the back arrow
        // stays visible.
        if (lolotype.equalsIgnoreCase("eats")) {

            img_back.setVisibility(View.GONE);
            rl_splash.setBackground(getResources().getDrawable(R.drawable.splash_eats));

            /**
             * Delay of 2 secs before moving to next activity
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Bundle bundle = new Bundle();
                    // The type is forwarded in lower case whatever case arrived, so "EATS" is sent
                    // on as "eats".
                    bundle.putString("lolotype", "eats");
                    ActivityController.startNextActivity(WelcomeSplashActivity.this, BaseHeaderActivity.class, bundle, true);
                    finish();

                }
            }, 2000);

        } else if (lolotype.equalsIgnoreCase("local")) {

            img_back.setVisibility(View.GONE);
            rl_splash.setBackground(getResources().getDrawable(R.drawable.splash_directory));

            /**
             * Delay of 2 secs before moving to next activity
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Bundle bundle = new Bundle();
                    bundle.putString("lolotype", "local");
                    ActivityController.startNextActivity(WelcomeSplashActivity.this, BaseHeaderActivity.class, bundle, true);
                    finish();

                }
            }, 2000);


        } else if (lolotype.equalsIgnoreCase("mall")) {

            img_back.setVisibility(View.GONE);
            rl_splash.setBackground(getResources().getDrawable(R.drawable.splash_mall));

            /**
             * Delay of 2 secs before moving to next activity
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Bundle bundle = new Bundle();
                    bundle.putString("lolotype", "mall");
                    ActivityController.startNextActivity(WelcomeSplashActivity.this, BaseHeaderActivity.class, bundle, true);
                    finish();


                }
            }, 2000);


        }
    }

    /**
     * method to invoke click events for views
     *
     * @param v clicked view
     */
    public void onButtonClick(View v) {
        // A fresh bundle is made on each tap and filled only by the case that needs it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.rl_eats:
                bundle.putString("lolotype", "eats");
                ActivityController.startNextActivity(WelcomeSplashActivity.this, BaseHeaderActivity.class, bundle, true);
                break;
            case R.id.rl_local:
                bundle.putString("lolotype", "local");
                ActivityController.startNextActivity(WelcomeSplashActivity.this, BaseHeaderActivity.class, bundle, true);
                break;
            case R.id.rl_mall:
                // The mall tile opens LoginActivity with no lolotype, unlike the eats and local
                // tiles.
                ActivityController.startNextActivity(WelcomeSplashActivity.this, LoginActivity.class, false);
                break;
            default:
                break;
        }
    }


}
