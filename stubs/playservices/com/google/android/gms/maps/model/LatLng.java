/*
 * Stand-in for Google Play services' maps (see SupportMapFragment): a position in degrees. It travels in an intent
 * (the place picker's result), so it is Serializable.
 */
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
