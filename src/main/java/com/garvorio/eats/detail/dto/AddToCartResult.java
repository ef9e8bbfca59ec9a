/*
 * Holds the reply to an add-to-cart request: a status string and error details, each bound by Gson
 * from its own JSON key.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class AddToCartResult implements Serializable {


    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;

    @Expose
    @SerializedName("status")
    public String status;
}
