package com.garreTra;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the app's backends. Each base URL is a setting (a system property), so that a run
 * or a test can point the app at a server on this machine; so is the backend's API token.
 */
public class ApiClient {

    public static final String BASE_URL_SETTING = "garvorio.api.url";
    public static final String MALL_URL_SETTING = "garvorio.mall.url";
    public static final String GOOGLE_PLACES_URL_SETTING = "garvorio.places.url";
    /** The token that the backend asks of the app in its requests: a setting, not a value kept in the code. */
    public static final String TOKEN_SETTING = "garvorio.api.token";
    private static final String DEFAULT_URL = "http://localhost:8080/";

    /**
     * Retrofit runs every Callback through this executor, so onResponse and onFailure always run
     * on the main thread, where the fragments touch their views.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static String getToken() {
        // When the setting is unset, every request carries an empty "Token".
        return System.getProperty(TOKEN_SETTING, "");
    }

    public static Retrofit getApiClientNew() {
        return build(System.getProperty(BASE_URL_SETTING, DEFAULT_URL));
    }

    public static Retrofit getApiClientMall() {
        // Falls back to the base URL setting before the default, so setting only garvorio.api.url
        // points both clients at one server.
        return build(System.getProperty(MALL_URL_SETTING, System.getProperty(BASE_URL_SETTING, DEFAULT_URL)));
    }

    public static Retrofit getApiClientGooglePlaces() {
        return build(System.getProperty(GOOGLE_PLACES_URL_SETTING, "https://maps.googleapis.com/maps/api/"));
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
