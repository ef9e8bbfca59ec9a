package com.garvorio.eats.payment.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A placed order's tokens (bonus and new balance), or the address of the card payment page of an order to pay.
 */
public class PlaceOrderResultResponse {

    @SerializedName("Url")
    @Expose
    private String url;

    @SerializedName("LisamoBonus")
    @Expose
    private String lisamoBonus;

    @SerializedName("Bonus_Tokens")
    @Expose
    private String bonusTokens;

    @SerializedName("NewToken_Balance")
    @Expose
    private String newTokenBalance;

    public String getUrl() {
        return url;
    }

    public String getLisamoBonus() {
        return lisamoBonus;
    }

    public String getBonusTokens() {
        return bonusTokens;
    }

    public String getNewTokenBalance() {
        return newTokenBalance;
    }
}
