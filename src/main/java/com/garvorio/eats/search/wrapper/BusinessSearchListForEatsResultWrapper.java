/*
 * Gson-mapped outer envelope whose only field is the eats business search result nested under the
 * CompanyDetailsResult key.
 */
package com.garvorio.eats.search.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.search.dto.SearchBusinessListForEatsResult;

import java.io.Serializable;

public class BusinessSearchListForEatsResultWrapper implements Serializable {


    @SerializedName("CompanyDetailsResult")
    @Expose
    public SearchBusinessListForEatsResult businessListResult;
}
