/*
 * Holds the business list of a local BSP search response, read from either the plain or the nearby
 * results key.
 */
package com.garvorio.directory.search.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.listing.dto.BusinessListDto;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalBSP implements Serializable {

    /**
     * Gson fills this by reflection, not through the setter; the getter returns null when neither
     * key appeared.
     */
    @Expose
    @SerializedName(value = "LocalSearchResults", alternate = {"LocalNearBySearchResults"})
    private ArrayList<BusinessListDto> localSearchResults;

    public ArrayList<BusinessListDto> getLocalSearchResults() {
        return localSearchResults;
    }

    public void setLocalSearchResults(ArrayList<BusinessListDto> localSearchResults) {
        this.localSearchResults = localSearchResults;
    }
}
