/*
 * Gson model of a voucher reply: directory-style error details, a "status" string, and a voucher
 * list. The list's element type is the same MallRetailersVoucherList that MallMyVoucherListAdapter
 * binds, and each getter returns null when its key is missing.
 */
package com.garvorio.mall.myvouchers.dto;

import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallRetailersVoucherDetailsResult {

    @SerializedName("ErrorDetails")
    @Expose
    private ErrorDetails errorDetails;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("MallRetailersVoucherList")
    @Expose
    private List<MallRetailersVoucherList> mallRetailersVoucherList;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public String getStatus() {
        return status;
    }

    public List<MallRetailersVoucherList> getMallRetailersVoucherList() {
        return mallRetailersVoucherList;
    }
}
