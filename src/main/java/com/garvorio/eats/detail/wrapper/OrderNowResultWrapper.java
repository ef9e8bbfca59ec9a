/*
 * Wraps up to three results from one reply, each bound by Gson from its own top-level key; a key
 * absent from the JSON leaves its field null.
 */
package com.garvorio.eats.detail.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.detail.dto.AddToCartResult;
import com.garvorio.eats.detail.dto.OrderNoowResult;
import com.garvorio.eats.detail.dto.PaymentOrderDetailResult;

import java.io.Serializable;

public class OrderNowResultWrapper implements Serializable {

    @Expose
    @SerializedName("OrderNowResults")
    public OrderNoowResult businessDetailsResult;

    @Expose
    @SerializedName("AddToCartResults")
    public AddToCartResult addToCartResult;

    /**
     * The key PaymentOrderdetails must match in this exact case.
     */
    @Expose
    @SerializedName("PaymentOrderdetails")
    public PaymentOrderDetailResult paymentOrderdetails;
}
