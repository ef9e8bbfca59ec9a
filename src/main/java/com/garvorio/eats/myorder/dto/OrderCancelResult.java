/*
 * Holds a response that Gson maps from its status, msg and ErrorDetails keys, the last into an
 * ErrorDetailsDto.
 */
package com.garvorio.eats.myorder.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class OrderCancelResult implements Serializable {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
}
