/*
 * Holds the reply to a discount sale transaction: a status, a message, the new token balance and
 * error details, each mapped by Gson from its JSON key.
 */
package com.garvorio.eats.mycart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class SaleTransactionLoLoDiscountResult implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("NewTokenBalance")
    @Expose
    public String newTokenBalance;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

}
