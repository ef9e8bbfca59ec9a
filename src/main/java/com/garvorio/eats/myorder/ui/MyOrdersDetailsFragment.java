/*
 * Shows the details of one order chosen elsewhere: the order summary arrives as a serialized
 * MyOrders in the fragment arguments, and its id is sent to the order-details endpoint with the
 * stored account id and the API token. onCreateView reads the arguments, loads currency strings,
 * builds the API client and progress dialog, then binds views and starts the request, in that
 * order because later steps use fields set by earlier ones. The asynchronous reply fills the
 * header texts and an item list. It combines response fields with the logo, name and date from the
 * passed summary.
 */
package com.garvorio.eats.myorder.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.myorder.dto.request.MyOrdersSingleOrderDetailsRequest;
import com.garvorio.eats.myorder.dto.response.MyOrderSingleDetails;
import com.garvorio.eats.myorder.dto.response.MyOrderSingleDetailsResponse;
import com.garvorio.eats.myorder.dto.response.MyOrders;
import com.garvorio.eats.myorder.dto.response.MyOrdersSingleDetailsResult;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.squareup.picasso.Picasso;
import com.utility.CommonUtilities;
import com.utility.DateUtility;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersDetailsFragment extends BaseFragment {

    /**
     * Tag for the Log call that records failed requests.
     */
    private static final String TAG = "MyOrdersDetailsFragment";
    /**
     * Root view inflated in onCreateView; setUpView looks up every child view from it, so it must
     * be set first.
     */
    public View view;
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;

    private MyOrdersListItemDetailsAdapter myOrdersListItemDetailsAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_ordered_items;

    /**
     * Both currency strings come from resources in onCreateView; the symbol prefixes sub-total,
     * delivery and final total, the letter prefixes the discount.
     */
    private String strCurrencySymbol;
    private String strCurrencyLetter;

    private UserBasicInfo userBasicInfo;
    /**
     * Order summary passed in through the arguments; its id keys the request and its logo, trading
     * name and created date fill the header.
     */
    private MyOrders myOrders;

    private AppCompatButton btn_item_cancel;

    private AppCompatImageView iv_pict;
    private AppCompatTextView tv_order_id;
    private AppCompatTextView tv_status;
    private AppCompatTextView tv_trading_name;
    private AppCompatTextView tv_order_date;
    private AppCompatTextView tv_total_amount;
    private AppCompatTextView tv_home_name;
    private AppCompatTextView tv_delivered_at;
    private AppCompatTextView tv_paid_by;
    private AppCompatTextView tv_special_instructions;
    private AppCompatTextView tv_allergy_instructions;
    private AppCompatTextView tv_no_of_item;
    private AppCompatTextView tv_sub_total;
    private AppCompatTextView tv_token_applied;
    private AppCompatTextView tv_delivery_charges;
    private AppCompatTextView tv_balance_to_pay;
    private AppCompatTextView tv_final_total_pay;

    public MyOrdersDetailsFragment() {

    }

    /**
     * Returns a fragment without arguments; the caller must still set a bundle holding
     * "orderDetail", since readFromBundle reads it unconditionally.
     */
    public static MyOrdersDetailsFragment newInstance() {
        return new MyOrdersDetailsFragment();
    }

    /**
     * Creates the Retrofit service and a spinner dialog the user can neither cancel nor dismiss by
     * touching outside, so it stays up until a callback dismisses it.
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment.
        view = inflater.inflate(R.layout.fragment_my_orders_details_eat, container, false);

        // Runs before initView because callMyOrdersAPI needs myOrders for the order id.
        readFromBundle();
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        // Must precede initView, which starts the request using apiInterface and mProgressDialog.
        buildObjectForHandlingAPI();

        initView();

        return view;
    }

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_order_details), "eats");
        // The stored user supplies the account id for the request; if nothing is saved under this
        // key, building the payload fails before any call is sent.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        // Views are bound before the request starts so the callback can write to them.
        setUpView();
        callMyOrdersAPI();
    }

    private void readFromBundle() {
        // getArguments() is null when no bundle was set, and a missing key leaves myOrders null;
        // either case fails once the order id is read.
        myOrders = (MyOrders) getArguments().getSerializable("orderDetail");
    }

    public void setUpView() {
        rv_ordered_items = view.findViewById(R.id.rv_ordered_items);
        // A one-column grid, so items are laid out as a vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_ordered_items.setLayoutManager(gridLayoutManager);

        btn_item_cancel = view.findViewById(R.id.btn_item_cancel);

        iv_pict = view.findViewById(R.id.iv_pict);
        tv_order_id = view.findViewById(R.id.tv_order_id);
        tv_status = view.findViewById(R.id.tv_status);
        tv_trading_name = view.findViewById(R.id.tv_trading_name);
        tv_order_date = view.findViewById(R.id.tv_order_date);
        tv_total_amount = view.findViewById(R.id.tv_total_amount);
        tv_home_name = view.findViewById(R.id.tv_home_name);
        tv_delivered_at = view.findViewById(R.id.tv_delivered_at);
        tv_paid_by = view.findViewById(R.id.tv_paid_by);
        tv_special_instructions = view.findViewById(R.id.tv_special_instructions);
        tv_allergy_instructions = view.findViewById(R.id.tv_allergy_instructions);
        tv_no_of_item = view.findViewById(R.id.tv_no_of_item);
        tv_sub_total = view.findViewById(R.id.tv_sub_total);
        tv_token_applied = view.findViewById(R.id.tv_token_applied);
        tv_balance_to_pay = view.findViewById(R.id.tv_balance_to_pay);
        tv_delivery_charges = view.findViewById(R.id.tv_delivery_charges);
        tv_final_total_pay = view.findViewById(R.id.tv_final_total_pay);
    }

    /**
     * Builds the SingleOrderDetails request from the stored account id, the current API token and
     * the given order id.
     */
    private MyOrdersSingleOrderDetailsRequest getMyOrdersSingleOrderedDetailsPayload(String orderId) {
        MyOrdersSingleOrderDetailsRequest myOrdersSingleOrderDetailsRequest = new MyOrdersSingleOrderDetailsRequest();
        myOrdersSingleOrderDetailsRequest.setAccountId(userBasicInfo.accountId);
        myOrdersSingleOrderDetailsRequest.setToken(ApiClient.getToken());
        myOrdersSingleOrderDetailsRequest.setRequestFor("SingleOrderDetails");
        myOrdersSingleOrderDetailsRequest.setOrderId(orderId);

        return myOrdersSingleOrderDetailsRequest;
    }

    private void callMyOrdersAPI() {
        // Shown before enqueue and dismissed first in both callbacks, so it comes down whichever
        // way the call ends.
        mProgressDialog.show();
        apiInterface.getOrderDetails(getMyOrdersSingleOrderedDetailsPayload(myOrders.getOrderId())).enqueue(new Callback<MyOrderSingleDetailsResponse>() {
            @Override
            public void onResponse(Call<MyOrderSingleDetailsResponse> call, Response<MyOrderSingleDetailsResponse> response) {
                mProgressDialog.dismiss();
                // Stops after dismissing the dialog if the fragment was detached while waiting,
                // because getString and the views need an attached fragment.
                if (!isAdded()) return;
                try {
                    MyOrderSingleDetailsResponse myOrdersSingleDetailsResponse = response.body();

                    // A null body, which Retrofit returns for unsuccessful HTTP responses, or a
                    // null result leaves the screen unchanged and shows no message.
                    if (myOrdersSingleDetailsResponse != null) {
                        MyOrdersSingleDetailsResult myOrdersSingleDetailsResult = myOrdersSingleDetailsResponse.getMyOrdersSingleDetailsResult();

                        if (myOrdersSingleDetailsResult != null) {
                            // Error code 0 means success; any other code shows the server's
                            // message in a dialog.
                            if (myOrdersSingleDetailsResult.errorDetails.errorCode == 0) {
                                ArrayList<MyOrderSingleDetails> myOrderSingleDetails = myOrdersSingleDetailsResult.getMyOrderSingleDetails();
                                if (myOrderSingleDetails.size() > 0) {
                                    setViewData(myOrderSingleDetails);
                                } else {
                                    // An empty item list only hides the list; the header texts
                                    // keep their layout defaults.
                                    rv_ordered_items.setVisibility(View.GONE);
                                }
                            } else {
                                String message = myOrdersSingleDetailsResult.errorDetails.errorMessage;
                                DialogUtility.showMessageWithOk(message, getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, for example from a null errorDetails
                    // or a null status flag, is only printed, so the screen stays as laid out.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyOrderSingleDetailsResponse> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));

                // Chooses between the no-network message and the server alert by checking
                // connectivity at the time of failure.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    String message = getString(R.string.network_unavailable);
                    DialogUtility.showMessageWithOk(message, getActivity());
                } else {
                    String message = getString(R.string.server_alert);
                    DialogUtility.showMessageWithOk(message, getActivity());
                }
            }
        });
    }

    /**
     * The first row supplies the order-level fields (id, status, times, instructions, amounts), so
     * all rows are read as one order; the passed summary supplies logo, name and created date.
     */
    public void setViewData(ArrayList<MyOrderSingleDetails> data) {
        setAdapter(data);

        MyOrderSingleDetails order = data.get(0);
        int orderSize = data.size();

        // Counts rows in the reply, e.g. three rows show "Number of Items : 3".
        tv_no_of_item.setText("Number of Items : " + orderSize);
        tv_order_id.setText(order.getOrderId());

        // Status "0" shows the cancel button and leaves the status text as laid out; "1" and "2"
        // set the text and hide the button; any other value changes neither.
        if(order.getIsOrderConfirmedByRest().equals("0")){
            btn_item_cancel.setVisibility(View.VISIBLE);
        } else if(order.getIsOrderConfirmedByRest().equals("1")) {
            tv_status.setText("Delivered");
            btn_item_cancel.setVisibility(View.GONE);
        } else if(order.getIsOrderConfirmedByRest().equals("2")) {
            tv_status.setText(getString(R.string.lbl_canceled));
            btn_item_cancel.setVisibility(View.GONE);
        }

        // Loads the logo only for a non-empty URL; otherwise the image keeps its layout default.
        if(myOrders.getLogo() != null && !myOrders.getLogo().isEmpty()) {
            Picasso.with(getContext()).load(myOrders.getLogo()).into(iv_pict);
        }

        tv_trading_name.setText(myOrders.getTradingName());

        String date = DateUtility.getFormattedDate(myOrders.getCreatedDate());
        tv_order_date.setText("Ordered At : " + date);

        String deliveredAt = DateUtility.getFormattedDate(order.getPlacedatetime());
        tv_delivered_at.setText(deliveredAt);
        tv_paid_by.setText(order.getOrderType());

        tv_special_instructions.setText(order.getSpecialInstructions());
        tv_allergy_instructions.setText(order.getAllergyInstructions());

        // Amounts are shown as the raw strings from the reply with a prefix and no number
        // formatting, e.g. a total of "12.5" appears as the symbol followed by "12.5".
        String orderTotal = strCurrencySymbol + order.getOrderTotal();
        tv_sub_total.setText(orderTotal);

        String discountAmount = strCurrencyLetter + order.getDiscountLtAmount();
        // The discount gets a leading minus and the currency letter rather than the symbol.
        tv_token_applied.setText("-" + discountAmount);

        String deliveryRate = strCurrencySymbol + order.getDeliveryRate();
        tv_delivery_charges.setText("+" + deliveryRate);

        String finalTotal = strCurrencySymbol + order.getOrderTotal();
        tv_final_total_pay.setText(finalTotal);
    }

    /**
     * Makes the list visible again, reversing an earlier GONE, and replaces any previous adapter
     * with one over the new rows.
     */
    public void setAdapter(ArrayList<MyOrderSingleDetails> data) {
        rv_ordered_items.setVisibility(View.VISIBLE);

        myOrdersListItemDetailsAdapter = new MyOrdersListItemDetailsAdapter(getActivity(), data);
        rv_ordered_items.setAdapter(myOrdersListItemDetailsAdapter);

    }
}
