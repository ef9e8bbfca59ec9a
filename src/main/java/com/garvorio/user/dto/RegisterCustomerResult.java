package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a registration reply, pairing the new user's details from RegistrationResult with
 * a message from msg, a status and error details.
 */
public class RegisterCustomerResult implements Serializable {
    @SerializedName("RegistrationResult")
    @Expose
    public UserBasicInfo userBasicInfo;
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
