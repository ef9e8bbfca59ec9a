/*
 * Shows the details of one transaction whose id arrives in the fragment arguments under "id".
 * onCreateView builds the Retrofit service and progress dialog, then setView binds the labels and
 * loads the stored user. readFromBundle then reads the id and sends a ViewTransaction request. The
 * first detail entry in the response fills the labels, with amounts formatted to two decimals.
 * Errors only show a dialog and leave the labels as laid out. onButtonClick handles the img_back
 * view by pressing back.
 */
package com.garvorio.directory.mytransaction;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.review.adapter.DirectoryReviewsListAdapter;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DateUtility;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.text.DecimalFormat;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryTransactionDetailFragment extends BaseFragment {
    public View view;
    private ApiInterface apiInterface;
    private static final String TAG = "DirectoryTransactionDet";
    private UserBasicInfo userBasicInfo;

    // Progress Dialog Object
    private ProgressDialog mProgressDialog;

    // Recylerview Objects
    private RecyclerView rv_lists;
    private GridLayoutManager gridLayoutManager;
    private DirectoryReviewsListAdapter directoryReviewsListAdapter;

    private TextView tv_date,tv_merchant,tv_time,tv_payment_mode,tv_full_transaction_amount,tv_token_reedemed,tv_final_payment_made,tv_bonus_token_earned,tv_review_tokens_earned;

    /**
     * Transaction id taken from the arguments and sent as TransID.
     */
    private String id;
    private String strCurrencySymbol, strCurrencyLetter;
    private EditText et_comment;
    public DirectoryTransactionDetailFragment() {
    }

    /**
     * Returns a fragment with no arguments; an "id" argument must be set before its view is
     * created, since readFromBundle reads getArguments() without a null check.
     */
    public static DirectoryTransactionDetailFragment newInstance() {
        return new DirectoryTransactionDetailFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view= inflater.inflate(R.layout.fragment_directory_transaction_detail, container, false);
        strCurrencySymbol = getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = getString(R.string.lbl_currency_letter_euro);

        buildObjectForHandlingAPI();

        // setView must run first because it loads userBasicInfo, whose accountId callAPI reads.
        setView();
        readFromBundle();
        return view;
    }



    private void setView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("local", "");
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");




        tv_date = view.findViewById(R.id.tv_date);
        tv_merchant = view.findViewById(R.id.tv_merchant);
        tv_time = view.findViewById(R.id.tv_time);
        tv_payment_mode = view.findViewById(R.id.tv_payment_mode);
        tv_full_transaction_amount = view.findViewById(R.id.tv_full_transaction_amount);
        tv_token_reedemed = view.findViewById(R.id.tv_token_reedemed);
        tv_final_payment_made = view.findViewById(R.id.tv_final_payment_made);
        tv_bonus_token_earned = view.findViewById(R.id.tv_bonus_token_earned);
        tv_review_tokens_earned = view.findViewById(R.id.tv_review_tokens_earned);


    }
    private void readFromBundle() {
        id = getArguments().getString("id");
        callAPI();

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
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Posts a ViewTransaction request for this account and transaction id; a JSONException is only
     * printed, and the request is still sent.
     */
    private void callAPI() {
        mProgressDialog.show();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Token", ApiClient.getToken());
            jsonBody.put("RequestFor", "ViewTransaction");
            jsonBody.put("AccountId", userBasicInfo.accountId);
            jsonBody.put("TransID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
        Call<UserDetailResultWrapper> call = apiInterface.getUserDetailFor(body);
        call.enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                // The dialog is dismissed before this check so it never outlives a detached
                // fragment; the labels are untouched then.
                if (!isAdded()) return;
                try {
                    // An empty viewTransactionDetail list, a null body or a missing nested object
                    // throws inside this block and ends in the server alert.
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                        // Two fixed decimals: 12.5 shows as 12.50 and 3 as 3.00, each placed after
                        // strCurrencySymbol.
                        DecimalFormat format = new DecimalFormat("0.00");
                        tv_date.setText(DateUtility.convertDateTimeFormat(response.body().userDetailResult.viewTransactionDetail.get(0).receiptDatetime)+"");
                        tv_merchant.setText(response.body().userDetailResult.viewTransactionDetail.get(0).mTRadingName+"");
                        tv_time.setText(DateUtility.convertTimeToAmPm(response.body().userDetailResult.viewTransactionDetail.get(0).trTime)+"");
                        tv_payment_mode.setText(response.body().userDetailResult.viewTransactionDetail.get(0).paymentMode);
                        tv_full_transaction_amount.setText(strCurrencySymbol + format.format(response.body().userDetailResult.viewTransactionDetail.get(0).receiptValue));
                        tv_token_reedemed.setText(response.body().userDetailResult.viewTransactionDetail.get(0).tokenRedeemed+"");
                        tv_final_payment_made.setText(strCurrencySymbol + format.format(response.body().userDetailResult.viewTransactionDetail.get(0).finalPay));
                        tv_bonus_token_earned.setText(response.body().userDetailResult.viewTransactionDetail.get(0).bonusToken+"");
                        // Review tokens are always shown as a single space, whatever the response
                        // holds.
                        tv_review_tokens_earned.setText(" ");
                    }
                    else {
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<UserDetailResultWrapper> call, Throwable t) {
                // Unlike the dashboard, a failure leaves the labels as they are; only a message is
                // shown.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });

    }

    @Override
    public void onButtonClick(View view) {
        if (view.getId() == R.id.img_back) {
            getActivity().onBackPressed();
        }
    }
}
