/*
 * Gson unwraps the response envelope, binding the object under "SubmitedAllReviews" to one field.
 */
package com.garvorio.directory.review.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.AllReviewListResult;

import java.io.Serializable;

public class AllReviewListResultWrapper implements Serializable {
    /**
     * If the payload lacks this exact key, Gson leaves the field null.
     */
    @SerializedName("SubmitedAllReviews")
    @Expose
    public AllReviewListResult allReviewListResult;
}
