/*
 * Gson model of the voucher-purchase reply: directory-style error details and a result object that
 * carries a message. Both are null when their keys are absent.
 */
package com.garvorio.mall.payment.dto;

import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherPurchaseOnlinePay {

    @SerializedName("ErrorDetails")
    @Expose
    private ErrorDetails errorDetails;

    @SerializedName("VoucherPurchaseOnlinePayResult")
    @Expose
    private VoucherPurchaseOnlinePayResult voucherPurchaseOnlinePayResult;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public VoucherPurchaseOnlinePayResult getVoucherPurchaseOnlinePayResult() {
        return voucherPurchaseOnlinePayResult;
    }
}
