/*
 * Runs local business searches through the SearchApi built by ApiClient. searchLocal does the
 * request on the io scheduler and delivers the reply on the Android main thread, so subscribers
 * can update views directly.
 */
package com.garvorio.directory.repository;

import com.garvorio.directory.search.dto.request.LocalSearch;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResponse;
import com.garreTra.ApiClient;
import com.garreTra.search.SearchApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchRepository {

    SearchApi searchApi;

    public SearchRepository() {
        // Each repository builds its own SearchApi when it is constructed.
        searchApi = ApiClient.getApiClientNew().create(SearchApi.class);
    }

    public Observable<LocalBSPSearchResponse> searchLocal(LocalSearch localSearch) {
        return searchApi.searchLocal(localSearch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
