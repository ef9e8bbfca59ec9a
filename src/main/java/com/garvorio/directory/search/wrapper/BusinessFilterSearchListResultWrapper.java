/*
 * Outer envelope of the view-all search response: Gson reads the LoloWebsiteViewAllResults object
 * into a result holding status, the business array and error details.
 */
package com.garvorio.directory.search.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.search.dto.SearchResultBusinessListResult;

import java.io.Serializable;

public class BusinessFilterSearchListResultWrapper implements Serializable {
    @Expose
    @SerializedName("LoloWebsiteViewAllResults")
    public SearchResultBusinessListResult businessListResult;
}
