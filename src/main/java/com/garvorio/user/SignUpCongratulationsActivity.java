package com.garvorio.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.user.dashboard.ui.DashboardActivity;
import com.utility.ActivityController;

/**
 * Shown once a new account is registered and signed in; leads on to the home dashboard.
 */
public class SignUpCongratulationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_congratulations);
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.btn_next) {
            ActivityController.startNextActivity(this, DashboardActivity.class, true);
        }
    }
}
