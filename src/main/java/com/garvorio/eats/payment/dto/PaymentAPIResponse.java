/*
 * Gson model of the payment reply: a public error block of the eats search type and a
 * PlaceOrderResultResponse, either of which is null when its key is absent.
 */
package com.garvorio.eats.payment.dto;

import com.garvorio.eats.search.dto.response.ErrorDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentAPIResponse {

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetails errorDetails;

    @SerializedName("PlaceOrderResultResponse")
    @Expose
    private PlaceOrderResultResponse placeOrderResultResponse;

    public PlaceOrderResultResponse getPlaceOrderResultResponse() {
        return placeOrderResultResponse;
    }
}
