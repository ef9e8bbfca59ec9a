/*
 * Gson reads the reply to an order status change: error details on failure and a message, each
 * null when its key is absent.
 */
package com.garvorio.eats.myorder.dto.response;

import com.garvorio.user.dto.ErrorDetailsDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOrdersChangeOrderStatusResult implements Serializable {

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("msg")
    @Expose
    public String msg;
}
