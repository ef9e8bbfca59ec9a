/*
 * Gson model of a forgotten-password reply, with a new password, a message, a status and error
 * details. Unlike several sibling models, the message is read from the key "message" rather than
 * "msg".
 */
package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgotPasswordResultDto implements Serializable {

    @SerializedName("NewPassword")
    @Expose
    public String newPassword;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

}
