/*
 * Stand-in for Google Play services' maps (see SupportMapFragment): the point the camera looks at (a blank map has
 * no zoom to keep).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    /**
     * Only a target here; the real constructor also takes zoom, tilt and bearing.
     */
    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
