/*
 * Gathers the business array of a search response into one field, whichever of four keys the JSON
 * uses.
 */
package com.garvorio.directory.search.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.listing.dto.BusinessListDto;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchBusinessList implements Serializable {
    /**
     * Gson accepts the main name or any alternate; if several appear, the last one read wins.
     */
    @Expose
    @SerializedName(value = "LocalSearchResults", alternate = {"LocalNearBySearchResults", "EatsSearchResults", "EatsNearBySearchResults"})
    public ArrayList<BusinessListDto> businessList;
}
