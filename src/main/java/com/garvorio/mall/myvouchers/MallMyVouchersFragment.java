/*
 * Shows the signed-in account's mall vouchers for one retailer over a from/to date range. On view
 * creation it builds the API client and a shared progress dialog, wires the retailer drop-down and
 * both date fields, then requests the retailer list; once that arrives, the first retailer is
 * selected and its vouchers are requested. Picking a retailer or changing either date text sends
 * the voucher request again, using the stored retailerID and the current text of both date fields.
 * Returned vouchers are narrowed to those sold to the stored account before they reach the list,
 * and tapping a row opens a detail fragment.
 */
package com.garvorio.mall.myvouchers;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.mall.MallMyVoucherDetailFragment;
import com.garvorio.mall.myvouchers.adapter.MallMyVoucherListAdapter;
import com.garvorio.mall.myvouchers.dto.MallRetailersList;
import com.garvorio.mall.myvouchers.dto.MallRetailersListResponse;
import com.garvorio.mall.myvouchers.dto.MallRetailersListResult;
import com.garvorio.mall.myvouchers.dto.MallRetailersVoucherDetailsResponse;
import com.garvorio.mall.myvouchers.dto.MallRetailersVoucherDetailsResult;
import com.garvorio.mall.myvouchers.dto.MallRetailersVoucherList;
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
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MallMyVouchersFragment extends BaseFragment {

    private static final String TAG = "MallMyVouchersFragment";
    public View view;
    private RecyclerView rv_lists;
    private GridLayoutManager gridLayoutManager;
    private ProgressDialog mProgressDialog;
    private ApiInterface apiInterface;
    private TextView from_date, to_date;
    /**
     * Retailer sent by every voucher request. It stays "0" until fetchAPI or a drop-down pick
     * replaces it, so a date change made before the retailer list arrives sends "0".
     */
    private String retailerID = "0";
    /**
     * Filled by fetchAPI and handed to the drop-down, so a drop-down position is used directly as
     * an index into this list.
     */
    private ArrayList<MallRetailersList> merchantArray;
    private DropDownViewForXML dd_retailer;
    /**
     * These three fields are set only in onCreate and not when a date is picked, so both pickers
     * always open on the day the fragment was created, whatever date the text field shows.
     */
    private int selectedDayOfMonth;
    private int selectedMonth;
    private int selectedYear;
    private MallMyVoucherListAdapter mallMyVoucherListAdapter;
    private UserBasicInfo userBasicInfo;

    /**
     * Must run before fetchAPI or callAPI, which use apiInterface and mProgressDialog.
     * onCreateView calls it before setView for that reason. The dialog cannot be cancelled by back
     * or an outside touch, so it blocks input until a response or failure dismisses it.
     */
    private void buildObjectForHandlingAPI() {

        apiInterface = ApiClient.getApiClientMall().create(ApiInterface.class);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public static MallMyVouchersFragment newInstance(){
        return new MallMyVouchersFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTodayDateAsSelected();
    }

    public void setTodayDateAsSelected(){

        final Calendar calendar = Calendar.getInstance();

        selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_mall_my_vouchers, container, false);

        // setView ends by calling fetchAPI, which needs the objects built here.
        buildObjectForHandlingAPI();
        setView();

        return view;
    }

    private void setView() {

        ((BaseHeaderActivity)Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_my_vouchers) ,"mall");

        // Read once per view. setAdapter compares each voucher's buyer against its accountId.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        rv_lists = view.findViewById(R.id.rv_lists);
        // A span count of 1 lays the vouchers out as a single-column list.
        gridLayoutManager = new GridLayoutManager(getActivity(),1);
        rv_lists.setLayoutManager(gridLayoutManager);

        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        dd_retailer = view.findViewById(R.id.dd_merchant);

        // Both pickers parse these texts with the pattern yyyy-MM-dd. If a text does not parse,
        // the catch in the click handler swallows the exception and no picker is shown.
        to_date.setText(DateUtility.getLocalDateTime());
        from_date.setText(DateUtility.getPastLocalDateTime());

        dd_retailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("Id :::: "+merchantArray.get(i).getMallRetailerId());
                // Stored so that later date changes request vouchers for this retailer as well.
                retailerID = String.valueOf(merchantArray.get(i).getMallRetailerId());
                callAPI(retailerID);
            }
        });

        fetchAPI();

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                            // The picker's month is zero-based, hence the +1. For example, month 2
                            // and day 5 become "-03-05" after pad. Setting the text fires the
                            // watcher below, which sends a new voucher request.
                            from_date.setText(year + "-" + pad(month + 1) + "-" + pad(dayOfMonth));
                        }
                    }, selectedYear, selectedMonth, selectedDayOfMonth);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The latest from-date allowed is the current to-date, so the range cannot be
                    // reversed from this side.
                    datePickerDialog.getDatePicker().setMaxDate(sdf.parse(to_date.getText().toString()).getTime());
                    datePickerDialog.show();

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                            to_date.setText(year + "-" + pad(month + 1) + "-" + pad(dayOfMonth));
                        }
                    }, selectedYear, selectedMonth, selectedDayOfMonth);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The to-date is kept between the current from-date and now, which matches the
                    // from-date picker's upper bound.
                    datePickerDialog.getDatePicker().setMinDate(sdf.parse(from_date.getText().toString()).getTime());
                    datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    datePickerDialog.show();

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Both watchers are added after the initial texts are set, so those texts do not start a
        // request. From here on, every text change sends one request, using whatever retailerID
        // holds at that moment.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                callAPI(retailerID);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        from_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                callAPI(retailerID);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    /**
     * Builds a new list holding only the vouchers whose buyer account matches the stored account,
     * ignoring case, and installs a fresh adapter on each call. When called from callAPI, a
     * voucher with a null buyer id throws inside callAPI's try block; the exception is only logged
     * and the earlier list stays shown.
     */
    private void setAdapter(List<MallRetailersVoucherList> mallRetailersVoucherList) {

        final List<MallRetailersVoucherList> finalMallRetailersVoucherList = new ArrayList<MallRetailersVoucherList>();

        // Keep only the vouchers sold to the signed-in account
        for (int i = 0; i < mallRetailersVoucherList.size(); i++){

            if(mallRetailersVoucherList.get(i).getSoldToAccountId().equalsIgnoreCase(userBasicInfo.accountId)){
                finalMallRetailersVoucherList.add(mallRetailersVoucherList.get(i));
            }
        }

        mallMyVoucherListAdapter = new MallMyVoucherListAdapter(getActivity(), finalMallRetailersVoucherList);
        mallMyVoucherListAdapter.setOnClickListener(new MallMyVoucherListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Bundle args = new Bundle();
                // The detail fragment receives the voucher object through newInstance and the
                // retailer id as the "id" argument.
                args.putString("id",String.valueOf(finalMallRetailersVoucherList.get(position).getMallRetailerId()));

                MallMyVoucherDetailFragment fragment =  MallMyVoucherDetailFragment.newInstance(finalMallRetailersVoucherList.get(position));
                fragment.setArguments(args);
                ((BaseHeaderActivity)getActivity()).addFragment(fragment, true,MallMyVoucherDetailFragment.class.getName(),true);
            }
        });
        rv_lists.setAdapter(mallMyVoucherListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends only the token. The drop-down is filled only when errorCode is 0 and status is "true".
     * A non-zero errorCode shows the server's message. Code 0 with any other status leaves the
     * drop-down empty and sends no voucher request.
     */
    private void fetchAPI(){

        mProgressDialog.show();
        JSONObject paramObject = new JSONObject();

        try {
            paramObject.put("Token", ApiClient.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject.toString());

        apiInterface.getMallRetailersList(body).enqueue(new Callback<MallRetailersListResponse>() {
            @Override
            public void onResponse(Call<MallRetailersListResponse> call, Response<MallRetailersListResponse> response) {

                mProgressDialog.dismiss();
                // The dialog is dismissed first so it cannot stay open. The isAdded check then
                // stops getString and getActivity from running on a fragment that is no longer
                // attached.
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }

                MallRetailersListResult mallRetailersListResult = response.body().getMallRetailersListResult();

                if(mallRetailersListResult.getErrorDetails().getErrorCode() == 0) {

                    if(mallRetailersListResult.getStatus().equalsIgnoreCase("true")){

                        merchantArray = mallRetailersListResult.getMallRetailersList();
                        dd_retailer.setMallRetailersListItems(merchantArray);

                        if(null != merchantArray && !merchantArray.isEmpty()) {
                            dd_retailer.setSelectedPosition(0);
                            // Stored so that the date watchers reuse the retailer whose vouchers
                            // are loaded on the next line.
                            retailerID = merchantArray.get(0).getMallRetailerId().toString();
                            callAPI(merchantArray.get(0).getMallRetailerId().toString());
                        }
                    }
                }
                else {
                    DialogUtility.showMessageWithOk(mallRetailersListResult.getErrorDetails().getErrorMessage(), getActivity());
                }
            }

            @Override
            public void onFailure(Call<MallRetailersListResponse> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;

                Log.d(TAG, String.valueOf(t.getMessage()));

                // Tells a missing connection apart from a server-side failure, so each gets its
                // own message.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                }
                else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    /**
     * Each call shows the same dialog instance. When calls overlap, the first reply to arrive
     * dismisses it while the others are still pending. The dates go out exactly as the text fields
     * hold them, with only surrounding whitespace trimmed.
     */
    private void callAPI(String retailerId){

        mProgressDialog.show();
        JSONObject paramObject = new JSONObject();

        try {
            paramObject.put("Token", ApiClient.getToken());
            paramObject.put("MallRetailerId", retailerId);
            paramObject.put("FromDate", from_date.getText().toString().trim());
            paramObject.put("ToDate", to_date.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject.toString());

        apiInterface.getMallRetailersVoucherDetails(body).enqueue(new Callback<MallRetailersVoucherDetailsResponse>() {
            @Override
            public void onResponse(Call<MallRetailersVoucherDetailsResponse> call, Response<MallRetailersVoucherDetailsResponse> response) {

                // Everything runs inside the try block. A null body or a missing result throws, is
                // only logged, and no dialog is shown.
                try {

                    mProgressDialog.dismiss();

                    MallRetailersVoucherDetailsResult mallRetailersVoucherDetailsResult = response.body().getMallRetailersVoucherDetailsResult();

                    // Status is checked before errorCode here, which is the reverse of fetchAPI.
                    // Status "true" with a non-zero errorCode changes nothing. Any other status
                    // replaces the list with an empty adapter and shows the server's error
                    // message.
                    if (mallRetailersVoucherDetailsResult.getStatus().equalsIgnoreCase("true")) {

                        if (mallRetailersVoucherDetailsResult.getErrorDetails().getErrorCode() == 0) {

                            setAdapter(mallRetailersVoucherDetailsResult.getMallRetailersVoucherList());
                        }
                    } else {

                        List<MallRetailersVoucherList> mallRetailersVoucherList = new ArrayList<MallRetailersVoucherList>();
                        mallMyVoucherListAdapter = new MallMyVoucherListAdapter(getActivity(), mallRetailersVoucherList);
                        rv_lists.setAdapter(mallMyVoucherListAdapter);
                        DialogUtility.showMessageWithOk(mallRetailersVoucherDetailsResult.getErrorDetails().getErrorMessage(), getActivity());
                    }
                }
                catch (Exception e){
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<MallRetailersVoucherDetailsResponse> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;

                Log.d(TAG, String.valueOf(t.getMessage()));

                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                }
                else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    /**
     * Left-pads single digits so the dates keep the yyyy-MM-dd form the pickers parse. For
     * example, 7 becomes "07" and 12 stays "12".
     */
    private String pad(int c) {
        if (c <= 9) {
            return "0" + c;
        }
        return c + "";
    }
}
