/*
 * Fetches home page content for the dashboard through a service interface that the constructor
 * creates once, and returns the result as an RxJava stream.
 */
package com.garvorio.user.repository;

import com.garvorio.user.dashboard.request.HomePageRequest;
import com.garvorio.user.dashboard.response.HomePageResponse;
import com.garreTra.ApiClient;
import com.garreTra.dashboard.DashboardApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DashboardRepository {
    DashboardApi dashboardApi;

    public DashboardRepository() {
        dashboardApi = ApiClient.getApiClientNew().create(DashboardApi.class);
    }

    public Observable<HomePageResponse> getHomePageContent(HomePageRequest homePageRequest) {
        // Upstream work runs on the I/O scheduler and emissions are delivered on the Android main
        // thread, so subscribers may update views directly.
        return dashboardApi.homePageContent(homePageRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
