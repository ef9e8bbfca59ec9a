/*
 * Gson unwraps the response envelope, binding the object under "PopularReviews" to one field.
 */
package com.garvorio.directory.review.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.PopularReviewListResult;

import java.io.Serializable;

public class PopularReviewListResultWrapper implements Serializable {

    /**
     * The key is case-sensitive; an absent or differently cased key leaves the field null.
     */
    @SerializedName("PopularReviews")
    @Expose
    public PopularReviewListResult popularReviewListResult;
}
