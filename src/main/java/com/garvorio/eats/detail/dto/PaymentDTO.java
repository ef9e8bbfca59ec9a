/*
 * Carries an order's payment figures as strings bound by Gson.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentDTO implements Serializable {

    @Expose
    @SerializedName("orderTotal")
    public String orderTotal;

    @Expose
    @SerializedName("deliveryRate")
    public String deliveryRate;

    @Expose
    @SerializedName("payableAmount")
    public String payableAmount;

    @Expose
    @SerializedName("taxPayableAmount")
    public String taxPayableAmount;

    /**
     * Unlike the camelCase keys above, this field and the next use capitalised JSON keys, so the
     * key case must match exactly.
     */
    @Expose
    @SerializedName("CurrentPromotionValue")
    public String currentPromotionValue;

    @Expose
    @SerializedName("DiscountAmount")
    public String discountAmount;
}
