/*
 * Shows the signed-in account's transaction history, filtered by a merchant and by a from/to date
 * range. On view creation it builds the Retrofit service and a blocking progress dialog and wires
 * the widgets. Then fetchAPI loads the merchant list, puts an all-merchants entry first and calls
 * callAPI for that entry. After that, picking a merchant or any change to the text of either date
 * field calls callAPI again with the current merchant and both dates. Each successful response
 * replaces the list adapter. Tapping a row opens MallTransactionDetailFragment with that row's
 * transaction id in its arguments.
 */
package com.garvorio.mall.mytransaction;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.mytransaction.dto.MerchantListDto;
import com.garvorio.eats.mytransaction.dto.TransactionHistoryListDto;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.mall.mytransaction.adapter.MallTransactionHistoryListAdapter;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DateUtility;
import com.utility.DialogUtility;
import com.utility.DropDownViewForXML;
import com.utility.PreferenceUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallMyTransactionHistoryFragment extends Fragment {

    public View view;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_lists;
    private TextView from_date, to_date;
    /**
     * Retailer id of the chosen merchant, as text. It stays empty until the merchant list loads or
     * the user picks a merchant, and every history request sends it as MerchantId.
     */
    private String merchant = "";
    private ProgressDialog mProgressDialog;
    private ApiInterface apiInterface;
    private UserBasicInfo userBasicInfo;
    private MallTransactionHistoryListAdapter mallTransactionHistoryListAdapter;
    private static final String TAG = "MallMyTransactionHistor";

    private DropDownViewForXML dd_merchant;
    private ArrayList<MerchantListDto> merchantArray;
    /**
     * Together with the two fields below, holds the date that setTodayDateAsSelected captures;
     * both date pickers open on this date, whatever text the date fields currently show.
     */
    private int selectedDayOfMonth;
    private int selectedMonth;
    private int selectedYear;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate so these values are set before onCreateView builds the click handlers
        // that open the pickers.
        setTodayDateAsSelected();

    }

    public void setTodayDateAsSelected() {
        Calendar calendar = Calendar.getInstance();
        selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects for its month
        // argument.
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
    }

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
        view = inflater.inflate(R.layout.fragment_mall_my_transaction_history, container, false);
        // Must run before setView, because setView calls fetchAPI, which shows mProgressDialog and
        // uses apiInterface straight away.
        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {

        // The stored account read here supplies the accountId that every request in this fragment
        // sends.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        rv_lists = view.findViewById(R.id.rv_lists);
        // A span count of 1 gives a single-column list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        from_date=view.findViewById(R.id.from_date);
        to_date=view.findViewById(R.id.to_date);
        dd_merchant=view.findViewById(R.id.dd_merchant);

        // default date range
        to_date.setText(DateUtility.getLocalDateTime());
        // These defaults are set before the text watchers are attached further down, so they do
        // not send a request; the first history request comes from fetchAPI's response.
        from_date.setText(DateUtility.getPastLocalDateTime());

        dd_merchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("Id :::: " + merchantArray.get(position).merchantTradingName);
                // position indexes merchantArray because that same list is passed to setItems.
                // Position 0 is the all-merchants entry that fetchAPI prepends.
                merchant = String.valueOf(merchantArray.get(position).retailerID);
                callAPI(merchant);
            }
        });

        fetchAPI();



        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {




                    // The chosen date is written as year-month-day with zero-padded parts. For
                    // example, monthOfYear 2 and dayOfMonth 7 give "-03-07" after the year.
                    // Writing the text triggers the watcher on from_date, which sends a request.
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            from_date.setText(year + "-" + pad(monthOfYear + 1) + "-" + pad(dayOfMonth));
                        }
                    }, selectedYear, selectedMonth, selectedDayOfMonth);


                    // not allowing to take date beyond to_date
                    String date_to=(to_date.getText().toString());

                    java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The to-date text must parse as yyyy-MM-dd. If the parse throws, the catch
                    // below logs the error and no picker is shown.
                    Date dateObj = dateFormat.parse(date_to);
                    // Caps the from date at the to date, so the range cannot be reversed from this
                    // side.
                    dpd.getDatePicker().setMaxDate(dateObj.getTime());
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {



                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            to_date.setText(year + "-" + (pad(monthOfYear + 1)) + "-" + pad(dayOfMonth));
                        }
                    }, selectedYear, selectedMonth, selectedDayOfMonth);


                    // not allowing to take date before from_date or after today
                    String date_from=(from_date.getText().toString());

                    java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The from-date text must parse as yyyy-MM-dd, or the catch skips showing the
                    // picker.
                    Date dateObj = dateFormat.parse(date_from);
                    dpd.getDatePicker().setMinDate(dateObj.getTime());
                    // The to date must lie between the from date and the current moment.
                    dpd.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // onTextChanged fires on every text change, including the setText done by the picker, so
        // each picked date sends one history request with the current merchant and both dates.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callAPI(merchant);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        from_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                callAPI(merchant);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds a new adapter on every response. The click listener captures the list it was given,
     * so a clicked position indexes that same list.
     */
    private void setAdapter(final ArrayList<TransactionHistoryListDto> transactionHistoryList) {
        mallTransactionHistoryListAdapter = new MallTransactionHistoryListAdapter(getActivity(), transactionHistoryList);
        mallTransactionHistoryListAdapter.setOnClickListener(new MallTransactionHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Stored under "id" as text; MallTransactionDetailFragment.readFromBundle reads it
                // back with that key and sends it as TransID.
                bundle.putString("id", String.valueOf(transactionHistoryList.get(position).sirTransID));
                MallTransactionDetailFragment mallTransactionDetailFragment = MallTransactionDetailFragment.newInstance();
                mallTransactionDetailFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(mallTransactionDetailFragment, true, MallTransactionDetailFragment.class.getName(), true);
            }
        });
        rv_lists.setAdapter(mallTransactionHistoryListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void fetchAPI() {
        // The dialog cannot be cancelled, so it blocks input until one of the callbacks dismisses
        // it.
        mProgressDialog.show();
        JSONObject jsonObjectPro = new JSONObject();

        try {
            jsonObjectPro.put("Token", ApiClient.getToken());
            jsonObjectPro.put("RequestFor", "MerchantList");
            jsonObjectPro.put("AccountId", userBasicInfo.accountId);

        } catch (JSONException e1) {
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were added before it.
            e1.printStackTrace();
        }

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectPro.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                // The dialog is dismissed before this check, so it closes even when the fragment
                // is no longer attached; after the check, nothing touches the UI of a detached
                // fragment.
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                    // The dropdown changes only when errorCode is 0 and status equals "true" in
                    // any letter case; errorCode 0 with any other status changes nothing and shows
                    // no message.
                    if (response.body().userDetailResult.status.equalsIgnoreCase("true")) {

                        merchantArray = response.body().userDetailResult.merchantList;
                        // the "all merchants" option comes first
                        if (merchantArray != null) {
                            // Prepends the all-merchants entry so that index 0 is always that
                            // entry. A null list skips this and is passed to setItems as null.
                            merchantArray.add(0,MerchantListDto.all());
                        }
                        dd_merchant.setItems(merchantArray);

                        // Selects the first entry and loads its history. A null or empty list
                        // sends no history request.
                        if (merchantArray != null && !merchantArray.isEmpty()) {
                            dd_merchant.setSelectedPosition(0);
                            merchant = merchantArray.get(0).retailerID.toString();
                            callAPI(merchant);
                        }

                    }
                } else {
                    DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // Shows a network message when there is no connectivity, and the server alert
                // otherwise.
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });
    }

    private void callAPI(String merchantId) {

        mProgressDialog.show();
        JSONObject jsonObjectPro = new JSONObject();

        try {
            jsonObjectPro.put("Token", ApiClient.getToken());
            jsonObjectPro.put("RequestFor", "TransactionHistory");
            jsonObjectPro.put("AccountId", userBasicInfo.accountId);
            jsonObjectPro.put("MerchantId", merchantId);
            // Both dates are sent as the trimmed text shown in the fields.
            jsonObjectPro.put("Fromdate", from_date.getText().toString().trim());
            jsonObjectPro.put("Todate", to_date.getText().toString().trim());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectPro.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                    if (response.body().userDetailResult.status.equalsIgnoreCase("true")) {

                        // Replaces the list. When status is not "true", the previous list stays on
                        // screen.
                        setAdapter(response.body().userDetailResult.transactionHistoryList);

                    }
                } else {
                    DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                    // On an error code, the message is shown and the list is cleared by giving it
                    // an empty adapter.
                    setAdapter(new ArrayList<TransactionHistoryListDto>());
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                // A failed call also clears the list, so rows from an earlier filter are not left
                // showing.
                setAdapter(new ArrayList<TransactionHistoryListDto>());
            }
        });


    }

    /**
     * Adds a leading zero to values up to 9: 7 gives "07" and 11 gives "11". The date pickers use
     * it for month and day.
     */
    private String pad(int c) {
        if (c <= 9) {
            return "0" + c;
        }

        return c + "";
    }
}
