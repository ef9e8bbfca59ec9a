/*
 * Holds the reply to a table booking request: a status, a message taken from the msg key, and
 * error details.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class RequestBookTableResult implements Serializable {


    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("msg")
    public String message;


    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;
}
