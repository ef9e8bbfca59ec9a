/*
 * Gson binds a section-home reply in two layers. The outer key "LoloCompleteSearchResult" gives a
 * CompleteSearchResult with status and error details, whose own "CompleteSearchResult" key holds
 * the lists. Any list whose key is absent stays null, so readers must check each list before use.
 */
package com.garvorio.directory.listing.wrapper;

import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.search.dto.SectorsListDto;
import com.garvorio.eats.search.dto.SectorsListForEatsDto;
import com.garvorio.user.dto.ErrorDetailsDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the section home: its business lists and the categories (local) or food types (eats) to filter by.
 */
public class DashboardListResultWrapper implements Serializable {

    /**
     * The outer object sits under a different key from the inner one, which reuses the name
     * "CompleteSearchResult" one level down.
     */
    @SerializedName("LoloCompleteSearchResult")
    @Expose
    public CompleteSearchResult completeSearchResult;

    public static class CompleteSearchResult implements Serializable {

        @SerializedName("status")
        @Expose
        public String status;

        @SerializedName("ErrorDetails")
        @Expose
        public ErrorDetailsDto errorDetails;

        /**
         * Expected to be null on a failed reply, when errorDetails carries the reason, so read
         * status first.
         */
        @SerializedName("CompleteSearchResult")
        @Expose
        public CompleteSearchResultDto completeSearchResultDto;
    }

    public static class CompleteSearchResultDto implements Serializable {

        /**
         * Only one of categoryList and foodList may come back; the other then stays null.
         */
        @SerializedName("CategoryList")
        @Expose
        public ArrayList<SectorsListDto> categoryList;

        @SerializedName("FoodList")
        @Expose
        public ArrayList<SectorsListForEatsDto> foodList;

        @SerializedName("PopularList")
        @Expose
        public ArrayList<BusinessListDto> popularList;

        @SerializedName("NearbyList")
        @Expose
        public ArrayList<BusinessListDto> nearbyList;

        @SerializedName("TopRatedList")
        @Expose
        public ArrayList<BusinessListDto> topRatedList;

        @SerializedName("BusinessList")
        @Expose
        public ArrayList<BusinessListDto> businessList;
    }
}
