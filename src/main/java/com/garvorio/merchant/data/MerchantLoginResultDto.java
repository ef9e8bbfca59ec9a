/*
 * Gson maps a merchant login reply onto these public fields: the status string, the "ErrorDetails"
 * object, and the "msg" text as message.
 */
package com.garvorio.merchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class MerchantLoginResultDto implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("msg")
    @Expose
    public String message;

}
