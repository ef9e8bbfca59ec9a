/*
 * Maps "status" as text and the "result" object to the nested PlaceDetails, which keeps only the
 * address-component list. Gson ignores every other key in the reply.
 */
package com.garvorio.placesapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google Places Details reply: its status and the place's address components.
 */
public class PlaceDetailsResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("result")
    private PlaceDetails placeDetails;

    public String getStatus() {
        return status;
    }

    public PlaceDetails getPlaceDetails() {
        return placeDetails;
    }

    /**
     * Declared static, so Gson can create it without an instance of the outer class.
     */
    public static class PlaceDetails {

        @SerializedName("address_components")
        private List<AddressComponents> addressComponents;

        public List<AddressComponents> getAddressComponents() {
            return addressComponents;
        }
    }
}
