/*
 * Fragment that lets the user pick business categories and a minimum rating, then searches for
 * nearby local businesses and opens a listing screen with the results. On creation it builds the
 * network objects and progress dialog, asks for location permissions, reads the device position,
 * binds the views and requests the category list. The category list, the coordinates and the user
 * info are fields shared by later calls. When the next button is tapped, the checked categories,
 * the coordinates and the rating bar value go to a filter endpoint. A successful response pushes a
 * DirectoryListingFragment carrying the business list.
 */
package com.garvorio.directory.search;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.listing.DirectoryListingFragment;
import com.garvorio.directory.listing.wrapper.DashboardListResultWrapper;
import com.garvorio.directory.repository.SearchRepository;
import com.garvorio.directory.search.adapter.DirectoryBusinessCategoryAdapter;
import com.garvorio.directory.search.dto.SectorsListDto;
import com.garvorio.directory.search.dto.request.LocalSearch;
import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.garvorio.directory.search.dto.response.LocalBSP;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResponse;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResults;
import com.garvorio.directory.search.wrapper.BusinessFilterSearchListResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.AlertDialogCallBack;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;
import com.utility.location.GetGPSTracking;
import com.utility.location.IGetLocation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the location callback target: GetGPSTracking is constructed with this fragment as
 * its IGetLocation listener.
 */
public class DirectoryFilterSearchFragment extends BaseFragment implements IGetLocation {

    public static DirectoryFilterSearchFragment newInstance() {
        return new DirectoryFilterSearchFragment();
    }

    private static final String TAG = "DirectoryFilterSearchFr";
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Links the permission request in getLocationPermission to the matching case in
     * onRequestPermissionsResult; other request codes are ignored there.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 12345;
    private Boolean mLocationPermissionsGranted = false;
    private ApiInterface apiInterface;
    /**
     * Stay null until getMyPos reads them from the tracker, so requests built before that carry no
     * coordinates.
     */
    private Double latitude, longitude;
    private UserBasicInfo userBasicInfo;

    private DirectoryBusinessCategoryAdapter directoryBusinessCategoryAdapter;
    private RecyclerView rv_categories;
    private GridLayoutManager gridLayoutManager;
    private TextView tv_error;
    /**
     * Holds the categories from the last successful fetchAPI response; callAPI and anyItemSelected
     * read each entry's checkStatus from it, so it must be the same list the adapter was given.
     */
    private ArrayList<SectorsListDto> sectorsList = new ArrayList<>();
    private RatingBar rb_reviewRating;
    private SearchRepository searchRepository;
    /**
     * Collects the names of checked categories each time anyItemSelected runs.
     */
    private List<String> selectedCategories = new ArrayList<>();

    /**
     * Shared by fetchAPI, callAPI and search; every response and failure path dismisses it because
     * it cannot be cancelled by the user.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Must run before fetchAPI, which shows mProgressDialog and uses apiInterface immediately.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        searchRepository = new SearchRepository();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        // The dialog is made non-cancellable and untouchable outside, so it only goes away through
        // the dismiss calls in the network callbacks.
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // view is a field inherited from BaseFragment; initView and setAdapter look up their
        // widgets through it, so inflation has to come first.
        view = inflater.inflate(R.layout.fragment_directory_search_filter, container, false);

        buildObjectForHandlingAPI();
        // getMyPos runs right after the permission request without waiting for the answer; if
        // permission is granted later, onRequestPermissionsResult calls getMyPos again.
        getLocationPermission();
        getMyPos();

        initView();
        // fetchAPI is called last because it reads userBasicInfo, which initView loads, and the
        // coordinates set by getMyPos.
        fetchAPI();

        return view;
    }

    /**
     * *************************************************What- getting all the Location permissions*****************************************************
     */

    private void getLocationPermission() {
        // Both fine and coarse permissions are requested together whenever either one is missing;
        // only when both are already granted is the flag set without a request.
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                    COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
            } else {
                requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            requestPermissions(permissions, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: called.");
        // The flag is reset first so that a cancelled request, which arrives with an empty
        // grantResults array, leaves it false.
        mLocationPermissionsGranted = false;

        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    // Every result must be granted; a single denial, for example {GRANTED,
                    // DENIED}, returns early without reading a position.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            mLocationPermissionsGranted = false;
                            Log.d(TAG, "onRequestPermissionsResult: permission failed");
                            return;
                        }
                    }
                    Log.d(TAG, "onRequestPermissionsResult: permission granted");
                    mLocationPermissionsGranted = true;
                    // Re-reads the position now that permission exists, overwriting any null
                    // coordinates from the first attempt.
                    getMyPos();
                }
            }
        }
    }

    private void getMyPos() {
        GetGPSTracking getGPSTracking = new GetGPSTracking(getActivity(), this);
        // When gpsChecking returns true the code treats GPS as disabled: it shows a dialog whose
        // OK opens the system location settings, and the coordinates are left unchanged.
        if (getGPSTracking.gpsChecking()) {
            DialogUtility.showMessageWithOkCancelCallback("GPS is not enabled", getActivity(), new AlertDialogCallBack() {

                @Override
                public void onSubmit() {
                    Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsOptionsIntent);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // The tracker is asked to resolve a location before its latitude and longitude getters
            // are read.
            getGPSTracking.getLocation();

            latitude = getGPSTracking.getLatitude();
            longitude = getGPSTracking.getLongitude();
        }

    }

    @Override
    public void getLocation(Location location) {

    }

    /**
     * *************************************************What- Initializing all the views objects*****************************************************
     */

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackFilterButton("local", "filter");

        // Loaded from stored preferences; fetchAPI, callAPI and getSearchApiPayload dereference it
        // for the account id.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        rv_categories = view.findViewById(R.id.rv_categories);

        rb_reviewRating = view.findViewById(R.id.rb_reviewRating);
        tv_error = view.findViewById(R.id.tv_error);

        /*adding layoutManager to the recyclerView*/
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_categories.setLayoutManager(gridLayoutManager);

        /*setting the error text to gone*/
        tv_error.setVisibility(View.GONE);

    }

    private void fetchAPI() {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json a put with a null Double removes the key, so when no position was read
            // the Latitude and Longitude fields are simply absent from the body.
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("RetailerType", "Lolo Local");
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (jsonObject.toString())
                );

        apiInterface.dashboardListResult(body).enqueue(new Callback<DashboardListResultWrapper>() {
            @Override
            public void onResponse(Call<DashboardListResultWrapper> call, Response<DashboardListResultWrapper> response) {

                // The dialog is dismissed before the isAdded check so it never stays on screen,
                // while the UI work after it is skipped once the fragment is detached.
                mProgressDialog.dismiss();
                if (!isAdded()) return;

                try {
                    // An error code of 0 marks success; any other code shows the server's message.
                    // A null body or missing nested object throws, and the catch turns that into
                    // the generic server alert.
                    if (response.body().completeSearchResult.errorDetails.errorCode == 0) {
                        // Replaces the shared list so callAPI later reads checkStatus from the
                        // same objects the adapter displays.
                        sectorsList = response.body().completeSearchResult.completeSearchResultDto.categoryList;
                        setAdapter(sectorsList);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().completeSearchResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception ignore) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<DashboardListResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;

                Log.d(TAG, String.valueOf(t.getMessage()));
                // A failed call is reported as a network problem only when there is no
                // connectivity; otherwise it is shown as a server error.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });

    }

    /**
     * A null list becomes an empty one, so the grid shows no items rather than failing.
     */
    private void setAdapter(ArrayList<SectorsListDto> sectorsList) {

        //making a fail safe mechanism
        if (sectorsList == null) {
            sectorsList = new ArrayList<>();
        }

        /*setting the adapter to the recyclerView*/
        directoryBusinessCategoryAdapter = new DirectoryBusinessCategoryAdapter(getActivity(), sectorsList);
        directoryBusinessCategoryAdapter.setOnClickListener(new DirectoryBusinessCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        rv_categories.setAdapter(directoryBusinessCategoryAdapter);
    }

    private void callAPI() {

        //failsafe mechanisom
        if (sectorsList == null) {
            sectorsList = new ArrayList<>();
        }

        // Each checked category contributes its id parsed from text to an integer; for example
        // checked ids "3" and "7" give the array [3,7].
        JSONArray categoryIdJSONArray = new JSONArray();
        boolean isAnyFilterChecked = false;
        for (SectorsListDto sectorsListDto : sectorsList) {

            if (sectorsListDto.checkStatus) {
                categoryIdJSONArray.put(Integer.parseInt(sectorsListDto.categoryId));
                isAnyFilterChecked = true;
            }
        }
        //if nothing is selected then return
        if (!isAnyFilterChecked) {
            Toast.makeText(getActivity(), "Select filter", Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("RetailerType", "Lolo Local");
            jsonObject.put("ViewAllResultType", "CategoryResult");
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
            jsonObject.put("CategoryId", categoryIdJSONArray);
            // The rating bar value is sent as a float, for example 3.5 for three and a half stars.
            jsonObject.put("Rate", rb_reviewRating.getRating());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (jsonObject.toString())
                );

        apiInterface.serachFilter(body).enqueue(new Callback<BusinessFilterSearchListResultWrapper>() {
            @Override
            public void onResponse(Call<BusinessFilterSearchListResultWrapper> call, Response<BusinessFilterSearchListResultWrapper> response) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;

                try {
                    if (response.body().businessListResult.errorDetails.errorCode == 0) {
                        // The business list from the response is handed to the listing screen as a
                        // serializable argument under the "businessList" key.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessList", response.body().businessListResult.businessList);
                        DirectoryListingFragment directoryListingFragment = DirectoryListingFragment.newInstance();
                        directoryListingFragment.setArguments(bundle);
                        ((BaseHeaderActivity) getActivity()).addFragment(directoryListingFragment, true, DirectoryListingFragment.class.getName(), true);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception ignore) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }

            }

            @Override
            public void onFailure(Call<BusinessFilterSearchListResultWrapper> call, Throwable t) {

                mProgressDialog.dismiss();
                if (!isAdded()) return;

                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });

    }

    /**
     * ********************************************************What-performing the onClickListener actions**********************************************************
     */

    @Override
    public void onButtonClick(View view) {
        // Only the next button starts a search here, through callAPI; search() is not reached from
        // this switch.
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_next:
                callAPI();
                break;

        }
    }


    /**
     * Returns true when at least one category in sectorsList is checked and records the name of
     * each checked one; with none checked it shows a toast and returns false.
     */
    public boolean anyItemSelected() {
        //failsafe mechanisom
        if (sectorsList == null) {
            sectorsList = new ArrayList<>();
        }

        JSONArray categoryIdJSONArray = new JSONArray();
        boolean isAnyFilterChecked = false;
        for (SectorsListDto sectorsListDto : sectorsList) {

            if (sectorsListDto.checkStatus) {
                categoryIdJSONArray.put(Integer.parseInt(sectorsListDto.categoryId));
                selectedCategories.add(sectorsListDto.categoryName);
                isAnyFilterChecked = true;
            }
        }
        //if nothing is selected then return
        if (!isAnyFilterChecked) {
            Toast.makeText(getActivity(), "Select filter", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Builds the request object for search(); the coordinates are converted to text, so a null
     * latitude or longitude stays null and 12.5 becomes "12.5".
     */
    public LocalSearch getSearchApiPayload() {
        LocalSearch payload = new LocalSearch();
        payload.setToken(ApiClient.getToken());
        payload.setAccountId(userBasicInfo.accountId);
        payload.setLatitude(Objects.toString(latitude, null));
        payload.setLongitude(Objects.toString(longitude, null));
        payload.setRetailerType("Lolo local");
        payload.setSearchType("1");
        return payload;
    }

    public void search() {
        // The search is skipped when nothing is checked, and anyItemSelected has already shown the
        // toast in that case.
        if (anyItemSelected()) {
            mProgressDialog.show();
            searchRepository.searchLocal(getSearchApiPayload())
                    .subscribe(new Observer<LocalBSPSearchResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LocalBSPSearchResponse localBSPSearchResponse) {

                            mProgressDialog.dismiss();
                            LocalBSPSearchResults results = localBSPSearchResponse.getLocalBSPSearchResults();

                            ErrorDetails err = results.getErrorDetails();

                            // As with the other endpoints, an error code of 0 means success and
                            // any other code shows the server's message instead.
                            if (err.getErrorCode() == 0) {

                                LocalBSP localBSP = results.getLocalBSP();

                                Bundle bundle = new Bundle();
                                // Uses the same "businessList" argument key as callAPI, so
                                // DirectoryListingFragment receives both result types the same
                                // way.
                                bundle.putSerializable("businessList", localBSP.getLocalSearchResults());
                                DirectoryListingFragment directoryListingFragment = DirectoryListingFragment.newInstance();
                                directoryListingFragment.setArguments(bundle);
                                ((BaseHeaderActivity) getActivity()).addFragment(directoryListingFragment, true, DirectoryListingFragment.class.getName(), true);
                            } else {
                                DialogUtility.showMessageWithOk(err.getErrorMessage(), getActivity());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            mProgressDialog.dismiss();
                            // With connectivity present, an error still opens the listing screen,
                            // passing a null business list under "businessList".
                            if (!CommonUtilities.checkConnectivity(getContext())) {
                                DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("businessList", null);
                                DirectoryListingFragment directoryListingFragment = DirectoryListingFragment.newInstance();
                                directoryListingFragment.setArguments(bundle);
                                ((BaseHeaderActivity) getActivity()).addFragment(directoryListingFragment, true, DirectoryListingFragment.class.getName(), true);

                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
