package com.garreTra.placesapi;

import com.garvorio.placesapi.PlaceDetailsResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Google Places Details (on ApiClient.getApiClientGooglePlaces()): the address components of a place.
 */
public interface PlacesApi {

    @GET("place/details/json?fields=address_component")
    Observable<PlaceDetailsResponse> getPlaceDetails(@Query("place_id") String placeId);
}
