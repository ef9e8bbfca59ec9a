/*
 * Shows a food-category filter screen. When the view is created it builds the API client and a
 * blocking progress dialog, asks for location permission, reads the GPS position, binds the
 * widgets, and then posts the account and coordinates to load the category grid. Each category
 * entry carries a checkStatus flag, which callAPI and anyItemSelected read from the shared
 * sectorsList. The next button sends the checked category ids and the rating-bar value to the
 * filter endpoint; on a zero error code it opens EatsListingFragment with the returned list under
 * "businessList". search offers a second route through SearchRepository that sends only the first
 * checked category name.
 */
package com.garvorio.eats.search;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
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
import com.garvorio.directory.listing.wrapper.DashboardListResultWrapper;
import com.garvorio.directory.search.wrapper.BusinessFilterSearchListResultWrapper;
import com.garvorio.eats.listing.EatsListingFragment;
import com.garvorio.eats.repository.SearchRepository;
import com.garvorio.eats.search.adapter.EatsBusinessCategoryAdapter;
import com.garvorio.eats.search.dto.SectorsListForEatsDto;
import com.garvorio.eats.search.dto.request.EatSearch;
import com.garvorio.eats.search.dto.response.EatBSP;
import com.garvorio.eats.search.dto.response.EatBSPSearchResponse;
import com.garvorio.eats.search.dto.response.EatBSPSearchResults;
import com.garvorio.eats.search.dto.response.ErrorDetails;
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

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IGetLocation so the fragment can be passed as the callback to GetGPSTracking, but the
 * coordinates are read from the tracker's getters instead.
 */
public class EatsFilterSearchFragment extends BaseFragment implements IGetLocation {
    //widget
    private UserBasicInfo userBasicInfo;

    private RecyclerView rv_categories;

    /**
     * Boxed, so they stay null when GPS is off or no position was read. JSONObject.put drops a key
     * whose value is null, so requests then leave out Latitude and Longitude.
     */
    private Double latitude;
    private Double longitude;

    private EatsBusinessCategoryAdapter eatsBusinessCategoryAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Null until the category request succeeds. setAdapter, callAPI and anyItemSelected all use
     * it, and the last two read each entry's checkStatus.
     */
    private ArrayList<SectorsListForEatsDto> sectorsList;

    /**
     * Non-cancelable spinner shown around each request. Every result and error callback dismisses
     * it first, so it never stays up after a reply.
     */
    private ProgressDialog mProgressDialog;

    private TextView tv_error;
    private RatingBar rb_reviewRating;

    // API object
    private ApiInterface apiInterface;
    private static final String TAG = "EatsFilterSearchFragmen";

    /**
     * Written by getLocationPermission and onRequestPermissionsResult.
     */
    private Boolean mLocationPermissionsGranted = false;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * onRequestPermissionsResult acts only on this request code and ignores any other.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 12345;

    public static EatsFilterSearchFragment newInstance() {
        return new EatsFilterSearchFragment();
    }

    //Repository
    private SearchRepository searchRepository;

    /**
     * Must run before fetchCategoriesAPI, which shows mProgressDialog and calls apiInterface.
     * Setting both setCancelable(false) and setCanceledOnTouchOutside(false) keeps back presses
     * and outside taps from hiding the spinner while a call is pending.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        searchRepository = new SearchRepository();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The order matters. API objects and the dialog come first, then permission and position so
     * latitude and longitude may be set, then initView so userBasicInfo and the views exist before
     * fetchCategoriesAPI reads them. The permission answer arrives asynchronously, so this first
     * getMyPos may run without permission and leave the coordinates null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_eats_search_filter, container, false);

        buildObjectForHandlingAPI();

        getLocationPermission();
        getMyPos();

        initView();

        fetchCategoriesAPI();

        return view;
    }

    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // The flag becomes true only if both permissions are already granted. If either is
        // missing, both are requested together and the answer comes to onRequestPermissionsResult.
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
        // Reset first, so a dismissed dialog (empty grantResults) or any denial leaves the flag
        // false. Example: results [GRANTED, DENIED] return at the second entry with the flag
        // false, while [GRANTED, GRANTED] set it true and read the position again.
        mLocationPermissionsGranted = false;

        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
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
                    // Repeats the position read that onCreateView attempted before permission was
                    // granted.
                    getMyPos();
                }
            }
        }
    }

    private void getMyPos() {
        GetGPSTracking getGpsTracking = new GetGPSTracking(getActivity(), this);
        // When gpsChecking returns true, the "GPS is not enabled" prompt appears instead of a
        // read. OK opens the system location settings, the coordinates keep their old values, and
        // nothing here reads them again on return.
        if (getGpsTracking.gpsChecking()) {
            //displaying alert to user
            DialogUtility.showMessageWithOkCancelCallback("GPS is not enabled", getActivity(), new AlertDialogCallBack() {
                @Override
                public void onSubmit() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            //gps is enabled
            //getting location
            getGpsTracking.getLocation();
            latitude = getGpsTracking.getLatitude();
            longitude = getGpsTracking.getLongitude();
        }
    }

    /**
     * Initialising widget view
     */

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackFilterButton("eats", "filter");
        // userBasicInfo is loaded here and dereferenced by fetchCategoriesAPI, callAPI and
        // getSearchApiPayload, so initView must run before any of them.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        rv_categories = view.findViewById(R.id.rv_categories);
        rb_reviewRating = view.findViewById(R.id.rb_reviewRating);
        tv_error = view.findViewById(R.id.tv_error);

        // The category grid has three columns per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_categories.setLayoutManager(gridLayoutManager);
        tv_error.setVisibility(View.GONE);
    }

    /**
     * Posts the token, account id, retailer type and coordinates as a JSON body. The foodList from
     * a successful reply becomes sectorsList and the grid's data.
     */
    private void fetchCategoriesAPI() {
        mProgressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("Token", ApiClient.getToken());
            object.put("AccountId", userBasicInfo.accountId);
            object.put("RetailerType", "Lolo Eats");
            object.put("Latitude", latitude);
            object.put("Longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), object.toString());

        apiInterface.dashboardListResult(body).enqueue(new Callback<DashboardListResultWrapper>() {
            @Override
            public void onResponse(Call<DashboardListResultWrapper> call, Response<DashboardListResultWrapper> response) {
                mProgressDialog.dismiss();
                // The spinner is dismissed before this check, so it closes even if the fragment
                // has left its activity; after that, no UI is touched while detached.
                if (!isAdded()) return;
                try {
                    // A null body or a null at any level of the nested result throws here and
                    // falls into the catch, which shows the generic server alert. A nonzero
                    // errorCode shows the server's own message instead.
                    if (response.body().completeSearchResult.errorDetails.errorCode == 0) {
                        sectorsList = response.body().completeSearchResult.completeSearchResultDto.foodList;
                        setAdapter(sectorsList);
                    } else {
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
                // With no connectivity, a failure is reported as network unavailable; otherwise it
                // is reported as a server problem.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    private void setAdapter(ArrayList<SectorsListForEatsDto> sectorsList) {

        eatsBusinessCategoryAdapter = new EatsBusinessCategoryAdapter(getActivity(), sectorsList);
        // Item clicks do nothing here; the selection is read later from each entry's checkStatus.
        eatsBusinessCategoryAdapter.setOnClickListener(new EatsBusinessCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        rv_categories.setAdapter(eatsBusinessCategoryAdapter);
    }

    /**
     * Sends the selected food types and rating to the filter search API.
     */

    private void callAPI() {

        // If no categories were loaded, the empty list makes the loop find nothing, so the "Select
        // filter" toast appears and no request is sent.
        if (sectorsList == null) {
            sectorsList = new ArrayList<>();
        }

        boolean isAnyCheck = false;
        JSONArray array = new JSONArray();
        for (SectorsListForEatsDto sectorsListForEatsDto : sectorsList) {
            if (sectorsListForEatsDto.checkStatus) {
                // category_id is a string parsed to int, and a non-numeric id throws
                // NumberFormatException out of this method before any request is made. Example:
                // checked ids "4" and "9" produce FoodTypeId [4,9].
                array.put(Integer.parseInt(sectorsListForEatsDto.category_id));
                isAnyCheck = true;
            }
        }

        if (!isAnyCheck) {
            Toast.makeText(getActivity(), "Select filter", Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("Token", ApiClient.getToken());
            object.put("AccountId", userBasicInfo.accountId);
            object.put("RetailerType", "Lolo Eats");
            object.put("ViewAllResultType", "FoodTypeResult");
            object.put("Latitude", latitude);
            object.put("Longitude", longitude);
            object.put("FoodTypeId", array);
            // getRating returns a float, which JSONObject.put widens to double, so 3.5 stars are
            // sent as 3.5.
            object.put("Rate", rb_reviewRating.getRating());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), object.toString());
        apiInterface.serachFilter(body).enqueue(new Callback<BusinessFilterSearchListResultWrapper>() {
            @Override
            public void onResponse(Call<BusinessFilterSearchListResultWrapper> call, Response<BusinessFilterSearchListResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // On errorCode 0, the business list is stored as a Serializable under
                    // "businessList" and the listing fragment is added through the host activity's
                    // addFragment. Any other code shows the server message and leaves this screen
                    // in place.
                    if (response.body().businessListResult.errorDetails.errorCode == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessList", response.body().businessListResult.businessList);
                        EatsListingFragment eatsListingFragment = EatsListingFragment.newInstance();
                        eatsListingFragment.setArguments(bundle);
                        ((BaseHeaderActivity) getActivity()).addFragment(eatsListingFragment, true, EatsListingFragment.class.getName(), true);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, getActivity());
                    }
                }catch (Exception e){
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

    /*
     * Button click Listener
     * */

    @Override
    public void onButtonClick(View v) {
        // btn_next runs the filter request, and img_back hands off to the activity's back
        // handling.
        switch (v.getId()) {
            case R.id.btn_next:
                callAPI();
                break;

            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * Search through the repository using the selected categories.
     */

    private List<String> selectedCategories = new ArrayList<>();

    /**
     * Rebuilds selectedCategories from the checked entries in list order and returns whether any
     * entry is checked, showing the toast when none is. getSearchApiPayload depends on this having
     * returned true.
     */
    public boolean anyItemSelected() {
        if (sectorsList == null) {
            sectorsList = new ArrayList<>();
        }

        // Cleared on each call so names from an earlier selection do not linger.
        selectedCategories.clear();
        boolean isAnyCheck = false;
        JSONArray array = new JSONArray();
        for (SectorsListForEatsDto sectorsListForEatsDto : sectorsList) {
            if (sectorsListForEatsDto.checkStatus) {
                array.put(Integer.parseInt(sectorsListForEatsDto.category_id));
                selectedCategories.add(sectorsListForEatsDto.category_name);
                isAnyCheck = true;
            }
        }

        if (!isAnyCheck) {
            Toast.makeText(getActivity(), "Select filter", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return  true;
        }
    }

    /**
     * Precondition: selectedCategories must be non-empty, or get(0) throws
     * IndexOutOfBoundsException. Only the first checked name is sent as Business; for example,
     * checking "Pizza" and then "Sushi" sends "Pizza". Street and postcode are sent as empty
     * strings.
     */
    public EatSearch getSearchApiPayload() {
        EatSearch eatSearch = new EatSearch();
        eatSearch.setToken(ApiClient.getToken());
        eatSearch.setAccountId(userBasicInfo.accountId);
        eatSearch.setRetailerType("lolo eats");
        eatSearch.setSearchType("1");
        eatSearch.setBusiness(selectedCategories.get(0));
        eatSearch.setStreet("");
        eatSearch.setPostcode("");
        return eatSearch;
    }

    /**
     * The selection check runs first, so an empty selection shows the toast and never subscribes.
     */
    public void search() {
        if (anyItemSelected()) {
            mProgressDialog.show();
            searchRepository.searchEat(getSearchApiPayload()).subscribe(new Observer<EatBSPSearchResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(EatBSPSearchResponse eatsBusinessListWrapper) {
                    mProgressDialog.dismiss();
                    EatBSPSearchResults results = eatsBusinessListWrapper.getEatBSPSearchResults();
                    ErrorDetails errorDetails = results.getErrorDetails();
                    // errorCode 0 opens the listing with getEatSearchResults under "businessList";
                    // any other code shows the server's message.
                    if (errorDetails.getErrorCode() == 0) {
                        EatBSP eatBSP = results.getEatBSP();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessList", eatBSP.getEatSearchResults());
                        EatsListingFragment eatsListingFragment = EatsListingFragment.newInstance();
                        eatsListingFragment.setArguments(bundle);
                        ((BaseHeaderActivity) getActivity()).addFragment(eatsListingFragment, true, EatsListingFragment.class.getName(), true);

                    } else {
                        DialogUtility.showMessageWithOk(errorDetails.getErrorMessage(), getActivity());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mProgressDialog.dismiss();
                    // Without connectivity a network alert is shown. With connectivity the error
                    // still opens the listing, passing null under "businessList".
                    if (!CommonUtilities.checkConnectivity(getContext())) {
                        DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessList", null);
                        EatsListingFragment eatsListingFragment = EatsListingFragment.newInstance();
                        eatsListingFragment.setArguments(bundle);
                        ((BaseHeaderActivity) getActivity()).addFragment(eatsListingFragment, true, EatsListingFragment.class.getName(), true);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Location callbacks are ignored; the coordinates come only from the getters read in getMyPos.
     */
    @Override
    public void getLocation(Location location) {

    }
}
