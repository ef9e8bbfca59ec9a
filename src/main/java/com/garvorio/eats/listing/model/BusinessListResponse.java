/*
 * Gson maps the JSON object under the key LoloLocalCompleteResult into the single
 * businessListResult field, unwrapping one layer of the response.
 */
package com.garvorio.eats.listing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessListResponse implements Serializable {

    @SerializedName("LoloLocalCompleteResult")
    @Expose
    public BusinessListResult businessListResult;

}
