/*
 * Loads the local home lists in one request and shows them in a ListView through a
 * DirectoryPagerAdapter, then keeps the near-by list in step with the device position. The hub
 * passes each fix to locationEnabled. The first fix triggers one near-by request, whether it
 * arrives before or after the main list; later fixes only update the stored coordinates that the
 * next request sends. Both requests use the body that request() builds from the current state.
 */
package com.garvorio.directory.listing;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.listing.adapter.DirectoryPagerAdapter;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.listing.wrapper.DashboardListResultWrapper;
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

/**
 * The local home that the hub shows first for "local": near-by, top rated and popular business sliders
 * (the twin of EatsDashboardFragment). The near-by slider follows the position that the hub's location
 * updates report (the hub starts them for local).
 */
public class DirectoryDashboardFragment extends BaseFragment {

    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
    private UserBasicInfo userBasicInfo;
    private ListView rv_main;
    private DirectoryPagerAdapter directoryPagerAdapter;
    /**
     * Boxed, so that null means no fix has arrived yet.
     */
    private Double latitude, longitude;

    public static DirectoryDashboardFragment newInstance() {
        return new DirectoryDashboardFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_directory_dashboard, container, false);
        BaseHeaderActivity activity = (BaseHeaderActivity) Objects.requireNonNull(getActivity());
        activity.setActivityName("DirectoryDashboardFragment");
        activity.setHeader(getString(R.string.lbl_local), "local");
        // May be null; request() then sends an empty AccountId.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        rv_main = view.findViewById(R.id.rv_main);
        fetchAPI();
        return view;
    }

    /**
     * Before the first fix, latitude and longitude are null, and org.json's put removes a key when
     * given a null value. The request then carries no Latitude or Longitude keys at all.
     */
    private RequestBody request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo == null ? "" : userBasicInfo.accountId);
            jsonObject.put("RetailerType", "Lolo Local");
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    private void fetchAPI() {
        // Only the main list shows the blocking dialog; the near-by refresh runs without one.
        mProgressDialog.show();
        apiInterface.dashboardListResult(request()).enqueue(new Callback<DashboardListResultWrapper>() {
            @Override
            public void onResponse(Call<DashboardListResultWrapper> call, Response<DashboardListResultWrapper> response) {
                mProgressDialog.dismiss();
                try {
                    // A null body or any missing nested object throws here and ends in
                    // showFailure, the same as a transport failure.
                    DashboardListResultWrapper.CompleteSearchResult result = response.body().completeSearchResult;
                    if (result.errorDetails.errorCode == 0) {
                        // The lists are passed as popular, near-by, then top rated, matching
                        // setAdapter's parameters.
                        setAdapter(result.completeSearchResultDto.popularList, result.completeSearchResultDto.nearbyList,
                                result.completeSearchResultDto.topRatedList);
                    } else {
                        DialogUtility.showMessageWithOk(result.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<DashboardListResultWrapper> call, Throwable t) {
                // showFailure does the attachment check itself.
                mProgressDialog.dismiss();
                showFailure();
            }
        });
    }

    /**
     * Builds its body at call time, so it carries the coordinates stored at that moment.
     */
    private void fetchNearByApi() {
        apiInterface.dashboardNearByResult(request()).enqueue(new Callback<BusinessListResponse>() {
            @Override
            public void onResponse(Call<BusinessListResponse> call, Response<BusinessListResponse> response) {
                try {
                    if (response.body().businessListResult.errorDetails.errorCode == 0) {
                        // The adapter gets the coordinates held when the response arrives. These
                        // can be newer than the ones sent if a fix came in meanwhile.
                        directoryPagerAdapter.setLatitude(latitude);
                        directoryPagerAdapter.setLongitude(longitude);
                        directoryPagerAdapter.setNearbyList(response.body().businessListResult.businessList);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessListResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<BusinessListResponse> call, Throwable t) {
                showFailure();
            }
        });
    }

    private void showFailure() {
        // getString and the dialogs need an attached fragment, so a late callback on a detached
        // screen shows nothing.
        if (!isAdded()) return;
        if (!CommonUtilities.checkConnectivity(getContext())) {
            DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
        } else {
            DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
        }
    }

    private void setAdapter(ArrayList<BusinessListDto> popularList, ArrayList<BusinessListDto> nearbyList,
                            ArrayList<BusinessListDto> topRatedList) {
        // A response that lands after the fragment has left its activity builds nothing.
        if (getActivity() != null) {
            directoryPagerAdapter = new DirectoryPagerAdapter(getActivity(), this, popularList, nearbyList, topRatedList,
                    latitude, longitude, true);
            rv_main.setAdapter(directoryPagerAdapter);
            // Covers a fix that arrived before the main list. locationEnabled could not refresh
            // then, because the adapter did not exist yet.
            if (latitude != null) {
                fetchNearByApi();
            }
        }
    }

    @Override
    public void locationEnabled(double lat, double lng) {
        super.locationEnabled(lat, lng);
        // Decided before the fields are set, so only the change from no fix to a fix counts as
        // first.
        boolean first = latitude == null;
        latitude = lat;
        longitude = lng;
        // If the fix comes before the list loads, first is true but there is no adapter yet, so
        // setAdapter fetches later. A fix after the list loads fetches at once, and any later fix
        // fetches nothing.
        if (first && directoryPagerAdapter != null) {
            fetchNearByApi();
        }
    }
}
