/*
 * Gson maps one business-detail response onto these public list fields (reviews, images, info
 * records and promotions), each bound to its JSON key by @SerializedName.
 */
package com.garvorio.directory.scanpay.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.ReviewData;

import java.io.Serializable;
import java.util.List;

public class BusinessDetail implements Serializable {

    @SerializedName("ProductReviews")
    @Expose
    public List<ReviewData> productReviews;

    @SerializedName("ServiceReviews")
    @Expose
    public List<ReviewData> serviceReviews;

    @SerializedName("BusinessImages")
    @Expose
    public List<BusinessImages> businessImages;

    /**
     * Although it is named for one business, "BusinessInfo" is bound to a list, and a missing key
     * leaves it null rather than empty.
     */
    @SerializedName("BusinessInfo")
    @Expose
    public List<BusinessDetailInfo> businessDetails;

    @SerializedName("RetailerPromotionList")
    @Expose
    public List<RetailerPromotion> retailerPromotions;
}
