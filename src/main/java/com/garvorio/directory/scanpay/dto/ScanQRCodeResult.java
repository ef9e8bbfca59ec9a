/*
 * Wraps a scan response with its status text, message, error details and the ScanQRCodeData
 * payload; the JSON key "msg" is mapped onto the field message.
 */
package com.garvorio.directory.scanpay.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class ScanQRCodeResult implements Serializable {

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("msg")
    @Expose
    public String message;

    @SerializedName("ScanQRCodeAPIResult")
    @Expose
    public ScanQRCodeData scanQRCodeData;
}
