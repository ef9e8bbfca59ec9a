/*
 * Declares the home-page POST as an RxJava Observable, so the request is sent each time the
 * Observable is subscribed.
 */
package com.garreTra.dashboard;

import com.garvorio.user.dashboard.request.HomePageRequest;
import com.garvorio.user.dashboard.response.HomePageResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DashboardApi {

    @POST("GarvorioUser/Homepage")
    Observable<HomePageResponse> homePageContent(@Body HomePageRequest homePageRequest);
}
