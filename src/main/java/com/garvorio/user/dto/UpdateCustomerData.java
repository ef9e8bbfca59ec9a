package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the Message text from a customer update reply.
 */
public class UpdateCustomerData implements Serializable {
    @SerializedName("Message")
    @Expose
    public String message;

}
