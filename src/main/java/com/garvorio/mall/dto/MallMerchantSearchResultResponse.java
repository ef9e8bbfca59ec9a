/*
 * Holds the single nested object that arrives under the JSON key "MallMerchantSearchResult",
 * letting Gson bind it to a typed field.
 */
package com.garvorio.mall.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallMerchantSearchResultResponse {
    /**
     * Expose only matters when Gson is built to exclude unannotated fields; the name must match
     * the payload key case for case.
     */
    @SerializedName("MallMerchantSearchResult")
    @Expose
    private MallMerchantSearchResult mallMerchantSearchResult;

    public MallMerchantSearchResult getMallMerchantSearchResult() {
        return mallMerchantSearchResult;
    }

    public void setMallMerchantSearchResult(MallMerchantSearchResult mallMerchantSearchResult) {
        this.mallMerchantSearchResult = mallMerchantSearchResult;
    }
}
