/*
 * Outer envelope of the complete-search response, which Gson unwraps into status, the nested
 * business list and error details.
 */
package com.garvorio.directory.search.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.search.dto.SearchBusinessListResult;

import java.io.Serializable;

public class BusinessSearchListResultWrapper implements Serializable {
    /**
     * Key matching is case-sensitive, so this name must match the JSON letter for letter.
     */
    @Expose
    @SerializedName("LoloWebsiteSerachCompleteResult")
    public SearchBusinessListResult businessListResult;
}
