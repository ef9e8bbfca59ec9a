/*
 * Maps a customer update response, whose result sits under the UserDetailsUpdateResult key, onto a
 * typed result field through Gson.
 */
package com.garvorio.user.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.UpdateCustomerResult;

import java.io.Serializable;

public class UpdateCustomerResultWrapper implements Serializable {

    /**
     * Gson matches the JSON key case-sensitively; a differently named key leaves this field null.
     */
    @Expose
    @SerializedName("UserDetailsUpdateResult")
    public UpdateCustomerResult updateCustomerDetails;
}
