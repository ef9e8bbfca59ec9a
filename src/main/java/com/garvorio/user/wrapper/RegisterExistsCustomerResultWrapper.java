/*
 * Maps the UserRegistrationFirstStepVerification key to a field named registerCustomerResult, so
 * code reads this step's result through that field name.
 */
package com.garvorio.user.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.RegisterExistsCustomerResult;

import java.io.Serializable;

public class RegisterExistsCustomerResultWrapper implements Serializable {

    @Expose
    @SerializedName("UserRegistrationFirstStepVerification")
    public RegisterExistsCustomerResult registerCustomerResult;
}
