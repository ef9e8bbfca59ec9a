/*
 * Gson-mapped holder for a list of BusinessListDto results that accepts either of two JSON keys,
 * with a plain getter and setter around the private field.
 */
package com.garvorio.eats.search.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.listing.dto.BusinessListDto;

import java.io.Serializable;
import java.util.ArrayList;

public class EatBSP implements Serializable {

    /**
     * The alternate name lets one class read both the search and the nearby-search payloads; if a
     * reply held both keys, Gson keeps whichever it reads last.
     */
    @Expose
    @SerializedName(value = "EatsSearchResults",alternate = {"EatsNearBySearchResults"})
    private ArrayList<BusinessListDto> eatSearchResults;

    public ArrayList<BusinessListDto> getEatSearchResults() {
        return eatSearchResults;
    }

    public void setEatSearchResults(ArrayList<BusinessListDto> eatSearchResults) {
        this.eatSearchResults = eatSearchResults;
    }
}
