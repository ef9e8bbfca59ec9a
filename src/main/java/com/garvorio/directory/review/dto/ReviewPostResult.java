/*
 * Gson binds the reply to posting a review: status, error details, the tokens earned, and a nested
 * block holding the resulting reviews and their comments. Absent keys leave the matching fields
 * null.
 */
package com.garvorio.directory.review.dto;

import com.garvorio.user.dto.ErrorDetailsDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewPostResult implements Serializable {

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("status")
    @Expose
    public String status;

    /** The tokens that a posted review earned. */
    @SerializedName("CurrentToken")
    @Expose
    public String currentToken;

    @SerializedName("ReviewsResponse")
    @Expose
    public ReviewsResponse reviewsResponse;

    /**
     * Holds the review just posted and its comments; it may be null when the reply carries only an
     * error.
     */
    public static class ReviewsResponse implements Serializable {

        @SerializedName("ParticularReviewsResult")
        @Expose
        public List<ReviewData> particularReviewsResult;

        @SerializedName("Comments")
        @Expose
        public ArrayList<CommentsDto> comments;
    }
}
