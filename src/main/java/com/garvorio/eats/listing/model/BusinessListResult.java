/*
 * Gson fills this with the inner result object: the listing array, plus the status, message and
 * error details sent alongside it.
 */
package com.garvorio.eats.listing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessListResult implements Serializable {

    /**
     * This is read from the JSON key LoloWebSiteResult; Gson leaves it null when that key is
     * absent.
     */
    @SerializedName("LoloWebSiteResult")
    @Expose
    public ArrayList<BusinessListDto> businessList;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("msg")
    @Expose
    public String msg;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

}
