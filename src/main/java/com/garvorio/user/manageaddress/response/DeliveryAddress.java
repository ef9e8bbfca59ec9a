/*
 * Binds the AddressResult key of a Gson-parsed JSON object to one String, which stays null when
 * that key is absent.
 */
package com.garvorio.user.manageaddress.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddress {

    @SerializedName("AddressResult")
    @Expose
    private String addressResult;

    public String getAddressResult() {
        return addressResult;
    }

    public void setAddressResult(String addressResult) {
        this.addressResult = addressResult;
    }
}
