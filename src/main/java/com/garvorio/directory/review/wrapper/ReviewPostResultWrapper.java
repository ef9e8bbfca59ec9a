/*
 * Gson unwraps a review-submission response, binding the object under "ReviewResults" to one
 * field.
 */
package com.garvorio.directory.review.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.ReviewPostResult;

import java.io.Serializable;

public class ReviewPostResultWrapper implements Serializable {

    @SerializedName("ReviewResults")
    @Expose
    public ReviewPostResult reviewPostResult;
}
