/*
 * Loads the orders of the user stored in app preferences into a single-column list and lets each
 * row open its details, cancel the order after confirmation, or open a review form. onCreateView
 * first builds the Retrofit interface and a non-cancelable spinner, then initView reads the cached
 * user and starts the load. That order matters because both request builders read userBasicInfo
 * and both callbacks show and dismiss the shared spinner. A successful cancel updates the same
 * adapter row in place instead of reloading the list.
 */
package com.garvorio.eats.myorder.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.myorder.dto.request.MyOrdersChangeOrderStatusRequest;
import com.garvorio.eats.myorder.dto.request.MyOrdersRequest;
import com.garvorio.eats.myorder.dto.response.MyOrders;
import com.garvorio.eats.myorder.dto.response.MyOrdersChangeOrderStatusResponse;
import com.garvorio.eats.myorder.dto.response.MyOrdersChangeOrderStatusResult;
import com.garvorio.eats.myorder.dto.response.MyOrdersResponse;
import com.garvorio.eats.myorder.dto.response.MyOrdersResult;
import com.garvorio.eats.review.EatsReviewsAddFragment;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersListFragment extends BaseFragment {

    private static final String TAG = "MyOrdersListFragment";
    private TextView tv_error;
    private RecyclerView rv_lists;
    /**
     * A span count of 1 makes the grid behave as a plain vertical list.
     */
    private GridLayoutManager gridLayoutManager;
    private UserBasicInfo userBasicInfo;
    private ApiInterface apiInterface;
    /**
     * Shared by the list load and the cancel call; it cannot be dismissed by the user, so the
     * screen stays blocked until a callback dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until a load returns at least one order; only that adapter's cancel action can
     * reach callAPIForCancel, which uses it.
     */
    private MyOrdersListAdapter myOrdersListAdapter;

    public MyOrdersListFragment() {
    }

    public static MyOrdersListFragment newInstance() {
        return new MyOrdersListFragment();
    }

    /**
     * Must run before initView, because initView starts the list request, which needs both
     * apiInterface and mProgressDialog.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is stored before initView runs, since initView looks up its child
        // views through it.
        view = inflater.inflate(R.layout.fragment_my_orders_list_eat, container, false);
        buildObjectForHandlingAPI();
        initView();
        return view;
    }

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(
                getString(R.string.lbl_my_orders), "eats");
        // The stored user must be present, because both payload builders read its accountId.
        userBasicInfo = (UserBasicInfo) PreferenceUtility
                .getObjectInAppPreference(getActivity(), "LOLO_PREF");
        rv_lists = view.findViewById(R.id.rv_lists);
        tv_error = view.findViewById(R.id.tv_error);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        // The empty-state text stays hidden until the response shows there are no orders.
        tv_error.setVisibility(View.GONE);
        callMyOrdersAPI();
    }

    /**
     * The token is fetched from ApiClient each time a payload is built, not cached in the
     * fragment.
     */
    private MyOrdersRequest getMyOrderPayload() {
        MyOrdersRequest myOrdersRequest = new MyOrdersRequest();
        myOrdersRequest.setAccountId(userBasicInfo.accountId);
        myOrdersRequest.setToken(ApiClient.getToken());
        myOrdersRequest.setRequestFor("MyOrders");
        return myOrdersRequest;
    }

    private void callMyOrdersAPI() {
        mProgressDialog.show();
        Call<MyOrdersResponse> call = apiInterface.getMyOrders(getMyOrderPayload());
        call.enqueue(new Callback<MyOrdersResponse>() {
            @Override
            public void onResponse(Call<MyOrdersResponse> call, Response<MyOrdersResponse> response) {
                // Dismissing first clears the spinner on every response path, including the ones
                // that end in the catch below.
                mProgressDialog.dismiss();
                try {
                    // Retrofit gives a null body for non-2xx responses, so in that case nothing
                    // changes on screen.
                    MyOrdersResponse details = response.body();
                    if (details != null) {
                        MyOrdersResult result = details.getMyOrdersResult();
                        if (result != null) {
                            // Error code 0 means success; any other code shows the server's own
                            // message and leaves the list as it was.
                            if (result.errorDetails.errorCode == 0) {
                                ArrayList<MyOrders> data = result.getMyOrders();
                                // For example, zero orders hides the list and shows the
                                // empty-state text, while three orders build a new adapter and
                                // show the list.
                                if (data.size() > 0) {
                                    setAdapter(data);
                                    rv_lists.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.GONE);
                                } else {
                                    rv_lists.setVisibility(View.GONE);
                                    tv_error.setVisibility(View.VISIBLE);
                                }
                            } else {
                                DialogUtility.showMessageWithOk(result.errorDetails.errorMessage, getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the body is only printed, so the views keep
                    // whatever state they had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyOrdersResponse> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.d(TAG, t.getMessage());
                // A failure while offline shows the network message; otherwise it is treated as a
                // server problem.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable),
                            getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert),
                            getActivity());
                }
            }
        });
    }

    /**
     * Each call builds a new adapter, and the listeners index into the same list the adapter was
     * given, so a row position maps straight to its order.
     */
    private void setAdapter(ArrayList<MyOrders> data) {
        myOrdersListAdapter = new MyOrdersListAdapter(getActivity(), data);
        myOrdersListAdapter.setOnClickListener(new MyOrdersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyOrdersDetailsFragment newFragment = MyOrdersDetailsFragment.newInstance();
                Bundle bundle = new Bundle();
                // The whole order is handed to the details screen as a Serializable under the key
                // "orderDetail".
                bundle.putSerializable("orderDetail", data.get(position));
                newFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(newFragment, true,
                        MyOrdersDetailsFragment.class.getName(), true);
            }

            @Override
            public void onItemCancel(int position) {
                // The request is sent only from onSubmit; choosing cancel in the dialog does
                // nothing.
                DialogUtility.showMessageWithOkCancelCallback("Are you confirm to cancel this order?",
                        getActivity(), new AlertDialogCallBack() {
                            @Override
                            public void onSubmit() {
                                // The position is passed along so that a successful cancel can
                                // update exactly this row.
                                callAPIForCancel(data.get(position).getOrderId(), position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onItemGiveReview(int position) {
                EatsReviewsAddFragment newFragment = EatsReviewsAddFragment.newInstance();
                Bundle bundle = new Bundle();
                // The review form gets the order id plus the business id, logo, name, type and
                // address from the tapped order.
                bundle.putString("section_type", "order");
                bundle.putString("retailer_id", data.get(position).getBusinessId());
                bundle.putString("order_id", data.get(position).getOrderId());
                bundle.putString("businessImage", data.get(position).getLogo());
                bundle.putString("businessName", data.get(position).getTradingName());
                bundle.putString("businessType", data.get(position).getRetailerType());
                bundle.putString("businessAddress", data.get(position).getBusinessAddress());
                newFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(newFragment, true,
                        EatsReviewsAddFragment.class.getName(), true);
            }
        });
        rv_lists.setAdapter(myOrdersListAdapter);
    }


    /**
     * Same account and token as the list payload, with a different requestFor value and the order
     * to cancel.
     */
    private MyOrdersChangeOrderStatusRequest getChangeOrderStatusPayload(String orderId) {
        MyOrdersChangeOrderStatusRequest myOrdersChangeOrderStatusRequest = new MyOrdersChangeOrderStatusRequest();
        myOrdersChangeOrderStatusRequest.setAccountId(userBasicInfo.accountId);
        myOrdersChangeOrderStatusRequest.setToken(ApiClient.getToken());
        myOrdersChangeOrderStatusRequest.setRequestFor("ChangeCancelStatusOrderDetails");
        myOrdersChangeOrderStatusRequest.setOrderId(orderId);
        return myOrdersChangeOrderStatusRequest;
    }

    /**
     * The final position is captured by the callback and later passed to the adapter on success.
     */
    private void callAPIForCancel(String orderId, final int position) {
        mProgressDialog.show();
        Call<MyOrdersChangeOrderStatusResponse> call = apiInterface.changeOrderStatus(getChangeOrderStatusPayload(orderId));
        call.enqueue(new Callback<MyOrdersChangeOrderStatusResponse>() {
            @Override
            public void onResponse(Call<MyOrdersChangeOrderStatusResponse> call, Response<MyOrdersChangeOrderStatusResponse> response) {
                // As with the list load, the spinner is dismissed before the body is inspected, so
                // exceptions cannot leave it showing.
                mProgressDialog.dismiss();
                try {
                    MyOrdersChangeOrderStatusResponse details = response.body();
                    if (details != null) {
                        MyOrdersChangeOrderStatusResult result = details.getMyOrdersChangeOrderStatusResult();
                        if (result != null) {
                            if (result.errorDetails.errorCode == 0) {
                                // The row is updated through the adapter that already exists
                                // rather than by reloading, and the toast shows the message the
                                // server returned.
                                myOrdersListAdapter.updateCancelItem(position);
                                Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                            } else {
                                DialogUtility.showMessageWithOk(result.errorDetails.errorMessage, getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyOrdersChangeOrderStatusResponse> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.d(TAG, t.getMessage());
                // The failure handling is the same as for the list load: the connectivity check
                // decides between the network and server messages.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable),
                            getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert),
                            getActivity());
                }
            }
        });
    }
}
