/*
 * Links one image record to a business, keeping a main image and a thumbnail value as strings
 * bound by Gson from snake_case JSON keys.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessDetailImagesForEatsDto implements Serializable {


    @Expose
    @SerializedName("business_id")
    public String businessId;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("main_image")
    public String mainImage;

    @Expose
    @SerializedName("thumb_image")
    public String thumbImage;
}
