/*
 * Gson-mapped body of an eats business search reply, carrying a status string, error details, and
 * the matching businesses as BusinessListDto entries read from the CompanyList key.
 */
package com.garvorio.eats.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchBusinessListForEatsResult implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    /**
     * Stays null when the reply has no CompanyList key.
     */
    @SerializedName("CompanyList")
    @Expose
    public ArrayList<BusinessListDto> businessList;

}
