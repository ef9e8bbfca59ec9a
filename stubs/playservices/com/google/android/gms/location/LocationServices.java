/*
 * Stand-in for Google Play services' fused location (play-services-location), which works only through the Google
 * Play services app on the device; the host here has none. See FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
