/*
 * Gson binds a local search reply into its error block and the "LocalBSP" result. Each stays null
 * when its key is absent, so callers check both.
 */
package com.garvorio.directory.search.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalBSPSearchResults {

    @Expose
    @SerializedName("ErrorDetails")
    private ErrorDetails errorDetails;

    @Expose
    @SerializedName("LocalBSP")
    private LocalBSP localBSP;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public LocalBSP getLocalBSP() {
        return localBSP;
    }
}
