/*
 * Shows the terms text and, when the user taps continue, saves true under the "termsAndCondition"
 * preference and opens BaseHeaderActivity with lolotype passed on under the same key.
 * readFromBundle runs before initView so that the listener has a value to read. The finish flag
 * given to the controller is false only when lolotype is exactly "mall".
 */
package com.garvorio.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.utility.ActivityController;
import com.utility.PreferenceUtility;

/**
 * Activity responsible for showing terms and condition to user
 */

public class TermsAndConditionActivity extends AppCompatActivity {
	private String lolotype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_condition);
		readFromBundle();
		initView();
	}

	/**
	 * method to initialise views
	 */
	private void initView() {

		TextView textView_terms = findViewById(R.id.termsAndCondition_textView_terms);
		textView_terms.setText(getText(R.string.terms_and_condition));

		View textViewContinue = findViewById(R.id.termsAndCondition_textView_continue);

		textViewContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PreferenceUtility.saveBooleanInPreference(TermsAndConditionActivity.this, "termsAndCondition", true);

				Bundle bundle = new Bundle();
				bundle.putString("lolotype", lolotype);

				/**
				 * If lolo type is MALL,no need to invoke finish() method
				 * */
				boolean needFinish = !lolotype.equals("mall");

				ActivityController.startNextActivity(TermsAndConditionActivity.this, BaseHeaderActivity.class, bundle, needFinish);

			}
		});
	}

	private void readFromBundle() {
		try {
			lolotype = getIntent().getExtras().getString("lolotype");
		} catch (Exception e) {
			// With no extras, getExtras() returns null and the exception sets lolotype to empty,
			// which counts as not "mall".
			lolotype = "";
		}

	}
}
