/*
 * Wraps a Gson-parsed response whose top-level DeliveryAddressResults key holds a nested object;
 * getDeliveryAddressResults returns null when that key is missing.
 */
package com.garvorio.user.manageaddress.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddressResponse {
    @SerializedName("DeliveryAddressResults")
    @Expose
    private DeliveryAddressResults deliveryAddressResults;

    public DeliveryAddressResults getDeliveryAddressResults() {
        return deliveryAddressResults;
    }

    public void setDeliveryAddressResults(DeliveryAddressResults deliveryAddressResults) {
        this.deliveryAddressResults = deliveryAddressResults;
    }
}
