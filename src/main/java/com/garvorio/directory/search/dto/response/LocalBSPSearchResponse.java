/*
 * Top-level local BSP search response whose one field unwraps the LoloBSPSearchResult object.
 */
package com.garvorio.directory.search.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalBSPSearchResponse {

    /**
     * Stays null after parsing when the response lacks this key, so the getter can return null.
     */
    @Expose
    @SerializedName(value = "LoloBSPSearchResult")
    private LocalBSPSearchResults localBSPSearchResults;

    public LocalBSPSearchResults getLocalBSPSearchResults() {
        return localBSPSearchResults;
    }

    public void setLocalBSPSearchResults(LocalBSPSearchResults localBSPSearchResults) {
        this.localBSPSearchResults = localBSPSearchResults;
    }
}
