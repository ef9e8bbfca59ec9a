/*
 * Describes one image entry of a business as Gson parses it; all six fields, including isActive
 * and both dates, are held as Strings, so flags and timestamps need parsing by the caller.
 */
package com.garvorio.directory.scanpay.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessImages implements Serializable {

    @SerializedName("imageId")
    @Expose
    public String imageId;

    @SerializedName("businessId")
    @Expose
    public String businessId;

    @SerializedName("imagePath")
    @Expose
    public String imagePath;

    @SerializedName("isActive")
    @Expose
    public String isActive;

    @SerializedName("createdDate")
    @Expose
    public String createdDate;

    @SerializedName("updatedDate")
    @Expose
    public String updatedDate;
}
