package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a check on existing customer data, holding three flags as raw strings; their
 * values are not parsed or compared here.
 */
public class RegisterExistsCustomer implements Serializable {
    @SerializedName("emailExists")
    @Expose
    public String emailExists;
    @SerializedName("MobileExists")
    @Expose
    public String mobileExists;
    @SerializedName("referrFlagValid")
    @Expose
    public String referrFlagValid;
}
