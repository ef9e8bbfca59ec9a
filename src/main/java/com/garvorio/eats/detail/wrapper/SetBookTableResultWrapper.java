/*
 * Unwraps a table booking reply whose result sits under the top-level JSON key RequestTableBooking
 * into a RequestBookTableResult.
 */
package com.garvorio.eats.detail.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.detail.dto.RequestBookTableResult;

import java.io.Serializable;

public class SetBookTableResultWrapper implements Serializable {

    @Expose
    @SerializedName("RequestTableBooking")
    public RequestBookTableResult requestBookTableResult;
}
