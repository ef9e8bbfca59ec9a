/*
 * Gson model of a QR code check reply, holding a token, the QR code text, a message, a status and
 * error details. Each field stays null when its key is absent from the reply.
 */
package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRCodeVerificationResult implements Serializable {
    @SerializedName("Token")
    @Expose
    public String token;
    @SerializedName("QRCode")
    @Expose
    public String qRCode;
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
