/*
 * Models a search response carrying status, a nested object with the business list, and error
 * details.
 */
package com.garvorio.directory.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class SearchBusinessListResult implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;
    /**
     * Here the key holds an object wrapping the array, while SearchResultBusinessListResult maps
     * the same key straight to an array.
     */
    @Expose
    @SerializedName("LoloWebSiteSearchResult")
    public SearchBusinessList searchBusinessList;
    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;
}
