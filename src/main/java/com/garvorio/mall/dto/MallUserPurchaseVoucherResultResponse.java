/*
 * Unwraps the object keyed "MallUserPurchaseVoucherResult" in a JSON payload into a typed field
 * that callers reach through its getter and setter.
 */
package com.garvorio.mall.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallUserPurchaseVoucherResultResponse {
    /**
     * The key is matched exactly, so a payload using different casing leaves this field null after
     * parsing.
     */
    @SerializedName("MallUserPurchaseVoucherResult")
    @Expose
    private MallUserPurchaseVoucherResult mallUserPurchaseVoucherResult;

    public MallUserPurchaseVoucherResult getMallUserPurchaseVoucherResult() {
        return mallUserPurchaseVoucherResult;
    }

    public void setMallUserPurchaseVoucherResult(MallUserPurchaseVoucherResult mallUserPurchaseVoucherResult) {
        this.mallUserPurchaseVoucherResult = mallUserPurchaseVoucherResult;
    }
}
