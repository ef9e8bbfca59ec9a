/*
 * Gson unwraps the response envelope, binding the object under "SubmitedReviews" to one field.
 */
package com.garvorio.directory.review.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.MyReviewListResult;

import java.io.Serializable;

public class MyReviewListResultWrapper implements Serializable {

    @SerializedName("SubmitedReviews")
    @Expose
    public MyReviewListResult myReviewListResult;
}
