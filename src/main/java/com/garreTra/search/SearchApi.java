/*
 * Declares a Retrofit service with two calls that send a search object as the JSON-style request
 * body and return the parsed reply as an RxJava Observable.
 */
package com.garreTra.search;

import com.garvorio.directory.search.dto.request.LocalSearch;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResponse;
import com.garvorio.eats.search.dto.request.EatSearch;
import com.garvorio.eats.search.dto.response.EatBSPSearchResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchApi {
    @POST("GarvorioSearch/LoloBSPSearch")
    Observable<EatBSPSearchResponse> searchEat(@Body EatSearch request);

    /**
     * Posts to the same path as searchEat, so the endpoint is told apart only by the body type
     * sent and the response type read.
     */
    @POST("GarvorioSearch/LoloBSPSearch")
    Observable<LocalBSPSearchResponse> searchLocal(@Body LocalSearch request);
}
