/*
 * Holds one business's profile as Gson parses it: contact, address, coordinates, ratings, timings
 * and promotion value. Every field is a String bound to a JSON key by @SerializedName and marked
 * @Expose, so a Gson set to skip unexposed fields still fills them all. A key absent from the
 * response leaves its field null.
 */
package com.garvorio.directory.scanpay.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessDetailInfo implements Serializable {

    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("logo")
    @Expose
    public String logo;

    @SerializedName("about")
    @Expose
    public String about;

    /**
     * The JSON key mixes cases exactly as written, and matching is case-sensitive, so a response
     * sending "contact_person_email" would leave this field null.
     */
    @SerializedName("contact_person_Email")
    @Expose
    public String contact_person_Email;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("typeoffoods")
    @Expose
    public String typeoffoods;

    @SerializedName("business_id")
    @Expose
    public String business_id;

    @SerializedName("contact_person_name")
    @Expose
    public String contact_person_name;

    @SerializedName("address1")
    @Expose
    public String address1;

    @SerializedName("categories")
    @Expose
    public String categories;

    /**
     * The key's doubled "l" must be kept; the Java field can be renamed freely because only the
     * annotation string is matched against the JSON.
     */
    @SerializedName("minOrderVall")
    @Expose
    public String minOrderVall;

    @SerializedName("HygieneImageUrl")
    @Expose
    public String hygieneImageUrl;

    /**
     * Coordinates are held as text, so parse lng and lat with Double.parseDouble or similar before
     * use, guarding against null or blank values.
     */
    @SerializedName("lng")
    @Expose
    public String lng;

    @SerializedName("lat")
    @Expose
    public String lat;

    @SerializedName("address2")
    @Expose
    public String address2;

    /**
     * Ratings and counts are Strings too, so comparing them as text would put "10" before "9";
     * convert them to numbers before sorting or averaging.
     */
    @SerializedName("OverAllServiceRate")
    @Expose
    public String overAllServiceRate;

    @SerializedName("contact_person_phone")
    @Expose
    public String contact_person_phone;

    @SerializedName("firstname")
    @Expose
    public String firstname;

    @SerializedName("OverAllreviewCount")
    @Expose
    public String overAllreviewCount;

    @SerializedName("OverAllProductRate")
    @Expose
    public String overAllProductRate;

    @SerializedName("BusinessType")
    @Expose
    public String businessType;

    @SerializedName("OverAllreviewRate")
    @Expose
    public String overAllreviewRate;

    @SerializedName("lastname")
    @Expose
    public String lastname;

    @SerializedName("timings")
    @Expose
    public String timings;

    @SerializedName("retailerId")
    @Expose
    public String retailerId;

    @SerializedName("postcode")
    @Expose
    public String postcode;

    @SerializedName("Website")
    @Expose
    public String website;

    @SerializedName("CurrentPromotionValue")
    @Expose
    public String currentPromotionValue;

    @SerializedName("tradingname")
    @Expose
    public String tradingname;

    @SerializedName("BusinessCoverImage")
    @Expose
    public String businessCoverImage;

    @SerializedName("RetailerType")
    @Expose
    public String retailerType;
}
