/*
 * Lets the user choose where to run a local business search, then runs it and opens the results
 * list. The chosen point lives in the shared latitude and longitude fields. The device's last
 * known fix, the map camera's resting centre, a place picked through Places autocomplete, or
 * coordinates passed to locationEnabled can each overwrite it. Setup must follow a fixed order:
 * onCreateView builds the API objects before initView, then the permission check leads to setGPS,
 * and the first fix leads to initMap. Pressing next checks the state with isValid, and search then
 * sends it through SearchRepository and adds a DirectoryListingFragment carrying the returned
 * list.
 */
package com.garvorio.directory.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.listing.DirectoryListingFragment;
import com.garvorio.directory.repository.SearchRepository;
import com.garvorio.directory.search.dto.request.LocalSearch;
import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.garvorio.directory.search.dto.response.LocalBSP;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResponse;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResults;
import com.garvorio.directory.search.wrapper.BusinessSearchListResultWrapper;
import com.garvorio.placesapi.AddressComponents;
import com.garvorio.placesapi.PlaceDetailsResponse;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.garreTra.placesapi.PlacesApi;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.MarshMallowPermission;
import com.utility.PreferenceUtility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the BaseFragment hooks onButtonClick and locationEnabled, and reuses the inherited
 * view field across onCreateView calls.
 */
public class DirectoryLocationSearchFragment extends BaseFragment {

    /**
     * Log tag used throughout this class.
     */
    public static final String TAG = "DirectoryLocationSearchFragment";
    /**
     * Both permissions must be granted before setGPS runs; getLocationPermission checks them in
     * this order.
     */
    private static final String FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Zoom for a place picked through autocomplete; the first map display uses 16 instead.
     */
    private static final float DEFAULT_ZOOM = 15f;
    /**
     * Matched in onRequestPermissionsResult; other request codes are ignored there.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private static final int PLACE_PICKER_REQUEST = 1;

    //variable
    private boolean mLocationPermissionsGranted = false;
    /**
     * Stays null until onMapReady runs, so moveCamera checks for null before using it.
     */
    private GoogleMap mMap;
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * The selected search point. Both being 0.0 is read by isValid as no location yet, and
     * getSearchApiPayload sends whatever value was written last.
     */
    private double latitude, longitude;
    /**
     * Configured in buildObjectForHandlingAPI so the user cannot dismiss it; only the request
     * callbacks close it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Read from preferences in initView; its accountId goes into every search payload.
     */
    private UserBasicInfo userBasicInfo;

    /**
     * Three mode toggles plus the centre marker image; onButtonClick swaps their drawables.
     */
    private ImageView iv_droppin, iv_aroundme, iv_icon, iv_postcode;
    private RelativeLayout relLayout_address;
    /**
     * Filled by getPostCode from the place details of the last autocomplete choice.
     */
    private String postCode;
    /**
     * Created in configureCameraIdle and registered in onMapReady, so it must exist before the map
     * becomes ready.
     */
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;

    // widgets
    private SupportMapFragment mapFragment;
    /**
     * Wraps the runtime location permission check and request made in onCreateView.
     */
    private MarshMallowPermission marshMallowPermission;

    /**
     * Shows the address of the place last picked in autocomplete.
     */
    private TextView tvSearchPlace;

    //object handling
    private String placeName = "";
    /**
     * Retrofit service used by callAPI.
     */
    private ApiInterface apiInterface;
    /**
     * Set by the first fix in a start cycle so that initMap runs once per cycle; onStop clears it.
     */
    private boolean locationEnabled = false;
    /**
     * Retrofit service that fetches place details for getPostCode.
     */
    private PlacesApi placesApi;
    /**
     * Source of the observable that search subscribes to.
     */
    private SearchRepository searchRepository;
    /**
     * Passed to startActivityForResult in openSearchPlace and compared in onActivityResult.
     */
    private int AUTOCOMPLETE_REQUEST_CODE  = 1;

    /**
     * Takes no arguments; all state comes from the view, preferences and location services.
     */
    public static DirectoryLocationSearchFragment newInstance() {
        return new DirectoryLocationSearchFragment();
    }

    /**
     * Within this class setGPS is reached only after both location permissions are known to be
     * granted, which is why the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    public void setGPS(){
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Asks for the fused provider's cached fix; the listener is bound to the activity so it is
        // dropped when the activity stops.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null location means no cached fix exists; the host activity is then
                        // asked to start active updates, and no map is built yet.
                        if (location != null) {
                            // Logic to handle location object
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            Log.d(TAG, "onSuccess: latitude-"+latitude);
                            Log.d(TAG, "onSuccess: longitude-"+longitude);
                            // Only the first non-null fix after a start builds the map. For
                            // example, fixes at (10, 20) and then (11, 21) both update the fields,
                            // but only the first calls initMap.
                            if(!locationEnabled){
                                initMap();
                            }
                            locationEnabled = true;
                        }
                        else {
                            Log.d(TAG, "onSuccess: location - " + location);
                            locationEnabled = false;
                            ((BaseHeaderActivity) getActivity()).startLocationUpdateRequest();
                        }
                    }
                });
    }

    /**
     * Creates the two Retrofit services from ApiClient, the search repository and the spinner
     * dialog. It must run before any search, since every request method shows mProgressDialog.
     */
    private void buildObjectForHandlingAPI() {

        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        placesApi = ApiClient.getApiClientGooglePlaces().create(PlacesApi.class);
        searchRepository = new SearchRepository();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither back nor an outside touch closes the dialog, so it stays up until a callback
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Running the base class first lets it do its own setup before the inherited view field is
        // replaced below.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getActivity() != null) {
            ((BaseHeaderActivity) getActivity()).setActivityName("DirectoryLocationScreen");
        }

        // A view kept from an earlier creation is detached from its old parent so it is not left
        // attached when the fragment is recreated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_directory_search_location, container, false);
            marshMallowPermission = new MarshMallowPermission(getActivity());
            // Asks for location permission right away when it is missing; getLocationPermission in
            // initView checks again before reading GPS.
            if (!marshMallowPermission.checkPermissionForLocation()) {
                marshMallowPermission.requestPermissionForLocation();
            }
            // Must come before initView so the API objects and dialog exist before any handler can
            // trigger a request.
            buildObjectForHandlingAPI();
            initView();
        } catch (InflateException e) {
        }

        return view;
    }

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackFilterButton("local","location");

        // The stored object is cast without a check; a missing entry leaves userBasicInfo null.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        iv_icon = view.findViewById(R.id.iv_icon);
        iv_droppin = view.findViewById(R.id.iv_droppin);
        iv_aroundme = view.findViewById(R.id.iv_aroundme);
        iv_postcode = view.findViewById(R.id.iv_postcode);
        relLayout_address = view.findViewById(R.id.relLayout_address);
        tvSearchPlace = view.findViewById(R.id.tvSearchPlace);


        // The screen opens in the around-me mode, the same icon and visibility state that the
        // iv_aroundme branch of onButtonClick sets.
        relLayout_address.setVisibility(View.GONE);

        // All three toggles are first reset to their plain images, then the around-me one and the
        // marker are set to their highlighted images.
        iv_droppin.setImageResource(R.drawable.map_droppin);
        iv_aroundme.setImageResource(R.drawable.map_aroundme);
        iv_postcode.setImageResource(R.drawable.map_postcode);

        iv_aroundme.setImageResource(R.drawable.map_aroundme_directory);
        iv_icon.setImageResource(R.drawable.map_icon_directory);

        // getCompoundDrawables returns the left, top, right and bottom drawables in that order.
        // The left one is tinted black and set back with the other three set to null, which
        // removes them.
        Drawable[] drawables = tvSearchPlace.getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            Drawable drawable = drawables[0];
            drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
            tvSearchPlace.setCompoundDrawables(drawable, null, null, null);
        }

        // getLocationPermission may start an asynchronous GPS read, init prepares the Places SDK
        // for autocomplete, and configureCameraIdle builds the listener that onMapReady later
        // registers.
        getLocationPermission();
        init();
        configureCameraIdle();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each time the camera stops, its centre is reverse geocoded. The centre becomes the search
     * point only when the first result has a non-empty address line and country name. Panning to a
     * spot that returns no address keeps the previous latitude and longitude.
     */
    private void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng latLng = mMap.getCameraPosition().target;
                Geocoder geocoder = new Geocoder(getActivity());

                try {
                    // At most one address is requested; only the first result is examined.
                    List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        String locality = addressList.get(0).getAddressLine(0);
                        String country = addressList.get(0).getCountryName();
                        if (locality != null && country != null && !locality.isEmpty() && !country.isEmpty()) {
                            latitude = latLng.latitude;
                            longitude = latLng.longitude;
                        }
                    }
                } catch (IOException e) {
                    // When the geocoder service fails, the exception is printed and the
                    // coordinates stay as they were.
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * validation method for Location Search Screen
     *
     * @return true if all fields are valid otherwise false
     */
    private boolean isValid() {

        // Connectivity is checked first, so with no network the user sees that message even when
        // no location is known yet.
        if (!CommonUtilities.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (latitude == 0.0 && longitude == 0.0) {
            // (0.0, 0.0) serves as the not-yet-located value, so a point exactly there also fails
            // validation.
            Toast.makeText(getActivity(), getResources().getString(R.string.lbl_waiting_for_location), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Initialises the Places SDK once per process using the maps key resource; the autocomplete
     * intent in openSearchPlace needs this to have run.
     */
    private void init() {
        Log.d(TAG, "init: initializing");
        // Initialize the SDK
        if(!Places.isInitialized()){
            Places.initialize(getActivity(),getActivity().getResources().getString(R.string.google_maps_key));
        }
        hideSoftKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared, because that is where the code passed to
        // startActivityForResult is carried back to a fragment.
        if ((requestCode & 0xffff) == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the address becomes placeName and the label text, the camera and
                // coordinates move to the place, and a details lookup then fills postCode.
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                placeName = place.getAddress();
                tvSearchPlace.setText(placeName);
                moveCamera(place.getLatLng(), DEFAULT_ZOOM, place.getAddress());
                getPostCode(place.getId());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    /**
     * The coordinates are updated even when the map is not ready yet, so a picked place stays
     * selected without a map.
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        Log.d(TAG, "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
        hideSoftKeyboard();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    /**
     * Builds the map only while mMap is null. The map loads asynchronously, and the camera's first
     * centre is whatever latitude and longitude hold when onMapReady runs.
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing map");
        if(mMap == null){
            // Looks up the map child fragment declared in the inflated layout.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    // Registers the current value of the listener field; once set, moving the map
                    // updates the search point.
                    mMap.setOnCameraIdleListener(onCameraIdleListener);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mMap.getUiSettings().setZoomControlsEnabled(true);
                    LatLng latLng = new LatLng(latitude, longitude);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
                }
            });
        }
    }

    /**
     * Calls setGPS only when both fine and coarse location are already granted. Otherwise it
     * requests both together in one dialog with LOCATION_PERMISSION_REQUEST_CODE.
     */
    private void getLocationPermission() {
        Log.d(TAG, "getLocationPermission: getting location permissions");
        String[] permissions = {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION};
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                    COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionsGranted = true;
                setGPS();
            } else {
                ActivityCompat.requestPermissions(getActivity(), permissions, LOCATION_PERMISSION_REQUEST_CODE);
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), permissions, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: called.");
        // Starts from false, so an empty result array (an interrupted request) or any single
        // denial leaves location off and skips setGPS.
        mLocationPermissionsGranted = false;
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    // All requested permissions must be granted. For example, results {granted,
                    // denied} return at the second entry without reading GPS.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            mLocationPermissionsGranted = false;
                            Log.d(TAG, "onRequestPermissionsResult: permission failed");
                            return;
                        }
                    }
                    Log.d(TAG, "onRequestPermissionsResult: permission granted");
                    mLocationPermissionsGranted = true;
                    //initialize our map
                    setGPS();
                }
            }
        }
    }


    /**
     * Hide Soft Keyboard
     */
    private void hideSoftKeyboard() {
        // Changes the soft input mode of the whole activity window rather than one field, so it
        // also affects other fragments in the same activity.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Call Location Search API and getNextFragment response
     */
    private void callAPI() {
        // Builds the search request as a hand-written JSON body and sends it through apiInterface.
        // An errorCode of 0 opens the listing with the returned business list; any other code
        // shows the server's error message.
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
            jsonObject.put("RetailerType", "Lolo Local");
            // The search type is sent as the string "2", matching the value getSearchApiPayload
            // uses.
            jsonObject.put("SearchType", "2");
            jsonObject.put("BusinessAddress", placeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.serach(body).enqueue(new Callback<BusinessSearchListResultWrapper>() {
            @Override
            public void onResponse(Call<BusinessSearchListResultWrapper> call, Response<BusinessSearchListResultWrapper> response) {
                mProgressDialog.dismiss();
                try {
                    // Any exception in this block, such as a null body, is caught and ignored
                    // after the dialog has been dismissed.
                    if (response.body().businessListResult.errorDetails.errorCode == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessList", response.body().businessListResult.searchBusinessList.businessList);
                        DirectoryListingFragment directoryListingFrag = DirectoryListingFragment.newInstance();
                        directoryListingFrag.setArguments(bundle);
                        ((BaseHeaderActivity) getActivity()).addFragment(directoryListingFrag, true, DirectoryListingFragment.class.getName(), true);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, getActivity());
                    }

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<BusinessSearchListResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                // The dialog is dismissed before this check, but string resources and dialogs need
                // an attached fragment, so nothing else happens after detaching.
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // A connectivity check decides which message explains the failure: network
                // unavailable or a generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        // The three mode buttons change only icons and whether the address bar is shown. For
        // example, tapping iv_postcode highlights its icon, shows the drop-pin marker and reveals
        // relLayout_address, which opens autocomplete when tapped.
        switch (v.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_next:
                // A search starts only after connectivity and a non-zero location are confirmed.
                if (isValid()) {
                    search();
                }
                break;
            case R.id.relLayout_address:
                openSearchPlace();
                break;
            case R.id.iv_aroundme:
                iv_droppin.setImageResource(R.drawable.map_droppin);
                iv_aroundme.setImageResource(R.drawable.map_aroundme);
                iv_postcode.setImageResource(R.drawable.map_postcode);

                iv_aroundme.setImageResource(R.drawable.map_aroundme_directory);
                iv_icon.setImageResource(R.drawable.map_icon_directory);

                relLayout_address.setVisibility(View.GONE);

                break;
            case R.id.iv_droppin:
                iv_droppin.setImageResource(R.drawable.map_droppin);
                iv_aroundme.setImageResource(R.drawable.map_aroundme);
                iv_postcode.setImageResource(R.drawable.map_postcode);

                iv_droppin.setImageResource(R.drawable.map_droppin_directory);
                iv_icon.setImageResource(R.drawable.drop_pin_directory);

                relLayout_address.setVisibility(View.GONE);

                break;
            case R.id.iv_postcode:
                iv_droppin.setImageResource(R.drawable.map_droppin);
                iv_aroundme.setImageResource(R.drawable.map_aroundme);
                iv_postcode.setImageResource(R.drawable.map_postcode);

                iv_postcode.setImageResource(R.drawable.map_postcode_directory);
                iv_icon.setImageResource(R.drawable.drop_pin_directory);

                relLayout_address.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void openSearchPlace(){
        // ID feeds the place-details lookup, ADDRESS the label, and LAT_LNG the camera move in
        // onActivityResult; NAME is only logged.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.ADDRESS,Place.Field.LAT_LNG);
        // The full-screen autocomplete activity returns its choice through onActivityResult.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(getActivity());
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

    }

    /**
     * Coordinates are sent as text through Double.toString, so 51.5 becomes "51.5". Business,
     * street and postcode are sent empty, so the search relies on the coordinates alone.
     */
    public LocalSearch getSearchApiPayload(){
        LocalSearch localSearch = new LocalSearch();
        localSearch.setToken(ApiClient.getToken());
        localSearch.setAccountId(userBasicInfo.accountId);
        localSearch.setLatitude(Double.toString(latitude));
        localSearch.setLongitude(Double.toString(longitude));
        localSearch.setRetailerType("Lolo local");
        localSearch.setSearchType("2");
        localSearch.setBusiness("");
        localSearch.setStreet("");
        localSearch.setPostcode("");
        return localSearch;
    }

    /**
     * Shows the spinner and subscribes to the repository's local search. Each outcome closes the
     * spinner and either shows a message or adds a listing fragment on top of this one.
     */
    public void search(){
        mProgressDialog.show();
        searchRepository.searchLocal(getSearchApiPayload()).subscribe(new Observer<LocalBSPSearchResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LocalBSPSearchResponse localBSPSearchResponse) {
                mProgressDialog.dismiss();
                LocalBSPSearchResults localBSPSearchResults = localBSPSearchResponse.getLocalBSPSearchResults();
                ErrorDetails errorDetails = localBSPSearchResults.getErrorDetails();
                // An errorCode of 0 means success; any other code shows the server's error message
                // and stays on this screen.
                if(errorDetails.getErrorCode() == 0){
                    LocalBSP localBSP = localBSPSearchResults.getLocalBSP();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessList",localBSP.getLocalSearchResults());
                    DirectoryListingFragment directoryListingFrag = DirectoryListingFragment.newInstance();
                    directoryListingFrag.setArguments(bundle);
                    ((BaseHeaderActivity) getActivity()).addFragment(directoryListingFrag, true, DirectoryListingFragment.class.getName(), true);
                }else{
                    DialogUtility.showMessageWithOk(errorDetails.getErrorMessage(), getActivity());
                }
            }

            @Override
            public void onError(Throwable throwable) {
               mProgressDialog.dismiss();
                // A failure with connectivity present still opens the listing, but with a null
                // businessList argument, so the listing screen receives no results.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessList",null);
                    DirectoryListingFragment directoryListingFrag = DirectoryListingFragment.newInstance();
                    directoryListingFrag.setArguments(bundle);
                    ((BaseHeaderActivity) getActivity()).addFragment(directoryListingFrag, true, DirectoryListingFragment.class.getName(), true);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Fetches place details on the io scheduler and handles them on the main thread. Only a status
     * of exactly "OK" is read. Every address component whose types include "postal_code"
     * overwrites postCode, so the last matching component wins, and a place with none leaves the
     * earlier value in place.
     */
    public void getPostCode(String placeId){
        mProgressDialog.show();
        placesApi.getPlaceDetails(placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlaceDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(PlaceDetailsResponse placeDetailsResponse) {
                        mProgressDialog.dismiss();
                        if(placeDetailsResponse.getStatus().equals("OK")){
                            Log.d(TAG, "onNext: ");
                            List<AddressComponents> addressComponentsList = placeDetailsResponse.getPlaceDetails().getAddressComponents();
                            Log.d(TAG, "onNext: addressComponentsList::"+addressComponentsList.size());
                            for(AddressComponents addressComponents :addressComponentsList){
                                List<String> type = addressComponents.getTypes();
                                Log.d(TAG, "onNext: "+type);
                                if(type.contains("postal_code")){
                                    postCode = addressComponents.getLongName();
                                    Log.d(TAG, "postCode: "+postCode);
                                }
                            }
                        }
                    }

                    // The dialog is also dismissed in onError and onComplete, so the request never
                    // leaves the spinner showing.
                    @Override
                    public void onError(Throwable throwable) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void locationEnabled(double latitude, double longitude) {
        super.locationEnabled(latitude, longitude);
        this.latitude = latitude;
        this.longitude = longitude;
        if(!this.locationEnabled)
            getLocationPermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationEnabled = false;
    }
}
