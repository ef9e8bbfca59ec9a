/*
 * Loads the signed-in user's orders from the server and shows them in a single-column list, or an
 * empty-state message when there are none. From each row the user can open the order's details,
 * open a review form, or confirm and send a cancel request. onCreateView builds the API interface
 * and a blocking progress dialog before initView reads the stored user and starts the list
 * request, so both objects exist before any call. Each request posts JSON containing user_id and
 * runs asynchronously; its callback dismisses the dialog and stops if the fragment is no longer
 * attached. The order list from the response is shared by the adapter and the row listeners, and a
 * successful cancel edits one item in that list and redraws the adapter.
 */
package com.garvorio.eats.myorder;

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
import com.garvorio.eats.myorder.adapter.OrderListAdapter;
import com.garvorio.eats.myorder.dto.OrderDetailDto;
import com.garvorio.eats.myorder.wrapper.OrderCancelResultWrapper;
import com.garvorio.eats.myorder.wrapper.OrderListResultWrapper;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListingFragment extends BaseFragment {

    private RecyclerView rv_lists;
    private TextView tv_error;
    private GridLayoutManager gridLayoutManager;

    private static final String TAG = OrderListingFragment.class.getSimpleName();
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
    private OrderListAdapter orderListAdapter;
    private UserBasicInfo userBasicInfo;

    public static OrderListingFragment newInstance() {
        return new OrderListingFragment();
    }

    /**
     * Must run before fetchAPI and callAPIForCancel, because both use apiInterface and
     * mProgressDialog. The dialog cannot be closed with back or an outside tap, so only the
     * request callbacks dismiss it.
     */
    private void buildObjectForHandlingAPI() {
        //Creating object for handling API
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        // The view field comes from BaseFragment, and initView finds its widgets in it, so
        // inflation has to happen first.
        view = inflater.inflate(R.layout.fragment_eats_order_listing, container, false);
        buildObjectForHandlingAPI();
        initView();
        return view;
    }

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setOnlyTitleMenuBarHeader("eats", "");

        // The stored user supplies accountId, which both requests send as user_id.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");


        rv_lists = view.findViewById(R.id.rv_lists);
        tv_error = view.findViewById(R.id.tv_error);
        // A span count of 1 makes the grid a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        // The empty-state text stays hidden until a successful response returns zero orders.
        tv_error.setVisibility(View.GONE);
        fetchAPI();
    }

    private void fetchAPI() {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent, without that
        // field.
        try {
            jsonObject.put("user_id", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is encoded with the charset named in the media type, here UTF-8.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<OrderListResultWrapper> call = apiInterface.getOrderListsResult(body);
        call.enqueue(new Callback<OrderListResultWrapper>() {
            @Override
            public void onResponse(Call<OrderListResultWrapper> call, Response<OrderListResultWrapper> response) {
                mProgressDialog.dismiss();
                // The dialog is dismissed before this check so it never stays on screen. Returning
                // early avoids calling getString and getActivity on a detached fragment.
                if (!isAdded()) return;
                // Retrofit returns a null body for non-2xx responses and for empty ones, so both
                // cases show the generic server alert.
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                // An errorCode of 0 counts as success. Any other code shows the server's own
                // errorMessage.
                if (response.body().orderListResult.errorDetails.errorCode == 0) {
                    // For example, 3 orders build an adapter with 3 rows and hide the empty text;
                    // 0 orders hide the list and show the text.
                    if (response.body().orderListResult.detail.size() > 0) {
                        setAdapter(response.body().orderListResult.detail);
                        rv_lists.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                    } else {
                        rv_lists.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtility.showMessageWithOk(response.body().orderListResult.errorDetails.errorMessage, getActivity());
                }
            }

            @Override
            public void onFailure(Call<OrderListResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // onFailure covers transport and parsing errors. The connectivity check only
                // decides which of the two messages the user sees.
                if (!(CommonUtilities.checkConnectivity(getContext()))) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    /**
     * A new adapter is built on each load. Every listener below reads from this same detail list,
     * so a row position is also an index into it.
     */
    private void setAdapter(ArrayList<OrderDetailDto> detail) {
        orderListAdapter = new OrderListAdapter(getActivity(), detail);
        orderListAdapter.setOnClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemGiveReview(int position) {
                EatsReviewsAddFragment eatsReviewsAddFragment = EatsReviewsAddFragment.newInstance();
                Bundle data = new Bundle();
                // "section_type" set to "order" is passed, together with the retailer and order
                // ids, to the review form.
                data.putString("section_type", "order");
                data.putString("retailer_id", detail.get(position).retailerId);
                data.putString("order_id",detail.get(position).orderId);
                data.putString("businessImage", detail.get(position).businessLogo);
                data.putString("businessName", detail.get(position).businessName);
                data.putString("businessType", detail.get(position).businessContactPhone);
                data.putString("businessAddress", detail.get(position).businessAddress);
                eatsReviewsAddFragment.setArguments(data);
                ((BaseHeaderActivity) getActivity()).addFragment(eatsReviewsAddFragment, true, EatsReviewsAddFragment.class.getName(), true);
            }

            @Override
            public void onItemCancel(int position) {
                // Only onSubmit sends the cancel request. Choosing cancel in the dialog leaves the
                // order unchanged.
                DialogUtility.showMessageWithOkCancelCallback("Are you confirm to cancel this order?", getActivity(), new AlertDialogCallBack() {
                    @Override
                    public void onSubmit() {
                        // The list and position are passed along so the cancel response can update
                        // that exact item.
                        callAPIForCancel(detail.get(position).orderId, detail, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onItemClick(int i) {
                OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstance();
                Bundle data = new Bundle();
                // The whole OrderDetailDto is passed as a Serializable, so the detail screen gets
                // the data already loaded here and does not fetch it again.
                data.putSerializable("orderDetail", detail.get(i));
                orderDetailFragment.setArguments(data);
                ((BaseHeaderActivity) getActivity()).addFragment(orderDetailFragment, true, OrderDetailFragment.class.getName(), true);
            }
        });
        rv_lists.setAdapter(orderListAdapter);
    }

    /**
     * This is only reached from the adapter's cancel listener, so orderListAdapter is already set
     * when the response arrives.
     */
    private void callAPIForCancel(String orderId, final ArrayList<OrderDetailDto> detail, final int position) {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userBasicInfo.accountId);
            // The server identifies the order by order_id and the owner by user_id from the stored
            // user.
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<OrderCancelResultWrapper> call = apiInterface.setOrderCancelResult(body);
        call.enqueue(new Callback<OrderCancelResultWrapper>() {
            @Override
            public void onResponse(Call<OrderCancelResultWrapper> call, Response<OrderCancelResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                if (response.body().orderCancelResult.errorDetails.errorCode == 0) {
                    // The status field of that item is set to "2" in the shared list, and the
                    // adapter redraws the row from this changed value.
                    detail.get(position).is_order_confirmed_by_rest = "2";
                    // notifyDataSetChanged rebinds every visible row, not just the cancelled one.
                    orderListAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "Order cancelled successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtility.showMessageWithOk(response.body().orderCancelResult.errorDetails.errorMessage, getActivity());
                }
            }

            @Override
            public void onFailure(Call<OrderCancelResultWrapper> call, Throwable t) {
                // This follows the same order as the list request: dismiss the dialog, check
                // attachment, then choose the network or server message.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!(CommonUtilities.checkConnectivity(getContext()))) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }


}
