/*
 * Eats dashboard screen that loads several business lists into one list view, then adds a
 * location-based nearby list once coordinates are known. Creating the view sets the header, reads
 * the stored user, builds the API client and progress dialog, and checks location permission. It
 * then starts the dashboard request. Location comes either from the fused client's last known fix
 * in setGPS or from the host activity through locationEnabled. The nearby request fires once the
 * dashboard call has finished and a fix exists, whichever happens last, and the locationEnabled
 * flag limits it to one run until onStop clears the flag.
 */
package com.garvorio.eats.listing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.listing.wrapper.DashboardListResultWrapper;
import com.garvorio.eats.listing.adapter.EatsPagerAdapter;
import com.garvorio.eats.listing.model.BusinessListResponse;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EatsDashboardFragment extends BaseFragment {

    private static final String TAG = "EatsDashboardFragment";
    /**
     * Built in buildObjectForHandlingAPI; both request methods use it, so it must exist before
     * either request starts.
     */
    private ApiInterface apiInterface;
    /**
     * One dialog is shared by both requests, and each response or failure callback dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Loaded from preferences in onCreateView; its accountId is sent in every request body.
     */
    private UserBasicInfo userBasicInfo;


    private ListView rv_main;
    private EatsPagerAdapter eatsPagerAdapter;
    private FusedLocationProviderClient fusedLocationClient;
    private Boolean mLocationPermissionsGranted = false;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Must match the case checked in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 12345;


    public EatsDashboardFragment() {
        // Required empty public constructor
    }

    public static EatsDashboardFragment newInstance() {
        return new EatsDashboardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
    }

    /**
     * Boxed so that null means no fix yet; setAdapter tests latitude for null. While they are
     * null, JSONObject.put(String, Object) leaves the Latitude and Longitude keys out of the body.
     */
    private Double latitude, longitude;

    /**
     * Asks the fused provider for its last known location and stores it. A missing location hands
     * the job to the host activity's location updates.
     */
    public void setGPS() {
        Log.d(TAG, "setGPS: ");
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        fusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The nearby request starts here only if the dashboard call has already
                    // finished. Otherwise setAdapter starts it when the dashboard response
                    // arrives.
                    if (!locationEnabled && completeHomePageCalled) {
                        fetchNearByApi();
                        locationEnabled = true;
                    }
                } else {
                    Log.d(TAG, "onSuccess: location - " + location);
                    // Clearing the flag lets a later fix from the activity's updates still trigger
                    // the nearby request.
                    locationEnabled = false;
                    ((BaseHeaderActivity) getActivity()).startLocationUpdateRequest();
                }
            }
        });
    }

    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user, so it stays up until a callback dismisses
        // it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_eats_dashboard, container, false);

        if (getActivity() != null) {
            ((BaseHeaderActivity) getActivity()).setActivityName("EatsDashboardFragment");
        }

        // Throws if the fragment is not attached, and the cast requires the host to be a
        // BaseHeaderActivity.
        Objects.requireNonNull((BaseHeaderActivity) getActivity()).setHeader(getResources().getString(R.string.title_tab_eats), "eats");

        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        // Must run before the permission check and initView, since setGPS can reach fetchNearByApi
        // and initView calls fetchAPI, and both need the client and dialog.
        buildObjectForHandlingAPI();

        getLocationPermission();

        initView();

        return view;
    }


    /**
     * Calls setGPS only when both fine and coarse permissions are already granted. If either is
     * missing, both are requested together.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                    COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;

                setGPS();

            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: called.");
        // Reset first so that any path not ending in a full grant leaves the flag false.
        mLocationPermissionsGranted = false;
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // An empty result array, as with an interrupted request, skips setGPS and leaves
                // the flag false.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            mLocationPermissionsGranted = false;
                            Log.d(TAG, "onRequestPermissionsResult: permission failed");
                            return;
                        }
                    }
                    Log.d(TAG, "onRequestPermissionsResult: permission granted");
                    mLocationPermissionsGranted = true;

                    setGPS();
                }
            }
        }
    }

    /**
     * True once the nearby request has been started for the current fix. onStop clears it.
     */
    private boolean locationEnabled = false;
    /**
     * Records whether the dashboard call has finished, so a location fix knows whether it can
     * start the nearby request now.
     */
    private boolean completeHomePageCalled = false;

    private void initView() {
        rv_main = view.findViewById(R.id.rv_main);
        fetchAPI();

    }

    /**
     * Posts token, account, retailer type and the current coordinates to the nearby endpoint. On
     * success it hands the coordinates and the nearby list to the existing adapter.
     */
    private void fetchNearByApi() {

        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("RetailerType", "Lolo Eats");
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<BusinessListResponse> resultCall = apiInterface.dashboardNearByResult(body);
        resultCall.enqueue(new Callback<BusinessListResponse>() {
            @Override
            public void onResponse(Call<BusinessListResponse> call, Response<BusinessListResponse> response) {
                mProgressDialog.dismiss();
                // The dialog is dismissed before this check so it never stays on screen. UI calls
                // are skipped once the fragment is detached.
                if (!isAdded()) return;
                try {
                    // An error code of 0 means success. Any other code shows the server's own
                    // message.
                    if (response.body().businessListResult.errorDetails.errorCode == 0) {
                        eatsPagerAdapter.setLatitude(latitude);
                        eatsPagerAdapter.setLongitude(longitude);
                        eatsPagerAdapter.setNearbyList(response.body().businessListResult.businessList);

                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, getActivity());
                    }

                } catch (Exception e) {
                    // Any exception while reading the response, such as a null body or missing
                    // nested object, falls back to the generic server alert.
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<BusinessListResponse> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // A failure with no connectivity shows the network message; any other failure
                // shows the server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });

    }


    /**
     * Requests the full dashboard (popular, nearby, top rated and business lists) with the same
     * body shape as the nearby call. On the first load the coordinates are usually still null.
     */
    private void fetchAPI() {

        mProgressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("RetailerType", "Lolo Eats");
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<DashboardListResultWrapper> resultCall = apiInterface.dashboardListResult(body);
        resultCall.enqueue(new Callback<DashboardListResultWrapper>() {
            @Override
            public void onResponse(Call<DashboardListResultWrapper> call, Response<DashboardListResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    if (response.body().completeSearchResult.errorDetails.errorCode == 0) {
                        // Marks the dashboard as loaded before setAdapter runs, so a later
                        // location fix can start the nearby request.
                        completeHomePageCalled = true;
                        setAdapter(response.body().completeSearchResult.completeSearchResultDto.popularList,
                                response.body().completeSearchResult.completeSearchResultDto.nearbyList,
                                response.body().completeSearchResult.completeSearchResultDto.topRatedList,
                                response.body().completeSearchResult.completeSearchResultDto.businessList);
                    } else {
                        // An error response keeps the flag false, so later location fixes will not
                        // start the nearby request.
                        completeHomePageCalled = false;
                        DialogUtility.showMessageWithOk(response.body().completeSearchResult.errorDetails.errorMessage, getActivity());
                    }

                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<DashboardListResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // A failed call also marks the dashboard as done, so a later fix still triggers
                // the nearby request.
                completeHomePageCalled = true;
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });

    }

    /**
     * Builds a fresh adapter from the popular, nearby and top-rated lists plus the current
     * coordinates, and sets it on the list view.
     */
    private void setAdapter(ArrayList<BusinessListDto> popularList,
                            ArrayList<BusinessListDto> nearbyList,
                            ArrayList<BusinessListDto> topRatedList,
                            ArrayList<BusinessListDto> businessList) {

        if (getActivity() != null) {
            eatsPagerAdapter = new EatsPagerAdapter(getActivity(),
                    EatsDashboardFragment.this,
                    popularList,
                    nearbyList,
                    topRatedList,
                    latitude,
                    longitude,
                    true);
            rv_main.setAdapter(eatsPagerAdapter);
            // Example: if setGPS got a fix before the dashboard responded, latitude is set and
            // locationEnabled is false, so the nearby request starts here. If the dashboard came
            // first, latitude is null and setGPS starts it instead.
            if (latitude != null && !locationEnabled) {
                fetchNearByApi();
                locationEnabled = true;
            }
        }
    }

    @Override
    public void onButtonClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    /**
     * Receives coordinates from the host activity and stores them, replacing any earlier fix.
     */
    @Override
    public void locationEnabled(double lat, double lng) {
        super.locationEnabled(lat, lng);
        latitude = lat;
        longitude = lng;
        // Starts the nearby request only if the dashboard has finished and no nearby request has
        // run since the last reset.
        if (!locationEnabled && completeHomePageCalled) {
            fetchNearByApi();
            locationEnabled = true;
        }
        // If the dashboard is still pending, the permission check runs again, which can call
        // setGPS for a fresh last-known fix.
        if (!locationEnabled) {
            getLocationPermission();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that the next fix after the fragment returns runs the nearby request again.
        locationEnabled = false;
    }
}
