package com.utility.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's position from Android's location manager: the last one known at once, and each later fix reported
 * to an {@link IGetLocation}.
 */
public class GetGPSTracking implements LocationListener {

    private final LocationManager locationManager;
    private final IGetLocation listener;
    private double latitude, longitude;

    public GetGPSTracking(Activity activity, IGetLocation listener) {
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    /** True when the device has no location provider on (the user should turn one on). */
    public boolean gpsChecking() {
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Takes the last known position, and asks for updates. */
    @SuppressLint("MissingPermission")
    public void getLocation() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
            }
        } catch (SecurityException e) {
            // No location permission: the position stays unknown (0, 0).
        }
    }

    /** Stops the updates. */
    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        listener.getLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
