/*
 * Gson unwraps the response envelope, binding the object under "ReviewRateDetail" to one field.
 */
package com.garvorio.directory.review.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.review.dto.ReviewDetailResult;

import java.io.Serializable;

public class ReviewDetailResultWrapper implements Serializable {

    /**
     * A null field means the payload lacked this exact key.
     */
    @SerializedName("ReviewRateDetail")
    @Expose
    public ReviewDetailResult reviewDetailResult;
}
