/*
 * Shows a transaction dashboard for the user stored in app preferences. It fills in the name and
 * avatar, sets the date range to DateUtility's current and past dates, and posts a JSON request
 * with the token, date range and account id through Retrofit. onCreateView builds the API client
 * and progress dialog before setView, because setView ends by calling callAPI. Date pickers keep
 * from ≤ to ≤ today, and any later text change on either date field sends a new request. The
 * response fills the counters, or sets them all to zero on an error or failure.
 */
package com.garvorio.mall.mytransaction;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.squareup.picasso.Picasso;
import com.utility.CommonUtilities;
import com.utility.DatePickerUtility;
import com.utility.DateUtility;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallMyTransactionDashboardFragment extends Fragment {


    /**
     * Inflated layout root; setView finds every child view through it, so it must be set before
     * setView runs.
     */
    public View view;
    private static final String TAG = MallMyTransactionDashboardFragment.class.getSimpleName();
    /**
     * Counters filled by callAPI's callbacks, either from the dashboard result or reset to "0".
     */
    private TextView tv_name, tv_profile, tv_transactions, tv_tokens_received, tv_current_bal,
            tv_tokens_earned, tv_cash_save, tv_ref_tokens_earned, tv_review_tokens_earned, tv_bonus_token_earned;
    private TextView from_date, to_date;
    private ApiInterface apiInterface;
    private UserBasicInfo userBasicInfo;
    private CircleImageView iv_profile;
    private ProgressDialog mProgressDialog;
    /**
     * strCurrencySymbol is put in front of the cash-saved amount in both the success and reset
     * paths.
     */
    private String strCurrencySymbol, strCurrencyLetter;

    /**
     * The dialog can't be cancelled by back or outside touch, so it stays until one of callAPI's
     * callbacks dismisses it.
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
        view = inflater.inflate(R.layout.fragment_mall_my_transaction_dashboard, container, false);
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);
        // Must come before setView, since setView calls callAPI, which uses apiInterface and
        // mProgressDialog.
        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {
        // The cached user supplies the name, the image URL and the accountId sent with each
        // request.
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
        // The review-token count is written into the view whose id is tv_voucher_code.
        tv_review_tokens_earned = view.findViewById(R.id.tv_voucher_code);
        tv_current_bal = view.findViewById(R.id.tv_current_bal);
        tv_bonus_token_earned = view.findViewById(R.id.tv_bonus_token);
        tv_cash_save = view.findViewById(R.id.tv_cash_save);

        // A null or blank image URL shows the default profile image; otherwise Picasso shows the
        // progress animation while loading and the default image if loading fails.
        if (userBasicInfo.image != null) {
            if (!userBasicInfo.image.trim().equals("")) {
                Picasso.with(getActivity())
                        .load(userBasicInfo.image)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.noimg_profile)
                        .into(iv_profile);
            } else
                iv_profile.setImageResource(R.drawable.noimg_profile);
        } else
            iv_profile.setImageResource(R.drawable.noimg_profile);
        tv_profile.setVisibility(View.GONE);
        tv_name.setText(userBasicInfo.name);
        // The dates are set before the TextWatchers are attached, so these calls trigger no
        // request; the explicit callAPI below sends the single first one.
        to_date.setText(DateUtility.getLocalDateTime());
        from_date.setText(DateUtility.getPastLocalDateTime());
        callAPI();

        from_date.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                try {
                    DatePickerDialog dpd = (DatePickerDialog) DatePickerUtility.createDatePickerDialog(getActivity(), from_date, false);
                    // The from picker can't go past the current to date, which is parsed as
                    // yyyy-MM-dd; if parsing fails, the catch below skips showing the dialog.
                    dpd.getDatePicker().setMaxDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(to_date.getText().toString()).getTime());
                    dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, hence the +1; for example month 2 and day
                            // 7 give "-03-07". Setting the text fires from_date's watcher, which
                            // calls callAPI.
                            from_date.setText(year + "-" + (pad(monthOfYear + 1)) + "-" + pad(dayOfMonth));
                        }
                    });
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        to_date.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                try {
                    DatePickerDialog dpd = (DatePickerDialog) DatePickerUtility.createDatePickerDialog(getActivity(), to_date, false);
                    // The to date is bounded below by the from date and above by the current time,
                    // so the range can never invert or reach into the future.
                    dpd.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(from_date.getText().toString()).getTime());
                    dpd.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same yyyy-MM-dd format the other picker parses, so each field can
                            // bound the other.
                            to_date.setText(year + "-" + (pad(monthOfYear + 1)) + "-" + pad(dayOfMonth));
                        }
                    });
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // setText replaces the whole text in one change, so each picked date sends exactly one
        // request.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callAPI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        from_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callAPI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the request from the current field texts, so it must run only after setView has bound
     * the date views and loaded userBasicInfo.
     */
    private void callAPI() {
        // Shown on each call and dismissed in both onResponse and onFailure.
        mProgressDialog.show();
        JSONObject parentObject = new JSONObject();
        // If a put throws, the stack trace is printed and the request is still sent with the keys
        // added so far.
        try {
            parentObject.put("Token", ApiClient.getToken());
            parentObject.put("RequestFor", "TransactionDashboard");
            parentObject.put("Todate", to_date.getText().toString().trim());
            parentObject.put("Fromdate", from_date.getText().toString().trim());
            parentObject.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON string is sent as the raw request body with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (parentObject.toString()));
        Call<UserDetailResultWrapper> call = apiInterface.getUserDetailFor(body);

        call.enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                // The dialog is dismissed before the isAdded check, so it doesn't stay on screen
                // when the fragment is already detached; after that check, getString and
                // getActivity are available.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // A missing body, such as one that couldn't be parsed, is treated as a server
                // problem, and the counters keep their previous values.
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                // An errorCode of 0 means success; each count is turned into text by joining it to
                // an empty string.
                if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                    tv_transactions.setText("" + response.body().userDetailResult.dashBoardAPIResult.totalTransactions);
                    tv_tokens_received.setText("" + response.body().userDetailResult.dashBoardAPIResult.totalRedeemed);
                    tv_tokens_earned.setText("" + response.body().userDetailResult.dashBoardAPIResult.totalEarned);
                    tv_ref_tokens_earned.setText("" + response.body().userDetailResult.dashBoardAPIResult.referralTokenearned);
                    tv_review_tokens_earned.setText("" + response.body().userDetailResult.dashBoardAPIResult.reviewTokenearned);
                    tv_current_bal.setText("" + response.body().userDetailResult.dashBoardAPIResult.currentBalanceToken);
                    tv_bonus_token_earned.setText("" + response.body().userDetailResult.dashBoardAPIResult.bonusToken);
                    tv_cash_save.setText(strCurrencySymbol + response.body().userDetailResult.dashBoardAPIResult.cashSavedLolo);
                } else {
                    // A non-zero code shows the server's own message and resets every counter, so
                    // figures from an earlier range aren't left on screen.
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

            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // A failed call shows the network message when there is no connectivity, otherwise
                // the generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
                // Counters reset the same way as in the error branch.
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
     * Left-pads one-digit month or day values to two digits so the text stays parseable as
     * yyyy-MM-dd: 3 gives "03", 12 stays "12".
     */
    private String pad(int month) {
        return month <= 9 ? "0" + month : month + "";
    }
}
