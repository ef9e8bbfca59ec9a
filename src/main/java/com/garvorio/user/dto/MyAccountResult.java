/*
 * Gson model of an account reply, with user details, error details and a status string.
 */
package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyAccountResult implements Serializable {
    /**
     * The user details arrive under UserDashboardDetails but fill the same UserBasicInfo type used
     * by the login and registration replies.
     */
    @SerializedName("UserDashboardDetails")
    @Expose
    public UserBasicInfo userBasicInfo;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
    @SerializedName("status")
    @Expose
    public String status;
}
