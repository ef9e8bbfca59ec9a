/*
 * Gson model of the home-page response, pairing error details with the list of content entries;
 * either getter returns null when its JSON key is absent, rather than an empty object or list.
 */
package com.garvorio.user.dashboard.response;

import com.garvorio.user.dto.ErrorDetailsDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class HomePageResult {

    @SerializedName("ErrorDetails")
    @Expose
    private ErrorDetailsDto errorDetails;

    @SerializedName("HomepageDataList")
    @Expose
    private List<HomePageDataList> homePageDataLists;

    public ErrorDetailsDto getErrorDetails() {
        return errorDetails;
    }

    public List<HomePageDataList> getHomePageDataLists() {
        return homePageDataLists;
    }
}
