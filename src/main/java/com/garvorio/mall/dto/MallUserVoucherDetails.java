/*
 * Maps the JSON object keyed "MallUserVoucherDetailsResult" onto one typed field, so Gson can
 * parse the outer payload and callers can read back the inner result.
 */
package com.garvorio.mall.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallUserVoucherDetails {

    /**
     * Serializing an instance emits just this key, and Gson leaves it out by default while the
     * field is null.
     */
    @SerializedName("MallUserVoucherDetailsResult")
    @Expose
    private MallUserVoucherDetailsResult mallUserVoucherDetailsResult;

    public MallUserVoucherDetailsResult getMallUserVoucherDetailsResult() {
        return mallUserVoucherDetailsResult;
    }

    public void setMallUserVoucherDetailsResult(MallUserVoucherDetailsResult mallUserVoucherDetailsResult) {
        this.mallUserVoucherDetailsResult = mallUserVoucherDetailsResult;
    }
}
