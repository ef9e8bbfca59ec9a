/*
 * Stand-in for Google Play services' map settings (see SupportMapFragment): a blank map draws no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    /**
     * This does nothing here; on a real map it shows or hides the zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
