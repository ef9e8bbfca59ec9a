/*
 * Holds dashboard totals for an account parsed by Gson; the fields are boxed Integers, so any key
 * missing from the JSON leaves that field null instead of zero.
 */
package com.garvorio.eats.mytransaction.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashBoardAPIResult implements Serializable {
    @Expose
    @SerializedName("nameAccountId")
    public Integer nameAccountId;
    @Expose
    @SerializedName("TotalTransactions")
    public Integer totalTransactions;
    @Expose
    @SerializedName("CurrentBalanceToken")
    public Integer currentBalanceToken;
    @Expose
    @SerializedName("TotalEarned")
    public Integer totalEarned;
    @Expose
    @SerializedName("TotalRedeemed")
    public Integer totalRedeemed;
    @Expose
    @SerializedName("BonusToken")
    public Integer bonusToken;
    @Expose
    @SerializedName("ReferralTokenearned")
    public Integer referralTokenearned;
    @Expose
    @SerializedName("ReviewTokenearned")
    public Integer reviewTokenearned;
    @Expose
    @SerializedName("CashSavedLolo")
    public Integer cashSavedLolo;
}
