/*
 * Holds the SearchApi service created from ApiClient.getApiClientNew() and exposes the eat search
 * as an RxJava Observable whose threads are already chosen.
 */
package com.garvorio.eats.repository;

import com.garvorio.eats.search.dto.request.EatSearch;
import com.garvorio.eats.search.dto.response.EatBSPSearchResponse;
import com.garreTra.ApiClient;
import com.garreTra.search.SearchApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchRepository {

    SearchApi searchApi;

    public SearchRepository() {
        searchApi = ApiClient.getApiClientNew().create(SearchApi.class);
    }

    public Observable<EatBSPSearchResponse> searchEat(EatSearch eatSearch) {
        // The request runs on the io scheduler, and results or errors arrive on the Android main
        // thread, so subscribers can update views directly.
        return searchApi.searchEat(eatSearch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
