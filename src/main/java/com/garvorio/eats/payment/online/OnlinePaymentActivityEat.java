/*
 * Pays an eats order by card in two calls chained through Answer. onlinePayment registers the
 * order built from the "data" extra and the saved account, and its reply carries the payment page
 * address. payByCard then posts the card to that address, and its reply carries the token figures
 * passed to the success popup. An error or failure in either call ends the chain with a dialog,
 * and the progress dialog is dismissed only where the chain ends.
 */
package com.garvorio.eats.payment.online;

import android.os.Bundle;

import com.garreTra.ApiClient;
import com.garvorio.R;
import com.garvorio.eats.payment.EatsSuccessPopupForOrderSubmit;
import com.garvorio.eats.payment.dto.OnlinePaymentWrapper;
import com.garvorio.eats.payment.dto.PaymentAPIResponse;
import com.garvorio.eats.payment.dto.PaymentIntegrationApi;
import com.garvorio.mall.payment.dto.PaymentRequest;
import com.garvorio.mall.payment.online.MallOnlinePaymentActivity;
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.ActivityController;
import com.utility.AppUtils;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card payment of the account's order (extra "data": businessId, special_ins, allergy_ins, delivery): the card
 * form of the mall's purchase; the order gets its payment page, the card is paid there, and a paid order is
 * placed.
 */
public class OnlinePaymentActivityEat extends MallOnlinePaymentActivity {

    @Override
    protected void pay(final PaymentRequest card) {
        Bundle data = getIntent().getBundleExtra("data");
        UserBasicInfo userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(this, "LOLO_PREF");
        PaymentIntegrationApi order = new PaymentIntegrationApi();
        order.setToken(ApiClient.getToken());
        order.setAccountId(userBasicInfo.accountId);
        order.setUserId(userBasicInfo.userId);
        order.setBusinessId(data.getString("businessId"));
        order.setPaymentType("OnlinePay");
        order.setSpecialIns(data.getString("special_ins"));
        order.setAllergyIns(data.getString("allergy_ins"));
        order.setDistance("1");
        order.setOrderType(data.getString("delivery"));
        order.setPlatforms("android");
        // The progress dialog stays up through the first call's success, since the second call
        // follows directly.
        apiInterface.onlinePayment(order).enqueue(new Answer() {
            @Override
            void onSuccess(PaymentAPIResponse answer) {
                apiInterface.payByCard(answer.getPlaceOrderResultResponse().getUrl(), card).enqueue(new Answer() {
                    @Override
                    void onSuccess(PaymentAPIResponse paid) {
                        Bundle bundle = new Bundle();
                        // The "" + prefix makes each value a string, so a field absent from the
                        // reply arrives as the text "null".
                        bundle.putString(AppUtils.BUNDLE_LISAMO_BONUS, "" + paid.getPlaceOrderResultResponse().getLisamoBonus());
                        bundle.putString(AppUtils.BUNDLE_BONUS_TOKENS, "" + paid.getPlaceOrderResultResponse().getBonusTokens());
                        bundle.putString(AppUtils.BUNDLE_NEW_TOKEN_BALANCE, "" + paid.getPlaceOrderResultResponse().getNewTokenBalance());
                        mProgressDialog.dismiss();
                        ActivityController.startNextActivity(OnlinePaymentActivityEat.this, EatsSuccessPopupForOrderSubmit.class, bundle, true);
                    }
                });
            }
        });
    }

    /** A payment call's answer: the next step on success, the server's message otherwise. */
    private abstract class Answer implements Callback<OnlinePaymentWrapper> {

        /**
         * Called only for a reply whose error code is 0.
         */
        abstract void onSuccess(PaymentAPIResponse answer);

        @Override
        public void onResponse(Call<OnlinePaymentWrapper> call, Response<OnlinePaymentWrapper> response) {
            // A reply without a body or without error details is handled as a failed call.
            PaymentAPIResponse answer = response.body() == null ? null : response.body().getPaymentAPIResponse();
            if (answer == null || answer.errorDetails == null) {
                // For example, an HTTP 500 with no body becomes IOException("HTTP 500") and shows
                // the connectivity or server message, not the code.
                onFailure(call, new IOException("HTTP " + response.code()));
            } else if (answer.errorDetails.getErrorCode() == 0) {
                onSuccess(answer);
            } else {
                // A server refusal dismisses the progress dialog and shows the server's own
                // message, ending the chain.
                mProgressDialog.dismiss();
                DialogUtility.showMessageWithOk(answer.errorDetails.getErrorMessage(), OnlinePaymentActivityEat.this);
            }
        }

        @Override
        public void onFailure(Call<OnlinePaymentWrapper> call, Throwable t) {
            mProgressDialog.dismiss();
            // With a connection the fault is taken to be the server's; without one, the network's.
            DialogUtility.showMessageWithOk(getString(CommonUtilities.checkConnectivity(OnlinePaymentActivityEat.this)
                    ? R.string.server_alert : R.string.network_unavailable), OnlinePaymentActivityEat.this);
        }
    }
}
