/*
 * Holds a whole cart as Gson reads it: the line items, money totals kept as strings, the owning
 * business, redeemable-amount limits and error details.
 */
package com.garvorio.eats.mycart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class CartDetailResult implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("CartDetails")
    @Expose
    public ArrayList<CartDetailDto> cartDetails = null;
    /**
     * Totals, tax and delivery rate are kept exactly as sent, and nothing here converts or checks
     * them.
     */
    @SerializedName("orderTotal")
    @Expose
    public String orderTotal;
    @SerializedName("tax")
    @Expose
    public String tax;
    @SerializedName("deliveryRate")
    @Expose
    public String deliveryRate;
    @SerializedName("totalLolaltyPoint")
    @Expose
    public String totalLolaltyPoint;
    @SerializedName("businessId")
    @Expose
    public String businessId;
    @SerializedName("business_name")
    @Expose
    public String businessName;
    @SerializedName("redeemableCartAmount")
    @Expose
    public RedeemableCartAmountDto redeemableCartAmount;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
}
