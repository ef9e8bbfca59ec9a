/*
 * Gson model of a search reply with error details and an "EatBSP" block, both read through getters
 * and null when the JSON lacks them.
 */
package com.garvorio.eats.search.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EatBSPSearchResults {

    @Expose
    @SerializedName("ErrorDetails")
    private ErrorDetails errorDetails;

    @Expose
    @SerializedName("EatBSP")
    private EatBSP eatBSP;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public EatBSP getEatBSP() {
        return eatBSP;
    }
}
