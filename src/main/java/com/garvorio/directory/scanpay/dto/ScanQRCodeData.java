/*
 * Carries the figures returned after a QR-code sale scan: retailer and business ids, the total,
 * tokens earned, applied and bonus, the balance to pay and the new token balance, all as Strings
 * that must be parsed before any arithmetic.
 */
package com.garvorio.directory.scanpay.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanQRCodeData implements Serializable {

    @SerializedName("RetailerIdOutput")
    @Expose
    public String retailerIdOutput;

    @SerializedName("Total")
    @Expose
    public String total;

    @SerializedName("BonusTokens")
    @Expose
    public String bonusTokens;

    @SerializedName("Tokensearned")
    @Expose
    public String tokensearned;

    @SerializedName("TokenApplied")
    @Expose
    public String tokenApplied;

    @SerializedName("BusinessIdOutput")
    @Expose
    public String businessIdOutput;

    @SerializedName("BalanceToPay")
    @Expose
    public String balanceToPay;

    @SerializedName("NewTokenBalance")
    @Expose
    public String newTokenBalance;
}
