/*
 * Loads and lists all reviews for one business, passed in the "businessID" argument, for the user
 * stored in preferences. onCreateView builds the Retrofit service and spinner, then setView binds
 * the views and runs readFromBundle, which starts fetchAPI. The request runs asynchronously, and
 * its callback either fills a one-column RecyclerView through setAdapter or shows tv_error when
 * the list comes back empty. Tapping a row adds a DirectoryReviewDetailFragment for that review to
 * the hosting BaseHeaderActivity.
 */
package com.garvorio.directory.review;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.review.adapter.DirectoryReviewsListAdapter;
import com.garvorio.directory.review.dto.ReviewData;
import com.garvorio.directory.review.wrapper.ReviewPostResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryPopularReviewsFragment  extends Fragment {
    private static final String TAG = "DirectoryPopularReviews";
    public View view;
    private DirectoryReviewsListAdapter directoryReviewsListAdapter;
    private RecyclerView rv_lists;

    private TextView tv_error;
    private GridLayoutManager gridLayoutManager ;
    private String businessID;
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
    private UserBasicInfo userBasicInfo;

    /**
     * Creates the API service and a modal spinner that neither back nor an outside touch can
     * close, so only the request callbacks dismiss it.
     */
    private void buildObjectForHandlingAPI() {
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_popular_reviews, container, false);

        // Must run before setView, because setView leads straight into fetchAPI, which needs
        // apiInterface and mProgressDialog.
        buildObjectForHandlingAPI();
        setView();
        return view;
    }

    private void setView() {
        // fetchAPI reads accountId and userId from this object, so it has to be loaded before the
        // request is built.
        userBasicInfo= (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(),"LOLO_PREF");

        rv_lists =view.findViewById(R.id.rv_lists);

        tv_error =view.findViewById(R.id.tv_error);

        // A span count of 1 makes the grid a single vertical column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        // The error text starts hidden, and the fetch response decides whether it appears.
        tv_error.setVisibility(View.GONE);
        readFromBundle();

    }
    private void readFromBundle() {
        // The caller must set arguments with the "businessID" key (capital ID); getArguments()
        // returns null otherwise and this line throws.
        businessID= getArguments().getString("businessID");
        fetchAPI(businessID);
    }
    private void fetchAPI(String businessID) {
        mProgressDialog.show();
        // If put throws a JSONException, it is only printed, and the request still goes out with
        // the keys added so far.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Token", ApiClient.getToken());
            obj.put("AccountId", userBasicInfo.accountId);
            obj.put("userId", userBasicInfo.userId);
            obj.put("BusinessId", businessID);
            obj.put("requestFor", "AllReviews");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        apiInterface.review(body).enqueue(new Callback<ReviewPostResultWrapper>() {
            @Override
            public void onResponse(Call<ReviewPostResultWrapper> call, Response<ReviewPostResultWrapper> response) {
                // Dismissed before anything else, so the spinner closes even when the checks below
                // throw.
                mProgressDialog.dismiss();
                // A null body, which Retrofit gives for non-2xx replies, or a missing nested field
                // throws inside this try and ends the handler with the views unchanged.
                try {
                    // Three checks run in turn: errorCode 0, then status "true" in any case, then
                    // a non-empty list. A non-zero errorCode shows the server's message, and any
                    // other status leaves the views as they were.
                    if (response.body().reviewPostResult.errorDetails.errorCode == 0) {
                        if (response.body().reviewPostResult.status.equalsIgnoreCase("true")) {
                            if (response.body().reviewPostResult.reviewsResponse.particularReviewsResult.size() > 0) {
                                tv_error.setVisibility(View.GONE);
                                rv_lists.setVisibility(View.VISIBLE);
                                setAdapter(response.body().reviewPostResult.reviewsResponse.particularReviewsResult);
                            } else {
                                // An empty result swaps the list for the error text.
                                tv_error.setVisibility(View.VISIBLE);
                                rv_lists.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        DialogUtility.showMessageWithOk(response.body().reviewPostResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Call<ReviewPostResultWrapper> call, Throwable t) {
                // Called when the request cannot complete. The connectivity check picks between
                // the network-unavailable and server-alert messages.
                mProgressDialog.dismiss();
                Log.d(TAG, t.getMessage());
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }
    private void setAdapter(final List<ReviewData> reviewList) {
        // The adapter gets a copy, while the click handler indexes the original reviewList. Both
        // keep the same order, so a position maps to the same review.
        directoryReviewsListAdapter= new DirectoryReviewsListAdapter(getActivity(),new ArrayList<>(reviewList));
        directoryReviewsListAdapter.setOnClickListener(new DirectoryReviewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DirectoryReviewDetailFragment directoryReviewDetailFragment= DirectoryReviewDetailFragment.newInstance();
                Bundle bundle= new Bundle();
                // These keys ("reviewId", "businessId" with a lowercase d) are the ones
                // DirectoryReviewDetailFragment.readFromBundle reads.
                bundle.putString("reviewId", reviewList.get(position).reviewId);
                bundle.putString("businessId", reviewList.get(position).businessId);
                // Arguments are set before the fragment is added. The activity cast means this
                // screen only works inside a BaseHeaderActivity.
                directoryReviewDetailFragment.setArguments(bundle);
                ((BaseHeaderActivity)getActivity()).addFragment(directoryReviewDetailFragment,true,DirectoryReviewDetailFragment.class.getName(),true);
            }
        });
        rv_lists.setAdapter(directoryReviewsListAdapter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
