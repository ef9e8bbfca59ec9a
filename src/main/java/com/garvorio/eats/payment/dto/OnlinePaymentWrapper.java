/*
 * Gson wrapper whose single "PaymentAPIResponse" key holds the payment reply; the getter returns
 * null when that key is absent.
 */
package com.garvorio.eats.payment.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlinePaymentWrapper {

    @SerializedName("PaymentAPIResponse")
    @Expose
    private PaymentAPIResponse paymentAPIResponse;

    public PaymentAPIResponse getPaymentAPIResponse() {
        return paymentAPIResponse;
    }
}
