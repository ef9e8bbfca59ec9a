/*
 * Binds the JSON object keyed "MallVoucherInsertUpdateResult" to a typed field, giving callers the
 * inner result of a payload once Gson parses it.
 */
package com.garvorio.mall.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallVoucherInsertUpdateResultResponse {
    /**
     * Gson matches this name case for case, so the Java field can be renamed freely, but changing
     * the annotation leaves the field null for payloads that use the current key.
     */
    @SerializedName("MallVoucherInsertUpdateResult")
    @Expose
    private MallVoucherInsertUpdateResult mallVoucherInsertUpdateResult;

    public MallVoucherInsertUpdateResult getMallVoucherInsertUpdateResult() {
        return mallVoucherInsertUpdateResult;
    }

    public void setMallVoucherInsertUpdateResult(MallVoucherInsertUpdateResult mallVoucherInsertUpdateResult) {
        this.mallVoucherInsertUpdateResult = mallVoucherInsertUpdateResult;
    }
}
