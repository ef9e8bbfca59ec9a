/*
 * Holds the object found under the UserRegistrationResult key; Java serialization of this wrapper
 * also needs RegisterCustomerResult to be Serializable.
 */
package com.garvorio.user.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.RegisterCustomerResult;

import java.io.Serializable;

public class RegisterCustomerResultWrapper implements Serializable {

    @Expose
    @SerializedName("UserRegistrationResult")
    public RegisterCustomerResult registerCustomerResult;
}
