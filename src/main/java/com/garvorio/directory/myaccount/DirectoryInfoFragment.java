/*
 * Shows and edits the signed-in user's profile: contact and address fields, postcodes, date of
 * birth, an age band, a gender and 29 interest check boxes. On creation it loads the cached user
 * from app preferences and posts the token and account id to the account endpoint. It then stores
 * the returned user under the same preference key and fills the form from it. Submitting validates
 * the form, copies the radio and check box choices into fields, posts the whole form to the update
 * endpoint and, on success, opens the account fragment. Date of birth is kept as a yyyy-MM-dd
 * string for the server and shown as dd/MM/yyyy, and the two age radio groups are made to behave
 * as one group.
 */
package com.garvorio.directory.myaccount;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.imageCaptured.PhotoSelectionDialog;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.user.ValidationUtils;
import com.garvorio.user.dto.UserBasicInfo;
import com.garvorio.user.wrapper.MyAccountResultWrapper;
import com.garvorio.user.wrapper.UpdateCustomerResultWrapper;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.squareup.picasso.Picasso;
import com.utility.Base64;
import com.utility.CommonUtilities;
import com.utility.CommonUtility;
import com.utility.DialogUtility;
import com.utility.MarshMallowPermission;
import com.utility.PreferenceUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryInfoFragment extends BaseFragment {

    private static final String TAG = DirectoryInfoFragment.class.getSimpleName();
    /**
     * Current user. It is first read from preferences in initView and then replaced by the server
     * copy in fetchAPI. It supplies the user and account ids sent in both requests.
     */
    private UserBasicInfo userBasicInfo;
    /**
     * Shared by both requests. It is shown before each call and dismissed first in every callback,
     * so it closes even when the fragment has been detached by then.
     */
    private ProgressDialog mProgressDialog;
    private ApiInterface apiInterface;

    //UI
    private EditText et_full_name, et_mobile, et_email, et_address, et_city, et_country, et_home_postcode, et_work_postcode;
    private CircleImageView iv_profileImage_base;
    /**
     * File path returned by the photo picker in onActivityResult; starts empty until a photo is
     * chosen.
     */
    private String selectProfileImage = "";
    /**
     * Bitmap decoded from selectProfileImage and shown in the avatar view.
     */
    private Bitmap background;
    private TextView tv_home_dob;
    private RadioGroup radiogroup_age, radiogroup_age2;
    private RadioButton radio_age1, radio_age2, radio_age3, radio_age4, radio_age5, radio_age6;
    private RadioGroup radiogroup_gender;
    private RadioButton radio_gender1, radio_gender2, radio_gender3;
    private CheckBox cb_passions1, cb_passions2, cb_passions3, cb_passions4, cb_passions5, cb_passions6, cb_passions7, cb_passions8, cb_passions9,
            cb_passions10, cb_passions11, cb_passions12, cb_passions13, cb_passions14, cb_passions15, cb_passions16, cb_passions17, cb_passions18,
            cb_passions19, cb_passions20, cb_passions21, cb_passions22, cb_passions23, cb_passions24, cb_passions25, cb_passions26, cb_passions27,
            cb_passions28, cb_passions29;
    /**
     * sAgeGroup and sGender stay null until setData copies the checked button labels into them.
     * callAPI trims them, so it must only run after setData.
     */
    private String sAgeGroup, sGender, sPassionDetails = "";
    public Button btn_next;
    /**
     * Selected passion tags in check box order. This array, not the comma string, is what callAPI
     * sends.
     */
    private JSONArray sPassionDetailsArray = new JSONArray();
    private String path = "";
    /**
     * Date of birth in yyyy-MM-dd form, as sent to the server. Empty means unset, which makes the
     * date picker open at its latest allowed date.
     */
    private String dob = "";
    /**
     * Guard shared by the two age groups. It is set false while one group clears the other, so the
     * callback that the clear triggers does nothing.
     */
    private boolean isChecking = true;
    /**
     * Id of the last age button picked in either group; starts at the first age button.
     */
    private int mCheckedId = R.id.radio_age1;

    /**
     * Takes no arguments; all state comes from preferences and the server once the view is
     * created.
     */
    public static DirectoryInfoFragment newInstance() {
        return new DirectoryInfoFragment();
    }

    /**
     * Must run before fetchAPI or callAPI, which both use apiInterface and the dialog. The dialog
     * is indeterminate and cannot be cancelled by back or by an outside touch, so the user waits
     * until a callback dismisses it.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. The API objects and the user loaded in initView must exist before
        // fetchAPI reads the account id, and the views must exist before its response fills them.
        view = inflater.inflate(R.layout.fragment_directory_myinfo, container, false);
        MarshMallowPermission.checkPermission(getActivity());
        buildObjectForHandlingAPI();
        initView();
        fetchAPI();
        return view;
    }

    private void initView() {
        // Read before any request because fetchAPI takes the account id from this object.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        iv_profileImage_base = view.findViewById(R.id.iv_profileImage_base);
        et_full_name = view.findViewById(R.id.et_full_name);
        et_mobile = view.findViewById(R.id.et_mobile);
        // Mobile and email are shown but locked. isValid still requires them and callAPI still
        // sends them, so setValue must have filled them.
        et_mobile.setEnabled(false);
        et_email = view.findViewById(R.id.et_email);
        et_email.setEnabled(false);
        et_address = view.findViewById(R.id.et_address);
        et_city = view.findViewById(R.id.et_city);
        et_country = view.findViewById(R.id.et_country);
        et_home_postcode = view.findViewById(R.id.et_home_postcode);
        et_work_postcode = view.findViewById(R.id.et_work_postcode);
        tv_home_dob = view.findViewById(R.id.tv_home_dob);
        tv_home_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        radiogroup_age = view.findViewById(R.id.radiogroup_age);
        radio_age1 = view.findViewById(R.id.radio_age1);
        radio_age2 = view.findViewById(R.id.radio_age2);
        radio_age3 = view.findViewById(R.id.radio_age3);
        radiogroup_age2 = view.findViewById(R.id.radiogroup_age2);
        radio_age4 = view.findViewById(R.id.radio_age4);
        radio_age5 = view.findViewById(R.id.radio_age5);
        radio_age6 = view.findViewById(R.id.radio_age6);
        // The six age buttons sit in two groups, so picking one here clears the other group.
        // Trace: choosing radio_age2 sets isChecking false and clears radiogroup_age2. That
        // group's listener then gets NO_ID, skips its body and resets isChecking to true, and this
        // listener sets it true again.
        radiogroup_age.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != View.NO_ID && isChecking) {
                    isChecking = false;
                    radiogroup_age2.clearCheck();
                    mCheckedId = checkedId;
                }
                isChecking = true;
            }
        });
        // Mirror of the listener above for the second group: a pick here clears the first group
        // under the same isChecking guard.
        radiogroup_age2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != View.NO_ID && isChecking) {
                    isChecking = false;
                    radiogroup_age.clearCheck();
                    mCheckedId = checkedId;
                }
                isChecking = true;
            }
        });
        radiogroup_gender = view.findViewById(R.id.radiogroup_gender);
        radio_gender1 = view.findViewById(R.id.radio_gender1);
        radio_gender2 = view.findViewById(R.id.radio_gender2);
        radio_gender3 = view.findViewById(R.id.radio_gender3);
        cb_passions1 = view.findViewById(R.id.cb_passions1);
        cb_passions2 = view.findViewById(R.id.cb_passions2);
        cb_passions3 = view.findViewById(R.id.cb_passions3);
        cb_passions4 = view.findViewById(R.id.cb_passions4);
        cb_passions5 = view.findViewById(R.id.cb_passions5);
        cb_passions6 = view.findViewById(R.id.cb_passions6);
        cb_passions7 = view.findViewById(R.id.cb_passions7);
        cb_passions8 = view.findViewById(R.id.cb_passions8);
        cb_passions9 = view.findViewById(R.id.cb_passions9);
        cb_passions10 = view.findViewById(R.id.cb_passions10);
        cb_passions11 = view.findViewById(R.id.cb_passions11);
        cb_passions12 = view.findViewById(R.id.cb_passions12);
        cb_passions13 = view.findViewById(R.id.cb_passions13);
        cb_passions14 = view.findViewById(R.id.cb_passions14);
        cb_passions15 = view.findViewById(R.id.cb_passions15);
        cb_passions16 = view.findViewById(R.id.cb_passions16);
        cb_passions17 = view.findViewById(R.id.cb_passions17);
        cb_passions18 = view.findViewById(R.id.cb_passions18);
        cb_passions19 = view.findViewById(R.id.cb_passions19);
        cb_passions20 = view.findViewById(R.id.cb_passions20);
        cb_passions21 = view.findViewById(R.id.cb_passions21);
        cb_passions22 = view.findViewById(R.id.cb_passions22);
        cb_passions23 = view.findViewById(R.id.cb_passions23);
        cb_passions24 = view.findViewById(R.id.cb_passions24);
        cb_passions25 = view.findViewById(R.id.cb_passions25);
        cb_passions26 = view.findViewById(R.id.cb_passions26);
        cb_passions27 = view.findViewById(R.id.cb_passions27);
        cb_passions28 = view.findViewById(R.id.cb_passions28);
        cb_passions29 = view.findViewById(R.id.cb_passions29);
        btn_next = view.findViewById(R.id.btn_next);
        // Opens the photo picker activity with request code 1, the code onActivityResult checks
        // for.
        iv_profileImage_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentHeader = new Intent(getActivity(), PhotoSelectionDialog.class);
                intentHeader.putExtra("type", 1);
                startActivityForResult(intentHeader, 1);
            }
        });
        // Submit path. isValid stops at the first bad field, and setData must run before callAPI
        // because callAPI reads the age, gender and passion values it fills.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    setData();
                    callAPI();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 is handled, so a cancelled pick leaves the
        // current image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    selectProfileImage = data.getStringExtra("path");
                    // Decodes the chosen file at 300 by 300 before passing it on to the avatar
                    // view, with the camera icon as placeholder.
                    background = CommonUtility.decodeFile(300, 300, selectProfileImage);
                    localMaskImage(background, iv_profileImage_base, android.R.drawable.ic_menu_camera);
                }
            }
        }
    }

    private void localMaskImage(Bitmap image, ImageView imageView, int placeholder) {
        // Lets CommonUtility build the bitmap for the target view and placeholder, then shows the
        // result in that view.
        Bitmap fullimage = CommonUtility.getAspectBitmap(getActivity(),
                image, imageView, placeholder);
        imageView.setImageBitmap(fullimage);
    }

    private void showDatePicker() {
        // Earliest selectable date is today's month and day in 1950, since only the year field is
        // replaced.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, 1950);

        Calendar c2 = Calendar.getInstance();
        // Latest selectable date is exactly sixteen years before today. It is also the initial
        // date when no dob is set.
        c2.add(Calendar.YEAR, -16);

        int month = c2.get(Calendar.MONTH);
        int day = c2.get(Calendar.DAY_OF_MONTH);
        int year = c2.get(Calendar.YEAR);

        // A saved dob moves the initial date to it. A dob that fails to parse falls back to the
        // current date through getDateFromString.
        if (dob != null && !dob.isEmpty()) {
            Calendar from = Calendar.getInstance();
            from.setTime(getDateFromString(dob));
            month = from.get(Calendar.MONTH);
            day = from.get(Calendar.DAY_OF_MONTH);
            year = from.get(Calendar.YEAR);
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day, and only the date parts are
                // replaced. The picked date is stored in server form and shown in UK form.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dob = convertToStringInServerFormat(newDate.getTime());
                tv_home_dob.setText(convertDateToStringInUKFormat(newDate.getTime()));
            }

        }, year, month, day);
        dialog.getDatePicker().setMinDate(c1.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
        dialog.show();
    }

    private void setValue() {
        // A null or blank image URL shows the default user icon. Otherwise Picasso loads the URL,
        // with a progress placeholder and the same icon on error.
        if (userBasicInfo.image != null) {
            if (!userBasicInfo.image.trim().equals("")) {
                Picasso.with(getActivity())
                        .load(userBasicInfo.image)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.menu_user)
                        .into(iv_profileImage_base);

            } else {
                iv_profileImage_base.setImageResource(R.drawable.menu_user);
            }
        } else {
            iv_profileImage_base.setImageResource(R.drawable.menu_user);
        }
        et_full_name.setText(userBasicInfo.name);
        et_mobile.setText(userBasicInfo.mobileNo);
        et_email.setText(userBasicInfo.email);
        et_address.setText(userBasicInfo.address);
        et_city.setText(userBasicInfo.city);
        et_country.setText(userBasicInfo.country);
        et_home_postcode.setText(userBasicInfo.homePostcode);
        et_work_postcode.setText(userBasicInfo.workPostcode);
        // The server dob is read as yyyy-MM-dd and shown as dd/MM/yyyy. It is kept unchanged in
        // dob, so an untouched form resends the same value.
        if (userBasicInfo.dob != null && !userBasicInfo.dob.isEmpty()) {
            String dateString = convertDateStringInUKFormat(userBasicInfo.dob);
            tv_home_dob.setText(dateString);
            dob = userBasicInfo.dob;
        }
        // Matching is against the button label text and is case-sensitive. If no label matches, no
        // age button is checked and isValid will ask for one. Checking a button here also runs the
        // group listeners, which clear the other group.
        if (radio_age1.getText().equals(userBasicInfo.ageGroup)) {
            radio_age1.setChecked(true);
        } else if (radio_age2.getText().equals(userBasicInfo.ageGroup)) {
            radio_age2.setChecked(true);
        } else if (radio_age3.getText().equals(userBasicInfo.ageGroup)) {
            radio_age3.setChecked(true);
        } else if (radio_age4.getText().equals(userBasicInfo.ageGroup)) {
            radio_age4.setChecked(true);
        } else if (radio_age5.getText().equals(userBasicInfo.ageGroup)) {
            radio_age5.setChecked(true);
        } else if (radio_age6.getText().equals(userBasicInfo.ageGroup)) {
            radio_age6.setChecked(true);
        }
        // Gender is matched against the labels ignoring case. A null gender matches nothing,
        // because equalsIgnoreCase returns false for null.
        if (radio_gender1.getText().toString().equalsIgnoreCase(userBasicInfo.gender)) {
            radio_gender1.setChecked(true);
        } else if (radio_gender2.getText().toString().equalsIgnoreCase(userBasicInfo.gender)) {
            radio_gender2.setChecked(true);
        } else if (radio_gender3.getText().toString().equalsIgnoreCase(userBasicInfo.gender)) {
            radio_gender3.setChecked(true);
        }
        // The stored passions are a comma string, and each part is compared with each check box
        // tag using equals. Example: A,B checks the boxes tagged A and B, but A, B yields " B"
        // with a leading space, which matches no tag. Boxes are only ever checked here, never
        // unchecked.
        if (userBasicInfo.passionDetails != null) {
            String passions[] = userBasicInfo.passionDetails.split(",");
            if (Arrays.asList(passions).contains(cb_passions1.getTag())) {
                cb_passions1.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions2.getTag())) {
                cb_passions2.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions3.getTag())) {
                cb_passions3.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions4.getTag())) {
                cb_passions4.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions5.getTag())) {
                cb_passions5.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions6.getTag())) {
                cb_passions6.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions7.getTag())) {
                cb_passions7.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions8.getTag())) {
                cb_passions8.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions9.getTag())) {
                cb_passions9.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions10.getTag())) {
                cb_passions10.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions11.getTag())) {
                cb_passions11.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions12.getTag())) {
                cb_passions12.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions13.getTag())) {
                cb_passions13.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions14.getTag())) {
                cb_passions14.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions15.getTag())) {
                cb_passions15.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions16.getTag())) {
                cb_passions16.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions17.getTag())) {
                cb_passions17.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions18.getTag())) {
                cb_passions18.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions19.getTag())) {
                cb_passions19.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions20.getTag())) {
                cb_passions20.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions21.getTag())) {
                cb_passions21.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions22.getTag())) {
                cb_passions22.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions23.getTag())) {
                cb_passions23.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions24.getTag())) {
                cb_passions24.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions25.getTag())) {
                cb_passions25.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions26.getTag())) {
                cb_passions26.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions27.getTag())) {
                cb_passions27.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions28.getTag())) {
                cb_passions28.setChecked(true);
            }
            if (Arrays.asList(passions).contains(cb_passions29.getTag())) {
                cb_passions29.setChecked(true);
            }

        }
    }

    private void setData() {
        // The first group is read, then the second group overrides it if it has a selection. The
        // listeners keep at most one group checked, so only one value lands. If no case matches,
        // sAgeGroup keeps its previous value.
        switch (radiogroup_age.getCheckedRadioButtonId()) {
            case R.id.radio_age1:
                sAgeGroup = radio_age1.getText().toString();
                break;
            case R.id.radio_age2:
                sAgeGroup = radio_age2.getText().toString();
                break;
            case R.id.radio_age3:
                sAgeGroup = radio_age3.getText().toString();
                break;
        }
        switch (radiogroup_age2.getCheckedRadioButtonId()) {
            case R.id.radio_age4:
                sAgeGroup = radio_age4.getText().toString();
                break;
            case R.id.radio_age5:
                sAgeGroup = radio_age5.getText().toString();
                break;
            case R.id.radio_age6:
                sAgeGroup = radio_age6.getText().toString();
                break;
        }
        // Gender is the checked button's label text, sent as is apart from trimming.
        switch (radiogroup_gender.getCheckedRadioButtonId()) {
            case R.id.radio_gender1:
                sGender = radio_gender1.getText().toString();
                break;
            case R.id.radio_gender2:
                sGender = radio_gender2.getText().toString();
                break;
            case R.id.radio_gender3:
                sGender = radio_gender3.getText().toString();
                break;
        }
        // start from an empty selection so a repeated submit doesn't send passions twice
        sPassionDetails = "";
        sPassionDetailsArray = new JSONArray();
        // Tags are collected in box order 1 to 29, so the sent array follows that order whatever
        // order the boxes were ticked in.
        getValueFromCheckBox(cb_passions1);
        getValueFromCheckBox(cb_passions2);
        getValueFromCheckBox(cb_passions3);
        getValueFromCheckBox(cb_passions4);
        getValueFromCheckBox(cb_passions5);
        getValueFromCheckBox(cb_passions6);
        getValueFromCheckBox(cb_passions7);
        getValueFromCheckBox(cb_passions8);
        getValueFromCheckBox(cb_passions9);
        getValueFromCheckBox(cb_passions10);
        getValueFromCheckBox(cb_passions11);
        getValueFromCheckBox(cb_passions12);
        getValueFromCheckBox(cb_passions13);
        getValueFromCheckBox(cb_passions14);
        getValueFromCheckBox(cb_passions15);
        getValueFromCheckBox(cb_passions16);
        getValueFromCheckBox(cb_passions17);
        getValueFromCheckBox(cb_passions18);
        getValueFromCheckBox(cb_passions19);
        getValueFromCheckBox(cb_passions20);
        getValueFromCheckBox(cb_passions21);
        getValueFromCheckBox(cb_passions22);
        getValueFromCheckBox(cb_passions23);
        getValueFromCheckBox(cb_passions24);
        getValueFromCheckBox(cb_passions25);
        getValueFromCheckBox(cb_passions26);
        getValueFromCheckBox(cb_passions27);
        getValueFromCheckBox(cb_passions28);
        getValueFromCheckBox(cb_passions29);
    }

    /**
     * Appends a checked box's tag to both the comma string and the JSON array, with no leading
     * comma before the first tag. Example: ticking the boxes tagged A and C gives A,C and
     * ["A","C"]. An unchecked box adds nothing.
     */
    private void getValueFromCheckBox(CheckBox cb_passion) {
        if (cb_passion.isChecked()) {
            if (sPassionDetails.trim().isEmpty()) {
                sPassionDetails = cb_passion.getTag().toString();
                sPassionDetailsArray.put(cb_passion.getTag().toString());
            } else {
                sPassionDetails = sPassionDetails + "," + cb_passion.getTag().toString();
                sPassionDetailsArray.put(cb_passion.getTag().toString());
            }
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure. A failing text field gets
     * focus and an inline error, and a missing radio choice gets a toast. Returns true only when
     * every check passes.
     */
    private boolean isValid() {
        if (et_full_name.getText().toString().trim().length() == 0) {
            et_full_name.requestFocus();
            et_full_name.setError("Enter Your Full Name");
            return false;
        }
        if (et_mobile.getText().toString().trim().length() == 0) {
            et_mobile.requestFocus();
            et_mobile.setError("Enter Your Mobile No");
            return false;
        }
        if (et_email.getText().toString().trim().length() == 0) {
            et_email.requestFocus();
            et_email.setError("Enter Your Valid Email ID");
            return false;
        }
        if (et_address.getText().toString().trim().length() == 0) {
            et_address.requestFocus();
            et_address.setError("Enter Your Address");
            return false;
        }
        if (et_city.getText().toString().trim().length() == 0) {
            et_city.requestFocus();
            et_city.setError("Enter Your City");
            return false;
        }
        if (et_country.getText().toString().trim().length() == 0) {
            et_country.requestFocus();
            et_country.setError("Enter Your Country");
            return false;
        }
        if (et_home_postcode.getText().toString().trim().length() == 0) {
            et_home_postcode.requestFocus();
            et_home_postcode.setError("Enter Your Home Postcode");
            return false;
        } else if (!ValidationUtils.isValidPostCode(et_home_postcode.getText().toString().toUpperCase())) {
            et_home_postcode.requestFocus();
            et_home_postcode.setError("Enter Valid Postcode");
            return false;
        }
        // An age counts as chosen when either of the two groups has a checked button.
        if (radiogroup_age.getCheckedRadioButtonId() == View.NO_ID && radiogroup_age2.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(getActivity(), "Please Select Your Age", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (radiogroup_gender.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(getActivity(), "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The work postcode is optional: blank passes, and anything else must be a valid postcode.
        if (!et_work_postcode.getText().toString().trim().equals("")) {
            if (!ValidationUtils.isValidPostCode(et_work_postcode.getText().toString().toUpperCase().trim())) {
                et_work_postcode.requestFocus();
                et_work_postcode.setError("Enter Valid Postcode");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void fetchAPI() {
        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, so the request still goes out with whatever
            // keys were added.
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //convert json object to body
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        Call<MyAccountResultWrapper> call = apiInterface.myAccount(body);
        call.enqueue(new Callback<MyAccountResultWrapper>() {
            @Override
            public void onResponse(Call<MyAccountResultWrapper> call, Response<MyAccountResultWrapper> response) {
                mProgressDialog.dismiss();
                // The callback can arrive after the fragment is removed. Returning here avoids
                // calling getActivity and getString without a host.
                if (!isAdded()) return;
                try {
                    // A null body or missing nested fields throw here and end in the generic
                    // server alert from the catch. Error code 0 means success: the returned user
                    // replaces the cached one in memory and in preferences before the form is
                    // filled.
                    if (response.body().myAccountResult.errorDetails.errorCode == 0) {
                        userBasicInfo = response.body().myAccountResult.userBasicInfo;
                        PreferenceUtility.saveObjectInAppPreference(getActivity(), userBasicInfo, "LOLO_PREF");
                        setValue();
                    } else {
                        DialogUtility.showMessageWithOk(response.body().myAccountResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<MyAccountResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // With no connectivity the network message is shown; otherwise the generic server
                // alert is shown.
                if (!CommonUtilities.checkConnectivity(getActivity()))
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.server_alert), getActivity());
            }
        });
    }

    /**
     * Compresses the bitmap to PNG and Base64-encodes the bytes. PNG is lossless, so the quality
     * argument has no effect.
     */
    private String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
        return Base64.encodeBytes(baos.toByteArray());
    }

    /**
     * setData must run first, because sAgeGroup and sGender are trimmed here.
     */
    private void callAPI() {
        mProgressDialog.show();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("userid", userBasicInfo.userId);
            jsonObject.put("userName", et_full_name.getText().toString().trim());
            jsonObject.put("AccountID", userBasicInfo.accountId);
            jsonObject.put("Mobile", et_mobile.getText().toString().trim());
            jsonObject.put("sEmail", et_email.getText().toString().trim());
            jsonObject.put("Address", et_address.getText().toString().trim());
            jsonObject.put("city", et_city.getText().toString().trim());
            jsonObject.put("country", et_country.getText().toString().trim());
            jsonObject.put("sHomePostcode", et_home_postcode.getText().toString().trim());
            jsonObject.put("sWorkPostcode", et_work_postcode.getText().toString().trim());
            jsonObject.put("sAgeGroup", sAgeGroup.trim());
            jsonObject.put("sGender", sGender.trim());
            // Passions go as a JSON array, while DOB goes as the stored yyyy-MM-dd string, which
            // is empty if never set.
            jsonObject.put("sPassionDetails", sPassionDetailsArray);
            jsonObject.put("DOB", dob);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //convert json object to body
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        //Now make and call the api
        Call<UpdateCustomerResultWrapper> call = apiInterface.userUpdateDetailsAPI(body);
        call.enqueue(new Callback<UpdateCustomerResultWrapper>() {
            @Override
            public void onResponse(Call<UpdateCustomerResultWrapper> call, Response<UpdateCustomerResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // HTTP 400 is reported as bad input without reading the body. Other codes go
                    // on to the error details in the body.
                    if (response.code() == 400) {
                        Toast.makeText(getActivity(), "You have entered wrong data.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Error code 0 opens the account fragment through the host, which must be
                        // a BaseHeaderActivity. Any other code shows the server's message.
                        if (response.body().updateCustomerDetails.errorDetails.errorCode == 0) {
                            ((BaseHeaderActivity) getActivity()).addFragment(DirectoryAccountFragment.newInstance(), true,
                                    DirectoryAccountFragment.class.getName(), true);
                        } else {
                            DialogUtility.showMessageWithOk(response.body().updateCustomerDetails.errorDetails.errorMessage, getActivity());
                        }
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<UpdateCustomerResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // String.valueOf turns a null message into the text "null" for the log call.
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getActivity())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    private String convertDateToStringInUKFormat(Date date) {
        // Renders a Date as day/month/year using the device's default locale and time zone.
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    private String convertDateStringInUKFormat(String dateString) {
        return convertDateToStringInUKFormat(getDateFromString(dateString));
    }

    /**
     * Parses a yyyy-MM-dd string. On any failure, including null input, it returns the current
     * date instead of throwing, so callers always get a Date.
     */
    private Date getDateFromString(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(dateString);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * Formats a Date as yyyy-MM-dd, the same pattern getDateFromString parses, so stored and
     * picked values round-trip.
     */
    private String convertToStringInServerFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
