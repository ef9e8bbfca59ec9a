/*
 * Shows one transaction's details, looked up by the id that the history list puts in this
 * fragment's arguments under "id". onCreateView builds the Retrofit service and a non-cancellable
 * progress dialog, binds the labels and reads the stored account, and then reads the id and sends
 * a ViewTransaction request. That order matters because the request and its callback need the
 * service, the dialog, the account and the bound labels. The first detail entry in the response
 * fills the labels, and amounts are shown to two decimals after the currency symbol string.
 */
package com.garvorio.mall.mytransaction;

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

public class MallTransactionDetailFragment extends BaseFragment {

    public View view;
    private GridLayoutManager gridLayoutManager;
    private DirectoryReviewsListAdapter directoryReviewsListAdapter;
    private RecyclerView rv_lists;
    private EditText et_comment;
    private ProgressDialog mProgressDialog;
    private ApiInterface apiInterface;
    private UserBasicInfo userBasicInfo;
    /**
     * Several of these fields are bound to layout ids named for other content, such as tv_time to
     * tv_expiry_date. When changing the layout, follow the ids used in setView rather than the
     * field names.
     */
    private TextView tv_date, tv_merchant, tv_time, tv_payment_mode, tv_full_transaction_amount,
            tv_token_reedemed, tv_final_payment_made, tv_bonus_token_earned, tv_review_tokens_earned;
    private static final String TAG = "MallTransactionDetailFr";

    private String id;

    private String strCurrencySymbol,strCurrencyLetter;

    public static MallTransactionDetailFragment newInstance() {
        return new MallTransactionDetailFragment();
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_mall_transaction_detail, container, false);

        // Read once per view creation. Only the symbol is placed in front of the amount labels
        // below.
        strCurrencySymbol=getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter=getString(R.string.lbl_currency_letter_euro);

        buildObjectForHandlingAPI();
        setView();
        // Must come after setView, because the request sends userBasicInfo.accountId and the
        // callback writes to the labels that setView binds.
        readFromBundle();
        return view;
    }

    private void setView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("mall", "");

        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        tv_date = view.findViewById(R.id.tv_date);

        tv_merchant = view.findViewById(R.id.tv_trading);

        tv_time = view.findViewById(R.id.tv_expiry_date);

        tv_payment_mode = view.findViewById(R.id.tv_payment_mode);

        tv_full_transaction_amount = view.findViewById(R.id.tv_denomination_value);

        tv_token_reedemed = view.findViewById(R.id.tv_name);

        tv_final_payment_made = view.findViewById(R.id.tv_voucher_status);

        tv_bonus_token_earned = view.findViewById(R.id.tv_sold_to_accountId);

        tv_review_tokens_earned = view.findViewById(R.id.tv_voucher_code);
    }


    private void readFromBundle(){
        // Expects arguments to be set before the fragment is shown, as the history list's row
        // click does; the value is the row's sirTransID as text.
        id=getArguments().getString("id");

        callAPI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void callAPI() {

        mProgressDialog.show();
        JSONObject jsonObjectPro = new JSONObject();

        try {
            jsonObjectPro.put("Token", ApiClient.getToken());
            jsonObjectPro.put("RequestFor", "ViewTransaction");
            jsonObjectPro.put("AccountId", userBasicInfo.accountId);
            // TransID is sent as the text read from the arguments.
            jsonObjectPro.put("TransID", id);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectPro.toString());
        apiInterface.getUserDetailFor(body).enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // This catch covers a null body, a null result and an empty viewTransactionDetail
                // list, whose get(0) throws; each of these shows the server alert instead of
                // crashing.
                try {
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {

                        // Always two decimals: 12.5 formats as "12.50".
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Every label reads from entry 0 only; any further entries in
                        // viewTransactionDetail are ignored.
                        tv_date.setText("" + DateUtility.convertDateTimeFormat(response.body().userDetailResult.viewTransactionDetail.get(0).receiptDatetime));
                        tv_merchant.setText("" + response.body().userDetailResult.viewTransactionDetail.get(0).mTRadingName);
                        tv_time.setText("" + DateUtility.convertTimeToAmPm(response.body().userDetailResult.viewTransactionDetail.get(0).trTime));
                        tv_payment_mode.setText(response.body().userDetailResult.viewTransactionDetail.get(0).paymentMode);
                        tv_full_transaction_amount.setText(strCurrencySymbol + df.format(response.body().userDetailResult.viewTransactionDetail.get(0).receiptValue));
                        tv_token_reedemed.setText("" + response.body().userDetailResult.viewTransactionDetail.get(0).tokenRedeemed);
                        tv_final_payment_made.setText(strCurrencySymbol + df.format(response.body().userDetailResult.viewTransactionDetail.get(0).finalPay));
                        tv_bonus_token_earned.setText("" + response.body().userDetailResult.viewTransactionDetail.get(0).bonusToken);

                        // The review-tokens label is always set to a single space; no response
                        // field fills it.
                        tv_review_tokens_earned.setText(" ");

                    } else {
                        // On an error code only the message is shown, and the labels keep their
                        // layout defaults.
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage, getActivity());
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
                // Shows a network message when there is no connectivity, and the server alert
                // otherwise.
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });
    }

    @Override
    public void onButtonClick(View view) {
        // Only img_back is handled, and it goes back through the activity; clicks from any other
        // view are ignored.
        if (view.getId() == R.id.img_back) {
            getActivity().onBackPressed();
        }
    }
}
