/*
 * Gson fills one review of a business from a reply; every value arrives as text.
 */
package com.garvorio.directory.review.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewData implements Serializable {

    @SerializedName("ReviewId")
    @Expose
    public String reviewId;

    @SerializedName("BusinessId")
    @Expose
    public String businessId;

    @SerializedName("userName")
    @Expose
    public String userName;

    @SerializedName("reviewComments")
    @Expose
    public String reviewComments;

    /**
     * Starts as "" for replies that carry no rating type.
     */
    @SerializedName("ratingTypeId")
    @Expose
    public String ratingTypeId = "";

    /**
     * The rating is kept as text; parse it before showing stars or comparing values.
     */
    @SerializedName("rate")
    @Expose
    public String rate;

    /**
     * Starts as "", so a reviewer with no picture yields an empty string rather than null.
     */
    @SerializedName("profile_pic")
    @Expose
    public String profile_pic = "";
}
