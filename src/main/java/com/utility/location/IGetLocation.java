package com.utility.location;

import android.location.Location;

/**
 * Receives the positions that {@link GetGPSTracking} reports.
 */
public interface IGetLocation {

    void getLocation(Location location);
}
