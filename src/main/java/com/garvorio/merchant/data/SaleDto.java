/*
 * Gson model of a merchant sale transaction result that binds each JSON key to a public field;
 * being Serializable, it can be written with Java serialization.
 */
package com.garvorio.merchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class SaleDto implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("CustomerName")
    @Expose
    public String customer;

    @SerializedName("MerchantName")
    @Expose
    public String merchant;

    @SerializedName("msg")
    @Expose
    public String msg;

    /**
     * Token and balance amounts arrive as Strings, so any arithmetic requires parsing them first.
     */
    @SerializedName("Token_Applied")
    @Expose
    public String tokenApplied;

    @SerializedName("Balance_ToPay")
    @Expose
    public String balanceToPay;

}
