/*
 * Holds the reply to a cart quantity change as Gson reads it from JSON: a message, a status string
 * and error details, each under its serialized key.
 */
package com.garvorio.eats.mycart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class CartChangeQuantityResult implements Serializable {

    @SerializedName("msg")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
}
