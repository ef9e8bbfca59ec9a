/*
 * Gson model that holds one voucher's retailer, code, value, expiry, status and sale fields
 * exactly as received, with no parsing. It is Serializable, so an instance can be put into a
 * Bundle.
 */
package com.garvorio.mall.myvouchers.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One voucher of a mall retailer: "SoldToAccountId" is "" while nobody has bought it.
 */
public class MallRetailersVoucherList implements Serializable {

    @SerializedName("MallRetailerId")
    @Expose
    private Integer mallRetailerId;

    @SerializedName("MallRetailerName")
    @Expose
    private String mallRetailerName;

    @SerializedName("VoucherCode")
    @Expose
    private String voucherCode;

    /**
     * Kept as text; the voucher adapter appends it to a currency string unchanged.
     */
    @SerializedName("DenominationValue")
    @Expose
    private String denominationValue;

    /**
     * Kept as the server's string, and the voucher adapter shows it without converting it.
     */
    @SerializedName("ExpiryDate")
    @Expose
    private String expiryDate;

    @SerializedName("VoucherStatus")
    @Expose
    private String voucherStatus;

    @SerializedName("SoldToAccountId")
    @Expose
    private String soldToAccountId;

    @SerializedName("SoldDate")
    @Expose
    private String soldDate;

    public Integer getMallRetailerId() {
        return mallRetailerId;
    }

    public String getMallRetailerName() {
        return mallRetailerName;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getDenominationValue() {
        return denominationValue;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public String getSoldToAccountId() {
        return soldToAccountId;
    }

    public String getSoldDate() {
        return soldDate;
    }
}
