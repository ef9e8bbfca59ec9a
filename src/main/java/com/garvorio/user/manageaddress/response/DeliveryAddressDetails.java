/*
 * Gson model of one saved delivery address; its fields are set only by parsing, with getters but
 * no setters.
 */
package com.garvorio.user.manageaddress.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery address of the account; "selectedAddr" is "1" for the one orders go to.
 */
public class DeliveryAddressDetails {

    /**
     * Read from the JSON key "OA_Id" and returned by getOAId.
     */
    @SerializedName("OA_Id")
    @Expose
    private String oAId;

    @SerializedName("UserName")
    @Expose
    private String name;

    @SerializedName("AddressOne")
    @Expose
    private String addressOne;

    @SerializedName("PhoneNo")
    @Expose
    private String phoneNo;

    /**
     * Starts as "0", so an address whose JSON has no selectedAddr key reads as not selected rather
     * than null.
     */
    @SerializedName("selectedAddr")
    @Expose
    private String selectedAddr = "0";

    public String getOAId() {
        return oAId;
    }

    public String getName() {
        return name;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSelectedAddr() {
        return selectedAddr;
    }
}
