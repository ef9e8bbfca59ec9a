/*
 * Gson model of a delivery-address response: error details, a DeliveryAddress object and one
 * address's details, each null when its key is missing from the JSON.
 */
package com.garvorio.user.manageaddress.response;

import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddressResults {

    /**
     * Uses the search module's ErrorDetails type, not the ErrorDetailsDto that the home-page
     * response uses.
     */
    @SerializedName("ErrorDetails")
    @Expose
    private ErrorDetails errorDetails;

    @SerializedName("DeliveryAddress")
    @Expose
    private DeliveryAddress deliveryAddress;

    /** The address that was added. */
    @SerializedName("DeliveryAddressDetails")
    @Expose
    private DeliveryAddressDetails deliveryAddressDetails;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public DeliveryAddressDetails getDeliveryAddressDetails() {
        return deliveryAddressDetails;
    }
}
