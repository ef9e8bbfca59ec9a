package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a customer update reply, combining nested update data, error details, a message
 * and a status.
 */
public class UpdateCustomerResult implements Serializable {
    /**
     * Read from the nested UserDetailsUpdation object, whose Message key is separate from the
     * top-level msg key below.
     */
    @SerializedName("UserDetailsUpdation")
    @Expose
    public UpdateCustomerData updateCustomerData;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
    @SerializedName("msg")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public String status;
}
