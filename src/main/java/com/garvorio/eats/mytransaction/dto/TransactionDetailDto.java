/*
 * Holds the details of one transaction receipt parsed by Gson, with money values as Floats, token
 * counts as Integers, and dates and times as raw strings that are not parsed here.
 */
package com.garvorio.eats.mytransaction.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionDetailDto implements Serializable {

    @SerializedName("M_TRadingName")
    @Expose
    public String mTRadingName;
 
    @SerializedName("Receipt_Datetime")
    @Expose
    public String receiptDatetime;
    
    /**
     * Kept as a boxed Float, so it is null when the key is absent and holds binary floating-point
     * values rather than exact cents.
     */
    @SerializedName("ReceiptValue")
    @Expose
    public Float receiptValue;
 
    @SerializedName("Token_Redeemed")
    @Expose
    public Integer tokenRedeemed;
 
    @SerializedName("Bonus_Token")
    @Expose
    public Integer bonusToken;
 
    @SerializedName("FinalPay")
    @Expose
    public Float finalPay;
 
    @SerializedName("PaymentMode")
    @Expose
    public String paymentMode;
 
    @SerializedName("TRTime")
    @Expose
    public String trTime;
}
