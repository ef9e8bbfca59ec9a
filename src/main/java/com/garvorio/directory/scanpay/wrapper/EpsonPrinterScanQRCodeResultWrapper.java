/*
 * Unwraps a response whose top-level key is "SaleTransactionScanQRCode_EpsonResult"; Gson ignores
 * other keys, so parsing the Star response here leaves the field null.
 */
package com.garvorio.directory.scanpay.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.scanpay.dto.ScanQRCodeResult;

import java.io.Serializable;

public class EpsonPrinterScanQRCodeResultWrapper implements Serializable {

    @SerializedName("SaleTransactionScanQRCode_EpsonResult")
    @Expose
    public ScanQRCodeResult scanQRCodeResult;
}
