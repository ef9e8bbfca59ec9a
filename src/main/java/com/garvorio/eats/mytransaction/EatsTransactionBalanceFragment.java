/*
 * Shows the signed-in customer's token balance. On view creation it reads the stored user record,
 * binds the three balance labels and a merchant drop-down, and posts a CustomerBalanceEnquiry
 * request with the API token and the user's account id. The asynchronous reply fills the current,
 * earned and redeemed token counts, or shows the server's error message. Transport failures show a
 * network or server alert depending on connectivity. The progress dialog opens before the request
 * and is closed by whichever callback runs.
 */
package com.garvorio.eats.mytransaction;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.eats.mytransaction.dto.MerchantListDto;
import com.garvorio.eats.mytransaction.wrapper.UserDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.DropDownViewForXML;
import com.utility.PreferenceUtility;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EatsTransactionBalanceFragment extends Fragment {
    public View view;
    private static final String TAG = "EatsTransactionBalanceF";
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
    private UserBasicInfo userBasicInfo;
    private ArrayList<MerchantListDto> merchantArray;

    private TextView tv_current_token_balance;
    private TextView tv_tokens_earned;
    private TextView tv_tokens_redeemed;

    private DropDownViewForXML dd_merchant;

    /**
     * Builds the Retrofit service and a spinner dialog that back press and outside touches cannot
     * close, so only the request callbacks dismiss it.
     */
    private void buildObjectForHandlingAPI() {
        //creating retrof object
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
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
        view = inflater.inflate(R.layout.fragment_eats_transaction_balance, container, false);
        // Order matters: setView ends by calling callAPI, so the service and the dialog must exist
        // before it runs.
        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(),
                "LOLO_PREF");

        dd_merchant=view.findViewById(R.id.dd_merchant);
        tv_current_token_balance=view.findViewById(R.id.tv_current_token_balance);
        tv_tokens_earned=view.findViewById(R.id.tv_tokens_earned);
        tv_tokens_redeemed=view.findViewById(R.id.tv_tokens_redeemed);

        dd_merchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("Id :::: "+merchantArray.get(position).merchantTradingName);
            }
        });

        callAPI();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sends a body such as {"Token":…,"RequestFor":"CustomerBalanceEnquiry","AccountId":…}
     * asynchronously. A JSONException is only printed, so the request still goes out with whatever
     * keys were added before it.
     */
    private void callAPI() {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("RequestFor", "CustomerBalanceEnquiry");
            jsonObject.put("AccountId", userBasicInfo.accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        Call<UserDetailResultWrapper> call = apiInterface.getUserDetailFor(body);
        call.enqueue(new Callback<UserDetailResultWrapper>() {
            @Override
            public void onResponse(Call<UserDetailResultWrapper> call, Response<UserDetailResultWrapper> response) {
                // The dialog is dismissed before the isAdded check so it closes even after the
                // fragment is detached; the check then skips work that needs the activity or
                // resources.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {

                    // An errorCode of 0 means success, and any other code shows the server's
                    // errorMessage. Retrofit gives a null body for non-2xx replies, so that
                    // NullPointerException, like any missing nested object, ends in the catch and
                    // shows the generic server alert.
                    if (response.body().userDetailResult.errorDetails.errorCode == 0) {
                        // Concatenating with an empty string turns the numeric fields into text,
                        // e.g. 150 becomes "150".
                        tv_current_token_balance.setText(""+response.body().userDetailResult.customerBalanceEnquiryData.currentTokenBalance);
                        tv_tokens_earned.setText(""+ response.body().userDetailResult.customerBalanceEnquiryData.totalTokenEarned);
                        tv_tokens_redeemed.setText(""+ response.body().userDetailResult.customerBalanceEnquiryData.totalTokenRedeemed);

                    } else {
                        DialogUtility.showMessageWithOk(response.body().userDetailResult.errorDetails.errorMessage,
                                getActivity());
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
                // The message depends on the current connectivity state; the Throwable itself is
                // only logged.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }
}
