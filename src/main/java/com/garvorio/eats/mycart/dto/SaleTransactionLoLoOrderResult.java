/*
 * Holds the reply to placing a sale order with tokens: status and message, token balances and the
 * amounts earned, applied or redeemed, what is left to pay, wallet and bonus credits, a print
 * link, device details and error details.
 */
package com.garvorio.eats.mycart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class SaleTransactionLoLoOrderResult implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * This key is spelled NewToken_Balance, unlike NewTokenBalance in the discount result, so the
     * two reply types cannot be parsed with each other's mapping.
     */
    @SerializedName("NewToken_Balance")
    @Expose
    public String newTokenBalance;
    @SerializedName("Balance_ToPay")
    @Expose
    public String balanceToPay;
    @SerializedName("Tokens_earned")
    @Expose
    public String tokensEarned;
    /**
     * This field and the other float and int fields are primitives, so a missing key leaves them
     * at zero rather than null, unlike the string fields.
     */
    @SerializedName("AppWalletCredit")
    @Expose
    public float appWalletCredit;
    @SerializedName("LisamoBonus")
    @Expose
    public float lisamoBonus;
    @SerializedName("Bonus_Tokens")
    @Expose
    public String bonusTokens;
    @SerializedName("Token_Applied")
    @Expose
    public String tokenApplied;
    @SerializedName("Total")
    @Expose
    public String total;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
    @SerializedName("TokenClosingBalance")
    @Expose
    public int tokenClosingBalance;
    @SerializedName("TokenRedeemedValue")
    @Expose
    public float tokenRedeemedValue;
    @SerializedName("PrintUrl")
    @Expose
    public String printUrl;
    @SerializedName("DeviceType")
    @Expose
    public String deviceType;
    @SerializedName("machineaddress")
    @Expose
    public String machineAddress;
}
