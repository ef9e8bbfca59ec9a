/*
 * Stand-in for Google Play services' map fragment (play-services-maps), which draws its map only through the Google
 * Play services app on the device; the host here has none, and the map is a renderer. A plain green view where the map
 * shows, and one GoogleMap that keeps its camera, for the app's map code to run.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = new View(inflater.getContext());
        map.setBackgroundColor(0xFFC8E6C9);
        return map;
    }

    /** Hands the map to the callback on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // There is no main-thread check here; the real fragment throws when called off the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
