/*
 * Shows the signed-in user's transaction history, filtered by merchant and a date range. On view
 * creation it builds the API client and a blocking progress dialog, fills both date labels with a
 * default range, and requests the merchant list. When that list arrives it selects the first entry
 * and requests the history. After that, picking a merchant or changing either date label's text
 * sends a new history request built from the shared fields merchant, fromDate and toDate. Range
 * bounds are kept as yyyy-MM-dd strings for the server and shown as dd/MM/yyyy, each response
 * replaces the list adapter, and tapping a row opens a detail fragment for that transaction.
 */
package com.garvorio.directory.mytransaction;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.mytransaction.adapter.DirectoryTransactionHistoryListAdapter;
import com.garvorio.eats.mytransaction.dto.MerchantListDto;
import com.garvorio.eats.mytransaction.dto.TransactionHistoryListDto;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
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

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryTransactionHistoryFragment  extends Fragment {
    public View view;
    private static final String TAG = "DirectoryTransactionHis";
    private TextView to_date, from_date;
    private RecyclerView rv_lists;
    private GridLayoutManager gridLayoutManager;
    private DirectoryTransactionHistoryListAdapter directoryTransactionHistoryListAdapter;
    /**
     * Range bounds sent as Fromdate and Todate; the pickers parse them back with yyyy-MM-dd and
     * write their choices in that same pattern.
     */
    private String fromDate, toDate;
    /**
     * Retailer id sent as MerchantId; empty until the merchant list loads or the user picks an
     * entry, and date-label changes reuse whatever value it holds.
     */
    private String merchant="";
    /**
     * Set to today by setTodayDateAsSelected; selectedMonth comes from Calendar.MONTH, so it is
     * zero-based (0 to 11).
     */
    private int selectedDayOfMonth;
    private int selectedMonth;
    private int selectedYear;
    private UserBasicInfo userBasicInfo;
    //Retrofit
    private ApiInterface apiInterface;
    /**
     * Shared by both requests and not cancelable, so it blocks input until one of the callbacks
     * dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Backing list for the dropdown: index 0 is the locally added "all" entry and the server's
     * merchants follow, so dropdown positions index straight into it.
     */
    private ArrayList<MerchantListDto> merchantArray;
    private DropDownViewForXML dd_merchant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTodayDateAsSelected();
    }

    public void setTodayDateAsSelected(){
        Calendar c = Calendar.getInstance();
        selectedDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        selectedMonth = c.get(Calendar.MONTH);
        selectedYear = c.get(Calendar.YEAR);
    }
    /**
     * Must run before setView, because setView calls fetchAPI, which uses both apiInterface and
     * mProgressDialog; it runs on every onCreateView, so a recreated view starts with a fresh,
     * empty merchant list.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        merchantArray = new ArrayList<>();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_transaction_history, container, false);
        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {
        // The stored user's accountId goes into both requests, so this must be read before
        // fetchAPI is called further down.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        rv_lists = view.findViewById(R.id.rv_lists);
        // A single-column grid, which behaves as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(),1);
        rv_lists.setLayoutManager(gridLayoutManager);
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        dd_merchant = view.findViewById(R.id.dd_merchant);
        // Default range; each label shows an empty string if its value does not parse with the
        // yyyy-MM-dd pattern.
        toDate = DateUtility.getLocalDateTime();
        fromDate = DateUtility.getPastLocalDateTime();
        to_date.setText(convertDateStringInUKFormat(toDate));
        from_date.setText(convertDateStringInUKFormat(fromDate));
        // The position includes 0 for the "all" entry, which matches merchantArray's layout; the
        // lambda's view parameter shadows the field.
        dd_merchant.setOnItemClickListener((parent, view, position, id) -> {
            System.out.println("Id :::: " + merchantArray.get(position).merchantTradingName);
            merchant  = String.valueOf(merchantArray.get(position).retailerID);
            callAPI(merchant);
        });
        // On success this ends by requesting the history for entry 0, so the first list load comes
        // through here.
        fetchAPI();

        from_date.setOnClickListener(view -> {
            try {
                showFromDatePicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        to_date.setOnClickListener(view -> {
            try {
                showToDatePicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The watchers are registered after the default labels are set, so those first setText
        // calls do not fire a request; each later picker choice changes a label and triggers
        // callAPI through here.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                callAPI(merchant);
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
                callAPI(merchant);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * Opens at the current fromDate. If a bound does not parse, getDateFromString falls back to
     * now, so the picker opens at today instead of failing.
     */
    private void showFromDatePicker() {
        Calendar max_date_cal=  Calendar.getInstance();
        max_date_cal.setTime(getDateFromString(toDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(fromDate));
        int pre_selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int pre_selectedMonth = calendar.get(Calendar.MONTH);
        int pre_selectedYear = calendar.get(Calendar.YEAR);
        DatePickerDialog dp = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set keeps the current time of day, but only the date part survives,
                        // because both formatters below use day-level patterns.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // fromDate must be updated before the label, because setText fires the
                        // watcher and callAPI reads fromDate straight away.
                        fromDate = convertToStringInServerFormat(calendar.getTime());
                        from_date.setText(convertDateToStringInUKFormat(calendar.getTime()));
                    }
                }, pre_selectedYear, pre_selectedMonth, pre_selectedDayOfMonth);
        // The start date cannot be after the selected end date
        dp.getDatePicker().setMaxDate(max_date_cal.getTimeInMillis());
        dp.show();
    }

    /**
     * Opens at the current toDate, bounded below by fromDate and above by the current moment,
     * which max_date_cal holds.
     */
    private void showToDatePicker() {
        Calendar min_date_cal=Calendar.getInstance();
        min_date_cal.setTime(getDateFromString(fromDate));
        Calendar max_date_cal=Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(toDate));
        int pre_selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int pre_selectedMonth = calendar.get(Calendar.MONTH);
        int pre_selectedYear = calendar.get(Calendar.YEAR);
        DatePickerDialog dp = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Assigned before setText for the same reason as in the start picker: the
                        // watcher's callAPI reads toDate at once.
                        toDate = convertToStringInServerFormat(calendar.getTime());
                        to_date.setText(convertDateToStringInUKFormat(calendar.getTime()));
                    }
                }, pre_selectedYear, pre_selectedMonth, pre_selectedDayOfMonth);
        // The end date must lie between the selected start date and today
        dp.getDatePicker().setMinDate(min_date_cal.getTimeInMillis());
        dp.getDatePicker().setMaxDate(max_date_cal.getTimeInMillis());
        dp.show();
    }

    /**
     * A new adapter is built on each response. The click handler captures the list passed in, so a
     * position always indexes the list that is currently shown, and the cast requires the host
     * activity to be a BaseHeaderActivity.
     */
    private void setAdapter(ArrayList<TransactionHistoryListDto> transactionHistoryList) {
        directoryTransactionHistoryListAdapter = new DirectoryTransactionHistoryListAdapter(getActivity(), transactionHistoryList);
        directoryTransactionHistoryListAdapter.setOnClickListener(new DirectoryTransactionHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The detail fragment reads the transaction id from the "id" argument as a string.
                bundle.putString("id", String.valueOf(transactionHistoryList.get(position).sirTransID));
                DirectoryTransactionDetailFragment directoryTransactionDetailFragment = DirectoryTransactionDetailFragment.newInstance();
                directoryTransactionDetailFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(directoryTransactionDetailFragment, true, DirectoryTransactionDetailFragment.class.getName(), true);
            }
        });
        rv_lists.setAdapter(directoryTransactionHistoryListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Network call to get the merchant list for the dropdown
     */
    private void fetchAPI() {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Both requests go to the same getUserDetailFor endpoint and are told apart by
            // RequestFor; a JSONException is only printed, and the body is sent with whatever keys
            // were added.
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("RequestFor", "MerchantList");
            jsonObject.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                // The dialog is dismissed before the isAdded check, so it is not left showing
                // after the fragment detaches.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // Success needs errorCode 0 and a status of "true" in any letter case;
                    // otherwise nothing is shown and no history is requested. Any exception, such
                    // as from a null body, shows the server alert.
                    if(response.body().userDetailResult.errorDetails.errorCode ==0 && response.body().userDetailResult.status.equalsIgnoreCase("true")){
                        if(merchantArray != null) {
                            // Clearing first keeps repeated loads from duplicating entries or
                            // stacking several "all" rows.
                            merchantArray.clear();
                            merchantArray.add(0,MerchantListDto.all());
                            merchantArray.addAll(response.body().userDetailResult.merchantList);
                            dd_merchant.setItems(merchantArray);
                            // After the add above the list holds at least the "all" entry, so
                            // every successful load selects position 0 and requests history; a
                            // null retailerID there throws and shows the server alert.
                            if(merchantArray != null && !merchantArray.isEmpty()) {
                                dd_merchant.setSelectedPosition(0);
                                merchant = merchantArray.get(0).retailerID.toString();
                                callAPI(merchant);
                            }
                        }
                    }
                }catch (Exception e){
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // When offline the user sees the network message, and any other failure shows the
                // generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }
    // Loads the transaction history for the given merchant and the selected date range
    private void callAPI(String merchant) {
        // Overlapping requests share one dialog, so the first response to arrive dismisses it
        // while later ones may still be pending.
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("RequestFor", "TransactionHistory");
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("MerchantId", merchant);
            jsonObject.put("Fromdate", fromDate);
            jsonObject.put("Todate", toDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // errorCode 0 with a status other than "true" leaves the current rows in
                    // place, while a nonzero code shows the server's message and empties the list.
                    if(response.body().userDetailResult.errorDetails.errorCode ==0){
                        if(response.body().userDetailResult.status.equalsIgnoreCase("true")){
                            setAdapter(response.body().userDetailResult.transactionHistoryList);
                        }
                    }else{
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                        setAdapter(new ArrayList<TransactionHistoryListDto>());
                    }
                }catch (Exception e){
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
                // A failed request clears the list so rows from the previous range or merchant are
                // not left on screen; the catch block in onResponse does not clear them.
                setAdapter(new ArrayList<TransactionHistoryListDto>());
            }
        });
    }

    /**
     * Returns a two-digit string for single-digit input, for example 7 gives "07" and 12 gives
     * "12".
     */
    private String pad(int c) {
        if (c <= 9) {
            return "0" + c;
        } else {
            return c + "";
        }
    }
    /**
     * Formats with the default locale and time zone; a date on day 5 of month 3 comes out as 05/03
     * followed by the four-digit year.
     */
    private String convertDateToStringInUKFormat(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }
    /**
     * parse reads from the start of the string and may ignore trailing text, so a value with a
     * time after the date still converts. Any failure, including null input, yields an empty
     * label.
     */
    private String convertDateStringInUKFormat(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return convertDateToStringInUKFormat(dateFormat.parse(date));
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Falls back to the current date, so both pickers still open and their bounds stay usable when
     * a stored value cannot be parsed.
     */
    private Date getDateFromString(String date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return dateFormat.parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }
    /**
     * Uses the same yyyy-MM-dd pattern that getDateFromString parses, so values written here
     * round-trip through the pickers.
     */
    private String convertToStringInServerFormat(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
}
