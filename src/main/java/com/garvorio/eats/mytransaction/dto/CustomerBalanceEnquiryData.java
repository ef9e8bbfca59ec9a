/*
 * Holds a customer's token balance summary as parsed by Gson, keeping every value as text exactly
 * as the JSON gives it, so callers must convert before doing any arithmetic.
 */
package com.garvorio.eats.mytransaction.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerBalanceEnquiryData implements Serializable {

    @SerializedName("AccountId")
    @Expose
    public String accountId;
   
    @SerializedName("CurrentTokenBalance")
    @Expose
    public String currentTokenBalance;
   
    @SerializedName("TotalToken_earned")
    @Expose
    public String totalTokenEarned;
   
    @SerializedName("TotalToken_Redeemed")
    @Expose
    public String totalTokenRedeemed;
}
