/*
 * Error part shared by several reply models, read from ErrorCode and ErrorMessage. The code is a
 * primitive int, so a reply without ErrorCode leaves it at 0 instead of null.
 */
package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorDetailsDto implements Serializable {
    @SerializedName("ErrorCode")
    @Expose
    public int errorCode;
    @SerializedName("ErrorMessage")
    @Expose
    public String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
