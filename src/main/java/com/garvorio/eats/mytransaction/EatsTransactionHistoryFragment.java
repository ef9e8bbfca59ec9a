/*
 * Lists the signed-in account's transactions, filtered by merchant and date range, and opens the
 * detail screen for a tapped row. onCreateView builds the API client and spinner; setView then
 * binds views, sets the default range and requests the merchant list. When that list arrives, an
 * "all" entry is put first and selected, and the first history request is sent. After that,
 * picking a merchant or changing either date text sends a new TransactionHistory request built
 * from the shared merchant, fromDate and toDate fields. Each history response replaces the
 * RecyclerView adapter, and a tapped row passes its sirTransID to EatsTransactionDetailFragment
 * under "id".
 */
package com.garvorio.eats.mytransaction;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.mytransaction.adapter.EatsTransactionHistoryListAdapter;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EatsTransactionHistoryFragment extends Fragment {

//    Main View object
    private DropDownViewForXML dd_merchant;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_lists;
    private EatsTransactionHistoryListAdapter eatsTransactionHistoryListAdapter;
    public View view;
    private static final String TAG = "EatsTransactionHistoryF";
    //    Model Objects
    private UserBasicInfo userBasicInfo;
    /**
     * Dropdown positions map one-to-one onto this list. Once fetchAPI has filled it, the "all"
     * entry sits at position 0.
     */
    private ArrayList<MerchantListDto> merchantArray;
    /**
     * The selected merchant's retailerID as text. Every history request sends it as MerchantId.
     */
    private String merchant="";
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
private TextView from_date,to_date;
    private int selectedDayOfMonth, selectedMonth, selectedYear;
    /**
     * Range bounds kept as strings that getDateFromString parses as yyyy-MM-dd. Picker choices are
     * stored in that form, and the text views show the same dates as dd/MM/yyyy.
     */
    private String fromDate, toDate;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTodayDateAsSelected();
    }

    /**
     * Calendar.MONTH is zero-based, so a date in March stores selectedMonth as 2.
     */
    public void setTodayDateAsSelected() {

        final Calendar calendar = Calendar.getInstance();
        selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
    }

    private void buildObjectForHandlingAPI() {
        //object for handling api
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        // Created before setView runs, so the dropdown listener and fetchAPI find an existing list
        // to work with.
        merchantArray =new ArrayList<>();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_eats_transaction_history, container, false);
        buildObjectForHandlingAPI();
        setView();
        return view;
    }
    private void setView(){
userBasicInfo= (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(),"LOLO_PREF");
        rv_lists = view.findViewById(R.id.rv_lists);
        // A single column makes the grid behave as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        from_date =view.findViewById(R.id.from_date);
        to_date =view.findViewById(R.id.to_date);
        dd_merchant =view.findViewById(R.id.dd_merchant);

        // The default range comes from DateUtility. Both strings are parsed as yyyy-MM-dd for
        // display, and a string that does not parse shows as empty text.
        toDate = DateUtility.getLocalDateTime();
        fromDate = DateUtility.getPastLocalDateTime();

        // These texts are set before the TextWatchers below are attached, so they do not trigger a
        // request. The first history load comes from fetchAPI instead.
        to_date.setText(convertDateStringInUKFormat(toDate));
        from_date.setText(convertDateStringInUKFormat(fromDate));

        dd_merchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
System.out.println("Id :::: "+ merchantArray.get(position).merchantTradingName);
                // The position indexes merchantArray directly, so position 0 selects the "all"
                // entry and its retailerID.
                merchant = String.valueOf(merchantArray.get(position).retailerID);
                callAPI(merchant);
            }
        });
        fetchAPI();


        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showFromDatePicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showToDatePicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Any text change, including one made by a date picker, sends a history request using the
        // current merchant, fromDate and toDate.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
     * Opens at the current fromDate and caps the choice at toDate, so the start cannot fall after
     * the end. getDateFromString falls back to now for text that does not parse.
     */
    private void showFromDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(toDate));
        Calendar minCalendar = Calendar.getInstance();


        minCalendar.setTime(getDateFromString(fromDate));
        final int day = minCalendar.get(Calendar.DAY_OF_MONTH);
        final int month = minCalendar.get(Calendar.MONTH);
        final int year = minCalendar.get(Calendar.YEAR);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        // fromDate is updated before setText because setText fires the
                        // TextWatcher, whose request reads fromDate. Reversing the two lines would
                        // send the old start date.
                        fromDate = convertToStringInServerFormat(calendar.getTime());
                        from_date.setText(convertDateToStringInUKFormat(calendar.getTime()));
                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens at the current toDate and limits the choice to fromDate through now, so the end can
     * neither precede the start nor lie in the future.
     */
    private void showToDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(fromDate));
        Calendar maxCalendar = Calendar.getInstance();
        Calendar minCalendar = Calendar.getInstance();

        minCalendar.setTime(getDateFromString(toDate));
        final int day = minCalendar.get(Calendar.DAY_OF_MONTH);
        final int month = minCalendar.get(Calendar.MONTH);
        final int year = minCalendar.get(Calendar.YEAR);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        // Same ordering as the start picker: toDate must change before setText
                        // fires the request.
                        toDate = convertToStringInServerFormat(calendar.getTime());
                        to_date.setText(convertDateToStringInUKFormat(calendar.getTime()));

                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        datePickerDialog.show();

    }
    /**
     * Builds a new adapter for each result list instead of updating the old one. The click
     * listener captures this list, so a tapped position indexes the rows being shown.
     */
    private void setAdapter(ArrayList<TransactionHistoryListDto> transactionHistoryList) {
        eatsTransactionHistoryListAdapter = new EatsTransactionHistoryListAdapter(getActivity(),transactionHistoryList);
        eatsTransactionHistoryListAdapter.setOnClickListener(new EatsTransactionHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The key and the string form match what EatsTransactionDetailFragment reads with
                // getString("id") and sends as TransID.
                bundle.putString("id", String.valueOf(transactionHistoryList.get(position).sirTransID) );
                EatsTransactionDetailFragment eatsTransactionDetailFragment = EatsTransactionDetailFragment.newInstance();
                eatsTransactionDetailFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(eatsTransactionDetailFragment, true, EatsTransactionDetailFragment.class.getName(), true);

            }
        });
        rv_lists.setAdapter(eatsTransactionHistoryListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void fetchAPI() {
        // The spinner blocks input until a callback dismisses it. On success, callAPI shows it
        // again for the history request.
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token",ApiClient.getToken());
            jsonObject.put("RequestFor","MerchantList");
            jsonObject.put("AccountId",userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.getUserDetailFor(
                body
        ).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // Only errorCode 0 together with a status of "true" (compared ignoring case)
                    // updates the dropdown. Any other reply leaves the dropdown as it was and
                    // shows no message.
                    if (response.body().userDetailResult.errorDetails.errorCode==0) {
                        if(response.body().userDetailResult.status.equalsIgnoreCase("true")) {
                            if (merchantArray!=null) {
                                merchantArray.clear();
                                // The "all" entry is inserted at index 0 ahead of the server's
                                // merchants, so after the clear the list reads, for example, [all,
                                // merchant A, merchant B].
                                merchantArray.add(0, MerchantListDto.all());
                                merchantArray.addAll(response.body().userDetailResult.merchantList);

                                dd_merchant.setItems(merchantArray);
                                if (merchantArray != null && !merchantArray.isEmpty()) {
                                    // Selecting position 0 and loading its history produces the
                                    // first list shown: all merchants over the default range.
                                    dd_merchant.setSelectedPosition(0);
                                    merchant = merchantArray.get(0).retailerID.toString();
                                    callAPI(merchant);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions such as a null body or a null merchantList passed to addAll end
                    // here with the generic server alert.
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

            }
        });
    }
    /**
     * Sends a TransactionHistory request for the given merchant id and the current fromDate and
     * toDate fields, then fills the list from the reply.
     */
    private void callAPI(String merchantId) {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token",ApiClient.getToken());
            jsonObject.put("RequestFor","TransactionHistory");
            jsonObject.put("AccountId",userBasicInfo.accountId);
            jsonObject.put("MerchantId",merchantId);
            jsonObject.put("Fromdate",fromDate);
            jsonObject.put("Todate",toDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.getUserDetailFor(
                body
        ).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // errorCode 0 with status "true" shows the returned rows, and errorCode 0 with
                    // any other status keeps the current rows. A nonzero code shows the server
                    // message and empties the list.
                    if (response.body().userDetailResult.errorDetails.errorCode==0) {
                        if(response.body().userDetailResult.status.equalsIgnoreCase("true")) {
                            setAdapter(response.body().userDetailResult.transactionHistoryList);
                        }
                    }
                    else {
                        //show error
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                        setAdapter(new ArrayList<>());
                    }
                } catch (Exception ex) {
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
                // A failed call clears the list, so rows from an earlier range or merchant are not
                // left on screen.
                setAdapter(new ArrayList<>());

            }
        });
    }

    /**
     * Gives two-digit text for day or month values: 5 becomes "05" and 12 stays "12".
     */
    private String pad(int date) {
        if (date <= 9) {
            return "0" + date;
        } else {
            return "" + date + "";

        }
    }

    private String convertDateToStringInUKFormat(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(date);
    }

    /**
     * Reformats a year-month-day string as day/month/year for display. Input that does not parse
     * returns an empty string instead of throwing.
     */
    private String convertDateStringInUKFormat(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return convertDateToStringInUKFormat(simpleDateFormat.parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses yyyy-MM-dd. Text that does not parse yields the current date and time, so the picker
     * then opens on today.
     */
    private Date getDateFromString(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * The inverse of getDateFromString, producing the form the pickers store and the server
     * receives.
     */
    private String convertToStringInServerFormat(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
