/*
 * Shows a user's transaction and token totals for a date range and fetches them again whenever
 * either end of the range changes. onCreateView builds the Retrofit service and the progress
 * dialog. setView then loads the stored user, fills the header, sets the default range and makes
 * the first request. Tapping a date label opens a picker that stores the chosen day in fromDate or
 * toDate and rewrites the label. The label's TextWatcher then calls callAPI, which posts the range
 * and account id and writes the totals, or zeros, into the labels. Each picker limits its choices
 * by the other end, so the range stays ordered.
 */
package com.garvorio.directory.mytransaction;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.squareup.picasso.Picasso;
import com.utility.CommonUtilities;
import com.utility.DateUtility;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryTransactionDashboardFragment extends Fragment {
    public View view;
    private ApiInterface apiInterface;
    private static final String TAG = DirectoryTransactionDashboardFragment.class.getSimpleName();
    private UserBasicInfo userBasicInfo;

    // Progress Dialog Object
    private ProgressDialog mProgressDialog;
    /**
     * Result labels filled by callAPI; the error-code branch and onFailure reset them to 0, while
     * a thrown exception leaves them as they were.
     */
    private TextView tv_transactions, tv_name, tv_tokens_received, tv_tokens_earned, tv_ref_tokens_earned, tv_cash_save, tv_bonus_token_earned,tv_review_tokens_earned,tv_current_bal,tv_profile;
    private String strCurrencySymbol, strCurrencyLetter;
    /**
     * Range bounds sent as Fromdate and Todate; the pickers store them as yyyy-MM-dd, and both
     * pickers parse them back with that pattern to set their limits.
     */
    private String fromDate, toDate;
    private CircleImageView iv_profile;
    /**
     * Tappable labels showing the range as dd/MM/yyyy; changes to their text are what trigger a
     * new request.
     */
    private TextView from_date,to_date;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view= inflater.inflate(R.layout.fragment_directory_transaction_dashboard, container, false);
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        // Must run before setView, because setView ends by calling callAPI, which uses
        // apiInterface and mProgressDialog.
        buildObjectForHandlingAPI();

        setView();

        return view;
    }



    private void setView() {

        // Fields of this object are read below and in callAPI without a null check, so a stored
        // user is assumed to exist.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");


        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        iv_profile = view.findViewById(R.id.iv_profile);
        tv_name = view.findViewById(R.id.tv_name);
        tv_profile = view.findViewById(R.id.tv_profile);
        tv_transactions = view.findViewById(R.id.tv_transactions);
        tv_tokens_received = view.findViewById(R.id.tv_tokens_received);
        tv_tokens_earned = view.findViewById(R.id.tv_tokens_earned);
        tv_ref_tokens_earned = view.findViewById(R.id.tv_ref_tokens_earned);
        tv_review_tokens_earned = view.findViewById(R.id.tv_review_tokens_earned);
        tv_current_bal = view.findViewById(R.id.tv_current_bal);
        tv_bonus_token_earned = view.findViewById(R.id.tv_bonus_token);
        tv_cash_save = view.findViewById(R.id.tv_cash_save);


        // Picasso loads only a non-blank image string, showing an animated placeholder while
        // loading and the default picture on error; a null or blank string goes straight to the
        // default picture.
        if (userBasicInfo.image != null) {
            if (!userBasicInfo.image.trim().equals("")) {
                Picasso.with(getActivity()).
                        load(userBasicInfo.image).
                        placeholder(R.drawable.progress_animation)
                        .error(R.drawable.noimg_profile)
                        .into(iv_profile);
            }
            else {
                iv_profile.setImageResource(R.drawable.noimg_profile);
            }
        }
        else {
            iv_profile.setImageResource(R.drawable.noimg_profile);
        }

        tv_profile.setText(userBasicInfo.qRCodeOutput);

        tv_name.setText(userBasicInfo.name);




        // Default range comes from DateUtility; the labels show it by parsing with yyyy-MM-dd, so
        // a string that does not start in that pattern leaves the label empty.
        toDate = DateUtility.getLocalDateTime();
        fromDate = DateUtility.getPastLocalDateTime();

        to_date.setText(convertDateStringInUKFormat(toDate));
        from_date.setText(convertDateStringInUKFormat(fromDate));


        // The first request runs here, before the TextWatchers are attached, so the two setText
        // calls above do not trigger extra requests.
        callAPI();


        // Exceptions from building the picker are only printed, so such a failure leaves the range
        // unchanged.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showFromDatePicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showToDatePicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Every text change, including the one each picker makes after a date is chosen, issues a
        // new request with the current fromDate and toDate.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                callAPI();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        from_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                callAPI();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Opens at the current start date and caps the choice at the current end date, so the start
     * cannot be set after the end; an unparseable date falls back to now through
     * getDateFromString.
     */
    private void showFromDatePicker(){

        Calendar tempToCalendar = Calendar.getInstance();
        tempToCalendar.setTime(getDateFromString(toDate));

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(getDateFromString(fromDate));

        int mDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = tempCalendar.get(Calendar.MONTH);
        int mYear = tempCalendar.get(Calendar.YEAR);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance carries the current time of day; only the date fields are
                // replaced, and the server string keeps just the date.
                Calendar calendar=Calendar.getInstance();
                calendar.set(year,monthOfYear,dayOfMonth);
                // fromDate is assigned before setText because setText fires the watcher, and
                // callAPI must read the new value.
                fromDate = convertToStringInServerFormat(calendar.getTime());
                from_date.setText(convertDateToStringInUKFormat(calendar.getTime()));

            }
        }, mYear, mMonth, mDay);

        dialog.getDatePicker().setMaxDate(tempToCalendar.getTimeInMillis());

        dialog.show();

    }
    /**
     * Opens at today rather than at the current end date and allows days from the start date up to
     * today, so the end cannot precede the start or lie in the future.
     */
    private void showToDatePicker(){

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(getDateFromString(fromDate));
        Calendar todayCalendar = Calendar.getInstance();


        int mDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = todayCalendar.get(Calendar.MONTH);
        int mYear = todayCalendar.get(Calendar.YEAR);



        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar=Calendar.getInstance();
                calendar.set(year,monthOfYear,dayOfMonth);
                // Same order as in the start picker: toDate is updated before the label change
                // triggers callAPI.
                toDate = convertToStringInServerFormat(calendar.getTime());
                to_date.setText(convertDateToStringInUKFormat(calendar.getTime()));

            }
        }, mYear, mMonth, mDay);

        dialog.getDatePicker().setMinDate(tempCalendar.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(todayCalendar.getTimeInMillis());

        dialog.show();

    }


    /**
     * Creates the Retrofit service and one progress dialog shared by every request; the dialog
     * cannot be cancelled by back or an outside touch, so it stays until a callback dismisses it.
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
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Posts a TransactionDashboard request for the current range and account; a JSONException is
     * only printed, and the request is still sent with whatever keys were already put.
     */
    private void callAPI() {
        mProgressDialog.show();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Token", ApiClient.getToken());
            jsonBody.put("RequestFor", "TransactionDashboard");
            jsonBody.put("Todate", toDate);
            jsonBody.put("Fromdate", fromDate);
            jsonBody.put("AccountId", userBasicInfo.accountId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as a JSON string with an explicit UTF-8 content type; the same
        // getUserDetailFor call serves this dashboard request and the detail request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        Call<UserDetailResultWrapper> call = apiInterface.getUserDetailFor(body);
        call.enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                // The dialog is dismissed before the isAdded check so it does not stay on screen
                // once the fragment is detached; label updates are skipped then, since getString
                // and getActivity need an attached fragment.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // A null body or a missing nested object throws here and lands in the catch,
                    // which shows the server alert.
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {

                        tv_transactions.setText(response.body().userDetailResult.dashBoardAPIResult.totalTransactions+"");
                        tv_tokens_received.setText(response.body().userDetailResult.dashBoardAPIResult.totalRedeemed+"");
                        tv_tokens_earned.setText(response.body().userDetailResult.dashBoardAPIResult.totalEarned+"");
                        tv_ref_tokens_earned.setText(response.body().userDetailResult.dashBoardAPIResult.referralTokenearned+"");
                        tv_review_tokens_earned.setText(response.body().userDetailResult.dashBoardAPIResult.reviewTokenearned+"");
                        tv_current_bal.setText(response.body().userDetailResult.dashBoardAPIResult.currentBalanceToken+"");
                        tv_bonus_token_earned.setText(response.body().userDetailResult.dashBoardAPIResult.bonusToken+"");
                        // Cash saved is shown with the currency symbol in front and no number
                        // formatting.
                        tv_cash_save.setText(strCurrencySymbol + response.body().userDetailResult.dashBoardAPIResult.cashSavedLolo);

                    }
                    else {
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                        tv_transactions.setText("0");
                        tv_tokens_received.setText("0");
                        tv_tokens_earned.setText("0");
                        tv_ref_tokens_earned.setText("0");
                        tv_review_tokens_earned.setText("0");
                        tv_current_bal.setText("0");
                        tv_bonus_token_earned.setText("0");
                        tv_cash_save.setText(strCurrencySymbol + "0");
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // Picks between the no-network and the server message by checking connectivity at
                // the time of failure.
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                // Zeros replace totals from an earlier range, so old numbers do not stay visible
                // after a failed request.
                tv_transactions.setText("0");
                tv_tokens_received.setText("0");
                tv_tokens_earned.setText("0");
                tv_ref_tokens_earned.setText("0");
                tv_review_tokens_earned.setText("0");
                tv_current_bal.setText("0");
                tv_bonus_token_earned.setText("0");
                tv_cash_save.setText(strCurrencySymbol + "0");
            }
        });

    }
    /**
     * Left-pads a number to two digits: 7 gives "07", 12 gives "12".
     */
    private String pad(int c) {
        if (c <= 9)
            return "0" + c;
        else
            return c + "";

    }
    private String convertDateToStringInUKFormat(Date inputDate){
        return new SimpleDateFormat("dd/MM/yyyy").format(inputDate);
    }
    /**
     * Rewrites a yyyy-MM-dd string as dd/MM/yyyy and returns an empty string if parsing fails;
     * SimpleDateFormat.parse reads only the leading part it needs, so trailing text such as a time
     * is ignored.
     */
    private String convertDateStringInUKFormat(String date){
        String strResult = "";

        SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
        Date dt;
        try {
            dt = spf.parse(date);
            strResult = convertDateToStringInUKFormat(dt);
        } catch (Exception e) {
            strResult = "";
        }
        return strResult;
    }


    /**
     * Parses yyyy-MM-dd and falls back to the current date and time on failure, so the pickers
     * still open with usable limits.
     */
    private Date getDateFromString(String dateStr){
        Date resultDate;
        SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");

        try {
            resultDate = spf.parse(dateStr);
        } catch (Exception e) {
            resultDate = new Date();
        }
        return resultDate;
    }
    /**
     * Pattern written into fromDate and toDate, the same one the parse helpers read back.
     */
    private String convertToStringInServerFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
