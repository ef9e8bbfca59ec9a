/*
 * Wraps a single HomePageResult that Gson fills from the JSON key HomepageResult, spelled with a
 * lowercase p, so the key and the field name differ in case.
 */
package com.garvorio.user.dashboard.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HomePageResponse {

    @SerializedName("HomepageResult")
    @Expose
    private HomePageResult homePageResult;

    public HomePageResult getHomePageResult() {
        return homePageResult;
    }

    public void setHomePageResult(HomePageResult homePageResult) {
        this.homePageResult = homePageResult;
    }
}
