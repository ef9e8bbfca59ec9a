/*
 * Models a view-all search response in which the results key maps directly to an array of
 * businesses, with status and error details alongside.
 */
package com.garvorio.directory.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultBusinessListResult implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;
    /**
     * The same key as in SearchBusinessListResult but typed as an array, so Gson fails to parse
     * JSON that holds an object here.
     */
    @Expose
    @SerializedName("LoloWebSiteSearchResult")
    public ArrayList<BusinessListDto> businessList;
    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;
}
