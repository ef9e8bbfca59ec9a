/*
 * Gson fills one business row of a listing from a reply, mapping each JSON key named in
 * @SerializedName onto a public field, while the logo stays private behind getLogo. Fields with an
 * initial value keep it when the reply leaves that key out, so screens can show them without a
 * null check.
 */
package com.garvorio.directory.listing.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessListDto implements Serializable {

    @SerializedName("business_id")
    @Expose
    public String businessId;

    @SerializedName("tradingname")
    @Expose
    public String tradingname;

    @SerializedName("categories")
    @Expose
    public String categories;

    @SerializedName("address1")
    @Expose
    public String address1;

    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("postcode")
    @Expose
    public String postcode;

    /**
     * Starts as "", so a business with no promotion shows an empty discount rather than null.
     */
    @SerializedName("CurrentPromotionValue")
    @Expose
    public String currentPromotionValue = "";

    /**
     * Starts as "0", so a rating bar or a number parse reads zero when the reply has no rating
     * key.
     */
    @SerializedName("OverAllreviewRate")
    @Expose
    public String overAllreviewRate = "0";

    @SerializedName("OverAllreviewCount")
    @Expose
    public String overAllreviewCount;

    @SerializedName("contact_person_phone")
    @Expose
    public String contact_person_phone = "";

    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * The logo's URL, or "" when the business has none (the screens then show their placeholder).
     */
    public String getLogo(String module) {
        return logo == null ? "" : logo;
    }
}
