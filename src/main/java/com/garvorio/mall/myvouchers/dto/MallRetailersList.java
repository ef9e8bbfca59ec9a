/*
 * Gson model of one mall retailer: an Integer id that is null when absent, and a display name. It
 * is Serializable, so an instance can be put into a Bundle.
 */
package com.garvorio.mall.myvouchers.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MallRetailersList implements Serializable {

    @SerializedName("MallRetailerId")
    @Expose
    private Integer mallRetailerId;

    @SerializedName("MallRetailerName")
    @Expose
    private String mallRetailerName;

    public Integer getMallRetailerId() {
        return mallRetailerId;
    }

    public String getMallRetailerName() {
        return mallRetailerName;
    }
}
