/*
 * Shows one review with its comments and lets the user post a new comment on it. onCreateView
 * builds the API objects, reads "reviewId" and "businessId", binds the views and loads
 * userBasicInfo, then sends a GetParticularReviewComments request. That request fills the reviewer
 * name, text, two rating bars and the comment list. Clicks arrive through onButtonClick: btn_next
 * validates and sends SubmitReviewComment, which on success opens DirectoryDetailFragment for the
 * business, and img_back defers to the activity's back handling. Both requests share the ids,
 * userBasicInfo, et_comment and the rating bars.
 */
package com.garvorio.directory.review;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.detail.DirectoryDetailFragment;
import com.garvorio.directory.review.adapter.DirectoryReviewCommentsListAdapter;
import com.garvorio.directory.review.dto.CommentsDto;
import com.garvorio.directory.review.wrapper.ReviewPostResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryReviewDetailFragment extends BaseFragment{
    private static final String TAG = "DirectoryReviewDetailFr";

    private TextView tv_user_name,tv_review,tv_cnt;
    private RatingBar rb_reviewRating1,rb_reviewRating2;
    public ArrayList<CommentsDto> comments;

    public View view;
    private DirectoryReviewCommentsListAdapter directoryReviewCommentsListAdapter;
    private RecyclerView rv_lists;

    private GridLayoutManager gridLayoutManager;
    private String reviewId,businessId;
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;
    private UserBasicInfo userBasicInfo;
    private EditText et_comment;

    /**
     * Returns a bare instance. The caller must set "reviewId" and "businessId" arguments before
     * adding it, as DirectoryPopularReviewsFragment does.
     */
    public static DirectoryReviewDetailFragment newInstance() {
        return new DirectoryReviewDetailFragment();
    }
    private void buildObjectForHandlingAPI() {
        apiInterface =
                ApiClient.getApiClientNew().create(ApiInterface.class);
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
        view = inflater.inflate(R.layout.fragment_directory_review_detail, container, false);
        // The order matters. fetchAPI uses apiInterface and the dialog from here, the ids from
        // readFromBundle, and userBasicInfo, et_comment and both rating bars from initView.
        buildObjectForHandlingAPI();
        readFromBundle();
        initView();
        fetchAPI(reviewId);
        return view;
    }
    private void readFromBundle() {
        reviewId= getArguments().getString("reviewId");
        businessId= getArguments().getString("businessId");
    }
    private void initView() {
        // userBasicInfo is loaded here rather than in readFromBundle, so fetchAPI must not run
        // before initView.
        userBasicInfo= (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(),"LOLO_PREF");
        tv_user_name=view.findViewById(R.id.tv_user_name);
        tv_review=view.findViewById(R.id.tv_review);
        rb_reviewRating1=view.findViewById(R.id.rb_reviewRating1);
        rb_reviewRating2=view.findViewById(R.id.rb_reviewRating2);
        rv_lists=view.findViewById(R.id.rv_lists);
        tv_cnt=view.findViewById(R.id.tv_cnt);
        et_comment=view.findViewById(R.id.et_comment);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        // Only onTextChanged does work. It shows the current length against 120, and the shown
        // code does not cap the text at that number.
        et_comment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // For example, after typing "hello" the label reads "[5/120]".
                String cnt = String.valueOf(et_comment.length());
                tv_cnt.setText("["+cnt + "/120" + "]");
            }
        });
    }
    private void fetchAPI(String reviewId) {
        mProgressDialog.show();
        // The load request sends the same fields as a comment submission, with the box's text and
        // the bars' ratings as they stand (an empty string and 0 on first load). Only requestFor
        // marks it as a read.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Token", ApiClient.getToken());
            obj.put("AccountId", userBasicInfo.accountId);
            obj.put("ReviewId", reviewId);
            obj.put("BusinessId", businessId);
            obj.put("userId", userBasicInfo.userId);
            obj.put("orderId", "0");
            obj.put("reviewComments",et_comment.getText().toString());
            obj.put("sectionType","info");
            // getRating returns a float, which JSONObject stores as a number.
            obj.put("productRate",rb_reviewRating1.getRating());
            obj.put("serviceRate",rb_reviewRating2.getRating());
            obj.put("requestFor", "GetParticularReviewComments");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        apiInterface.review(body).enqueue(new Callback<ReviewPostResultWrapper>() {
            @Override
            public void onResponse(Call<ReviewPostResultWrapper> call, Response<ReviewPostResultWrapper> response) {
                mProgressDialog.dismiss();
                // The spinner is dismissed first so it always closes. The guard then skips view
                // updates and getString, which throws once the fragment is no longer attached.
                if (!isAdded()) return;
                try {
                    if (response.body().reviewPostResult.errorDetails.errorCode == 0) {
                        if (response.body().reviewPostResult.status.equalsIgnoreCase("true")) {
                            // Assumes at least one entry in particularReviewsResult. An empty list
                            // throws IndexOutOfBoundsException here, which ends in the generic
                            // server alert below.
                            tv_user_name.setText(response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).userName);
                            setAdapter(response.body().reviewPostResult.reviewsResponse.comments);
                            tv_review.setText(response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).reviewComments);
                            // Ratings are only set when ratingTypeId is exactly "1,2". Then rate
                            // holds two comma-separated values, for example "4,3.5", which gives
                            // 4.0 on the first bar and 3.5 on the second. Any other type leaves
                            // the bars unchanged, and non-numeric parts throw
                            // NumberFormatException.
                            if (response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).ratingTypeId.equals("1,2")){
                                String rating = response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).rate;
                                String strarray[]= rating.split(",");
                                rb_reviewRating1.setRating(Float.parseFloat(strarray[0]));
                                rb_reviewRating2.setRating(Float.parseFloat(strarray[1]));
                            }
                        }
                    } else {
                        DialogUtility.showMessageWithOk(response.body().reviewPostResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    // Reached for a null body, missing nested fields, an empty result list or
                    // unparsable rating text.
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
            @Override
            public void onFailure(Call<ReviewPostResultWrapper> call, Throwable t) {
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
     * The list is passed to the adapter as received, and the row-click listener does nothing.
     */
    private void setAdapter(final ArrayList<CommentsDto> commentsDtoArrayList) {
        directoryReviewCommentsListAdapter= new DirectoryReviewCommentsListAdapter(getActivity(),commentsDtoArrayList);
        directoryReviewCommentsListAdapter.setOnClickListener(new DirectoryReviewCommentsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        rv_lists.setAdapter(directoryReviewCommentsListAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The comment is only posted after validation passes.
                if (isValidForCommentPost()) {
                    callAPIForCommentPost();
                }
                break;
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so at most one toast shows: empty text
     * first, then connectivity. A comment of only spaces is not empty, so it passes.
     */
    private boolean isValidForCommentPost() {
        if (et_comment.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please write your comment.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!CommonUtilities.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), this.getResources().getString(R.string.network_unavailable),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void callAPIForCommentPost() {
        // The submission carries whatever the two bars currently show. After a load those are the
        // fetched review's ratings, unless they were changed since.
        mProgressDialog.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("Token", ApiClient.getToken());
            obj.put("AccountId", userBasicInfo.accountId);
            obj.put("ReviewId", reviewId);
            obj.put("BusinessId", businessId);
            obj.put("userId", userBasicInfo.userId);
            obj.put("orderId", "0");
            obj.put("reviewComments",et_comment.getText().toString());
            obj.put("sectionType","info");
            obj.put("productRate",rb_reviewRating1.getRating());
            obj.put("serviceRate",rb_reviewRating2.getRating());
            obj.put("requestFor", "SubmitReviewComment");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        apiInterface.review(body).enqueue(new Callback<ReviewPostResultWrapper>() {
            @Override
            public void onResponse(Call<ReviewPostResultWrapper> call, Response<ReviewPostResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // Success here depends only on errorCode, and status is not read.
                    if (response.body().reviewPostResult.errorDetails.errorCode == 0) {
                        // Clearing the box also fires the TextWatcher, which would set the same
                        // "[0/120]" label.
                        et_comment.setText("");
                        tv_cnt.setText("[0/120]");
                        // Goes back to the business detail screen, passing the id under
                        // "businessID".
                        Bundle b = new Bundle();
                        b.putString("businessID", businessId);

                        DirectoryDetailFragment directoryDetailFragment = DirectoryDetailFragment.newInstance();
                        directoryDetailFragment.setArguments(b);
                        ((BaseHeaderActivity)getActivity()).addFragment(directoryDetailFragment, true, DirectoryDetailFragment.class.getName(), false);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().reviewPostResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
            @Override
            public void onFailure(Call<ReviewPostResultWrapper> call, Throwable t) {
                // Same failure handling as the load request: spinner closed, detached state
                // skipped, message chosen by connectivity.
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

}
