/*
 * Gson model of the retailer-list reply: directory-style error details, a "status" string under a
 * lowercase key, and the retailer array. Each getter returns null when its key is missing from the
 * JSON.
 */
package com.garvorio.mall.myvouchers.dto;

import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MallRetailersListResult {

    @SerializedName("ErrorDetails")
    @Expose
    private ErrorDetails errorDetails;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("MallRetailersList")
    @Expose
    private ArrayList<MallRetailersList> mallRetailersList;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<MallRetailersList> getMallRetailersList() {
        return mallRetailersList;
    }
}
