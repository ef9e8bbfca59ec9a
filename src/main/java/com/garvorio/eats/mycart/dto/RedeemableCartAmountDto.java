/*
 * Holds two redeemable-cart limits read by Gson, one a fixed amount and one a percentage, both
 * kept as unparsed strings.
 */
package com.garvorio.eats.mycart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemableCartAmountDto implements Serializable {

    @SerializedName("redeemable_cart_amount_fixed")
    @Expose
    public String redeemableCartAmountFixed;
    @SerializedName("redeemable_cart_amount_percent")
    @Expose
    public String redeemableCartAmountPercent;
}
