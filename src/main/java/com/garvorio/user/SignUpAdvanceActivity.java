/*
 * Second sign-up step. It takes the RegisterDataDto from the intent and fills three date spinners
 * and one checkbox per passion. On Next, isValid checks the form in a fixed order and only then
 * writes the answers into the same dto, which is passed to SignUpFinalActivity. Back leaves
 * without touching the dto.
 */
package com.garvorio.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.user.adapter.DateSpinnerAdapter;
import com.garvorio.user.dto.RegisterDataDto;
import com.utility.ActivityController;
import com.utility.DialogUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sign-up step 2: date of birth, age group, gender, home and work postcodes and passions.
 */
public class SignUpAdvanceActivity extends AppCompatActivity {

    /**
     * The newest year offered is the current year minus this value.
     */
    private static final int MINIMUM_AGE = 16;
    /**
     * The oldest year the year spinner offers.
     */
    private static final int FIRST_YEAR = 1950;

    /**
     * Received from the first step, filled in by isValid, then passed on unchanged otherwise.
     */
    private RegisterDataDto registerDataDto;
    private Spinner sp_day, sp_month, sp_year;
    private RadioGroup radiogroup_age, radiogroup_gender;
    private EditText et_home_postcode, et_work_postcode;
    private LinearLayout ll_passions;

    /**
     * Zero-pads single digits: 7 gives "07", 10 gives "10".
     */
    public static String pad(int c) {
        return c <= 9 ? "0" + c : "" + c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_advance);
        // The starting screen must put "registerDataDto" in the extras; without any extras,
        // getExtras() is null and this line throws.
        registerDataDto = (RegisterDataDto) getIntent().getExtras().getSerializable("registerDataDto");
        initView();
    }

    private void initView() {
        sp_day = findViewById(R.id.sp_day);
        sp_month = findViewById(R.id.sp_month);
        sp_year = findViewById(R.id.sp_year);
        radiogroup_age = findViewById(R.id.radiogroup_age);
        radiogroup_gender = findViewById(R.id.radiogroup_gender);
        et_home_postcode = findViewById(R.id.et_home_postcode);
        et_work_postcode = findViewById(R.id.et_work_postcode);
        ll_passions = findViewById(R.id.ll_passions);

        // The year list has lastYear − FIRST_YEAR + 1 entries, with index 0 holding lastYear. For
        // example, a lastYear 10 above FIRST_YEAR gives 11 entries, ending at FIRST_YEAR.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - MINIMUM_AGE;
        String[] years = new String[lastYear - FIRST_YEAR + 1];
        // Writing at index lastYear − year puts the newest year first.
        for (int year = lastYear; year >= FIRST_YEAR; year--) {
            years[lastYear - year] = String.valueOf(year);
        }
        // Days always run from 01 to 31 whatever month is chosen. An impossible pair such as month
        // "04" with day "31" is caught later by the strict parse.
        sp_day.setAdapter(new DateSpinnerAdapter(this, R.layout.view_item_spinner, padded(31)));
        sp_month.setAdapter(new DateSpinnerAdapter(this, R.layout.view_item_spinner, padded(12)));
        sp_year.setAdapter(new DateSpinnerAdapter(this, R.layout.view_item_spinner, years));

        // The tag holds the passion text that isValid collects later. isValid casts every child of
        // ll_passions to CheckBox, so the container must hold only these boxes.
        for (String passion : getResources().getStringArray(R.array.passions)) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(passion);
            checkBox.setTag(passion);
            ll_passions.addView(checkBox);
        }
    }

    /**
     * "01" to the given count, padded as the server's dates are.
     */
    private static String[] padded(int count) {
        // For count 12 this fills indices 0 to 11 with "01" to "12".
        String[] values = new String[count];
        for (int value = 1; value <= count; value++) {
            values[value - 1] = pad(value);
        }
        return values;
    }

    /**
     * Back calls onBackPressed. Next moves on only when isValid returns true, so the dto has been
     * filled before it is put in the bundle.
     */
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                if (isValid()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("registerDataDto", registerDataDto);
                    ActivityController.startNextActivity(this, SignUpFinalActivity.class, bundle, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the form and, when it holds, fills the remaining fields of the registration.
     */
    private boolean isValid() {
        // Joins the selected year, month and day as yyyy-MM-dd. Month and day come in already
        // padded, so they match the pattern below.
        String dob = sp_year.getSelectedItem() + "-" + sp_month.getSelectedItem() + "-" + sp_day.getSelectedItem();
        // A fixed locale makes the parse the same whatever the device's language.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        // A lenient parse would roll month "04" with day "31" over into the next month. A strict
        // one throws instead, and that date is then reported as invalid.
        serverFormat.setLenient(false);
        try {
            serverFormat.parse(dob);
        } catch (ParseException e) {
            DialogUtility.showMessageWithOk(getString(R.string.invalid_date_of_birth), this);
            return false;
        }
        // Checks run in a fixed order: date, age group, gender, home postcode, then work postcode.
        // The first failure shows its message and returns false, so the later checks do not run.
        if (radiogroup_age.getCheckedRadioButtonId() == View.NO_ID) {
            DialogUtility.showMessageWithOk(getString(R.string.select_age_group), this);
            return false;
        }
        if (radiogroup_gender.getCheckedRadioButtonId() == View.NO_ID) {
            DialogUtility.showMessageWithOk(getString(R.string.select_gender), this);
            return false;
        }
        // Trimmed and upper-cased before validation and storage, so " ab12 " is checked and saved
        // as "AB12".
        String homePostcode = et_home_postcode.getText().toString().trim().toUpperCase();
        String workPostcode = et_work_postcode.getText().toString().trim().toUpperCase();
        // The home postcode always goes through ValidationUtils.isValidPostCode.
        if (!ValidationUtils.isValidPostCode(homePostcode)) {
            et_home_postcode.setError(getString(R.string.invalid_postcode));
            et_home_postcode.requestFocus();
            return false;
        }
        // The work postcode is checked only when it is not empty, so an empty one is accepted and
        // stored as "".
        if (!workPostcode.isEmpty() && !ValidationUtils.isValidPostCode(workPostcode)) {
            et_work_postcode.setError(getString(R.string.invalid_postcode));
            et_work_postcode.requestFocus();
            return false;
        }

        // Checked boxes are gathered in layout order from their tags. With none checked, the join
        // below gives "".
        List<String> passions = new ArrayList<>();
        for (int i = 0; i < ll_passions.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) ll_passions.getChildAt(i);
            if (checkBox.isChecked()) {
                passions.add((String) checkBox.getTag());
            }
        }
        // The dto is written only after every check passes, so a failed attempt leaves it as it
        // was.
        registerDataDto.dob = dob;
        // Age group and gender are stored as the visible text of the checked radio buttons. Both
        // ids are known to be set because of the NO_ID checks above.
        registerDataDto.sAgeGroup = ((RadioButton) findViewById(radiogroup_age.getCheckedRadioButtonId())).getText().toString();
        registerDataDto.sGender = ((RadioButton) findViewById(radiogroup_gender.getCheckedRadioButtonId())).getText().toString();
        registerDataDto.sHomePostcode = homePostcode;
        registerDataDto.sWorkPostcode = workPostcode;
        registerDataDto.sPassionDetails = android.text.TextUtils.join(",", passions);
        return true;
    }
}
