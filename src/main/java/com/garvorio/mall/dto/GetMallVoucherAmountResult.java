/*
 * Wraps the JSON object found under the key "GetMallVoucherAmountResult" so Gson can bind that one
 * nested object to a typed field with plain accessors.
 */
package com.garvorio.mall.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMallVoucherAmountResult {
    /**
     * Gson reads and writes this field under exactly this key; when the key is missing from the
     * input, the field stays null.
     */
    @SerializedName("GetMallVoucherAmountResult")
    @Expose
    private GetMallVoucherAmountResultResponse getMallVoucherAmountResult;

    public GetMallVoucherAmountResultResponse getGetMallVoucherAmountResult() {
        return getMallVoucherAmountResult;
    }

    public void setGetMallVoucherAmountResult(GetMallVoucherAmountResultResponse mallVoucherAmountResult) {
        this.getMallVoucherAmountResult = mallVoucherAmountResult;
    }
}
