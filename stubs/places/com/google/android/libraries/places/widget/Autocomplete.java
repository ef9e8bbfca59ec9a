/*
 * Stand-in for the Google Places SDK's Autocomplete (see Places): the picker's intent, and the place or status
 * that its result carries (extras "id", "name", "address", "latLng"; "status").
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra("id"), intent.getStringExtra("name"), intent.getStringExtra("address"),
                (LatLng) intent.getSerializableExtra("latLng"));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra("status", 0));
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra("mode", mode.name());
        }
    }
}
