/*
 * Holds the same ScanQRCodeResult as the Epson wrapper, but under the key
 * "SaleTransactionScanQRCodeAPIResult"; parse each response with the wrapper matching its key.
 */
package com.garvorio.directory.scanpay.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.scanpay.dto.ScanQRCodeResult;

import java.io.Serializable;

public class StarPrinterScanQRCodeResultWrapper implements Serializable {

    @SerializedName("SaleTransactionScanQRCodeAPIResult")
    @Expose
    public ScanQRCodeResult scanQRCodeResult;
}
