/*
 * Carries one discount record for a business as Gson reads it from JSON; every value stays a
 * string, the discount amount, dates and times included, so callers must parse them themselves.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessDetailDiscountForEatsDto implements Serializable {


    @Expose
    @SerializedName("business_id")
    public String businessId;

    @Expose
    @SerializedName("discount")
    public String discount;

    @Expose
    @SerializedName("discount_type")
    public String discountType;

    /**
     * The seven day fields map to capitalised keys such as Fri and Mon, unlike the snake_case keys
     * of the other fields; Gson matches keys by exact case, so a key in any other case leaves its
     * field null.
     */
    @Expose
    @SerializedName("Fri")
    public String fri;

    @Expose
    @SerializedName("from_date")
    public String fromDate;

    @Expose
    @SerializedName("from_time")
    public String fromTime;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("Mon")
    public String mon;

    @Expose
    @SerializedName("Sat")
    public String sat;

    @Expose
    @SerializedName("Sun")
    public String sun;

    @Expose
    @SerializedName("Thu")
    public String thu;

    @Expose
    @SerializedName("to_date")
    public String toDate;

    @Expose
    @SerializedName("to_time")
    public String toTime;

    @Expose
    @SerializedName("Tue")
    public String tue;

    @Expose
    @SerializedName("Wed")
    public String wed;
}
