/*
 * Holds a Gson-mapped response with a status string, optional error details and the customer's
 * current token balance.
 */
package com.garvorio.mall.transfertokens.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class CustCurrentTokenResult implements Serializable {
    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;
    @Expose
    @SerializedName("status")
    public String status;
    /**
     * Integer rather than int, so a missing CurrentBalance stays null instead of zero.
     */
    @Expose
    @SerializedName("CurrentBalance")
    public Integer currentBalance;

}
