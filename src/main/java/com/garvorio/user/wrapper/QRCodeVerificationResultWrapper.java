/*
 * Gson model that unwraps the QRCodeVerificationResult key; @Expose only matters when Gson is set
 * to skip unannotated fields.
 */
package com.garvorio.user.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.QRCodeVerificationResult;

import java.io.Serializable;

public class QRCodeVerificationResultWrapper implements Serializable {
    @Expose
    @SerializedName("QRCodeVerificationResult")
    public QRCodeVerificationResult qRCodeVerificationResult;
}
