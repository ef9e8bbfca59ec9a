/*
 * Gson-mapped top-level response that keeps the object found under its single JSON key in a
 * private field, reached through a getter and setter; it stays null when that key is missing.
 */
package com.garvorio.eats.search.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EatBSPSearchResponse {

    @Expose
    @SerializedName("LoloBSPSearchResult")
    private EatBSPSearchResults eatBSPSearchResults;

    public EatBSPSearchResults getEatBSPSearchResults() {
        return eatBSPSearchResults;
    }

    public void setEatBSPSearchResults(EatBSPSearchResults eatBSPSearchResults) {
        this.eatBSPSearchResults = eatBSPSearchResults;
    }
}
