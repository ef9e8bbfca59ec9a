/*
 * Gson unwraps a comment-submission response, binding the object under "SubmitReviewComment" to
 * one field.
 */
package com.garvorio.directory.review.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.ReviewCommentPostResult;

import java.io.Serializable;

public class ReviewCommentPostResultWrapper implements Serializable {

    /**
     * If this exact key is absent from the payload, the field stays null.
     */
    @SerializedName("SubmitReviewComment")
    @Expose
    public ReviewCommentPostResult reviewCommentPostResult;
}
