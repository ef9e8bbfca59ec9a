/*
 * Shows one review with its author, text, two star ratings and comment thread, and lets the user
 * post a new comment on it. onCreateView builds the Retrofit service and progress dialog, reads
 * reviewId and businessId from the arguments, and binds the views. It then sends the
 * GetParticularReviewComments request, whose callback fills the header fields and the comment
 * list. The comment box drives a character counter. A btn_next click checks the text and
 * connectivity, then sends SubmitReviewComment with the same field set. A successful post clears
 * the box and pushes EatsDetailFragment for the same business.
 */
package com.garvorio.eats.review;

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
import com.garvorio.directory.review.dto.CommentsDto;
import com.garvorio.directory.review.wrapper.ReviewPostResultWrapper;
import com.garvorio.eats.detail.EatsDetailFragment;
import com.garvorio.eats.review.adapter.EatsReviewCommentsListAdapter;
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

public class EatsReviewDetailFragment extends BaseFragment {

    public View view;

    private String reviewId;
    private String businessId;

    private TextView tv_user_name;
    private TextView tv_review;
    private RatingBar rb_reviewRating1;
    private RatingBar rb_reviewRating2;
    private RecyclerView rv_lists;
    private TextView tv_cnt;
    private EditText et_comment;
    private GridLayoutManager gridLayoutManager;

    public ArrayList<CommentsDto> comments;

    // RETROFIT
    private ApiInterface apiInterface;
    private static final String TAG = "EatsReviewDetailFragmen";

    private ProgressDialog mProgressDialog;
    private EatsReviewCommentsListAdapter eatsReviewCommentsListAdapter;
    private UserBasicInfo userBasicInfo;

    /**
     * Returns a fragment without arguments. The caller must call setArguments with reviewId and
     * businessId before adding it, because readFromBundle reads both.
     */
    public static EatsReviewDetailFragment newInstance() {
        return new EatsReviewDetailFragment();
    }

    /**
     * Must run before fetchAPI or callAPIForCommentPost, both of which show mProgressDialog and
     * use apiInterface. Since the dialog cannot be cancelled, only the callbacks dismiss it.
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_eats_review_detail, container, false);

        // Order matters: fetchAPI reads businessId, userBasicInfo, et_comment and both rating
        // bars. Both readFromBundle and initView must therefore finish before it runs.
        buildObjectForHandlingAPI();
        // READ FROM BUNDLE
        readFromBundle();
        initView();

        fetchAPI(reviewId);

        return view;
    }

    private void readFromBundle() {
        Bundle bundle = this.getArguments();
        // These keys match what EatsPopularReviewsFragment puts into the bundle when a review row
        // is tapped.
        reviewId = bundle.getString("reviewId");
        businessId = bundle.getString("businessId");
    }

    private void initView() {
        // Loaded here rather than in readFromBundle; both request methods read its accountId and
        // userId.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");

        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_review = view.findViewById(R.id.tv_review);
        rb_reviewRating1 = view.findViewById(R.id.rb_reviewRating1);
        rb_reviewRating2 = view.findViewById(R.id.rb_reviewRating2);
        rv_lists = view.findViewById(R.id.rv_lists);
        tv_cnt = view.findViewById(R.id.tv_cnt);
        et_comment = view.findViewById(R.id.et_comment);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the box's characters after each change, so five typed characters show
                // "[5/120]". This watcher only displays the 120; it does not cut the text.
                String str = String.valueOf(et_comment.length());
                tv_cnt.setText("[" + str + "/" + "120]");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Sends the same field set as callAPIForCommentPost, differing only in requestFor. At this
     * point the comment box is empty and the bars hold their starting ratings, so those fields
     * carry those initial values.
     */
    private void fetchAPI(String reviewId) {
        mProgressDialog.show();

        JSONObject jsonObjectInfo = new JSONObject();
        try {
            jsonObjectInfo.put("Token", ApiClient.getToken());
            jsonObjectInfo.put("AccountId", userBasicInfo.accountId);
            jsonObjectInfo.put("ReviewId", reviewId);
            jsonObjectInfo.put("BusinessId", businessId);
            jsonObjectInfo.put("userId", userBasicInfo.userId);
            jsonObjectInfo.put("orderId", "0");
            jsonObjectInfo.put("reviewComments", et_comment.getText().toString());
            jsonObjectInfo.put("sectionType", "info");
            jsonObjectInfo.put("productRate", rb_reviewRating1.getRating());
            jsonObjectInfo.put("serviceRate", rb_reviewRating2.getRating());
            jsonObjectInfo.put("requestFor", "GetParticularReviewComments");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectInfo.toString());
        apiInterface.review(body).enqueue(new Callback<ReviewPostResultWrapper>() {
            @Override
            public void onResponse(Call<ReviewPostResultWrapper> call, Response<ReviewPostResultWrapper> response) {
                // Dismissed before the isAdded check so the dialog closes even after the fragment
                // has left its activity.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // The catch covers a null body, an empty particularReviewsResult (get(0)
                    // throws) and an unparseable rate. All of these end in the generic server
                    // alert.
                    if (response.body().reviewPostResult.errorDetails.errorCode == 0) {
                        if (response.body().reviewPostResult.status.equalsIgnoreCase("true")) {
                            // Only the first entry of particularReviewsResult is used for the
                            // header fields.
                            tv_user_name.setText(response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).userName);
                            // Runs between setting the name and the review text, so if a later
                            // step throws, the fields already set stay on screen.
                            setAdapter(response.body().reviewPostResult.reviewsResponse.comments);
                            tv_review.setText(response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).reviewComments);

                            // Only the exact string "1,2" fills the bars; any other ratingTypeId
                            // leaves them at their current values.
                            if(response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).ratingTypeId.equals("1,2")) {
                                String rate = response.body().reviewPostResult.reviewsResponse.particularReviewsResult.get(0).rate;
                                // For example, rate "4,3.5" splits into "4" and "3.5", which set
                                // the bars to 4.0 and 3.5. A rate without a comma makes
                                // separated[1] throw, and the catch shows the server alert.
                                String[] separated = rate.split(",");
                                rb_reviewRating1.setRating(Float.parseFloat(separated[0]));
                                rb_reviewRating2.setRating(Float.parseFloat(separated[1]));
                            }
                        }
                    } else {
                        DialogUtility.showMessageWithOk(response.body().reviewPostResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
            @Override
            public void onFailure(Call<ReviewPostResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // After a failure, connectivity is checked to choose between the network message
                // and the server message.
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });
    }

    private void setAdapter(final ArrayList<CommentsDto> comments) {

        // Unlike the popular list, the response's list is handed over directly. The empty
        // onItemClick means tapping a comment does nothing.
        eatsReviewCommentsListAdapter = new EatsReviewCommentsListAdapter(getActivity(), comments);
        eatsReviewCommentsListAdapter.setOnClickListener(new EatsReviewCommentsListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

            }
        });
        rv_lists.setAdapter(eatsReviewCommentsListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(View view) {
        // img_back hands off to the activity's back handling; btn_next posts only after
        // isValidForCommentPost passes.
        switch (view.getId()) {

            case R.id.img_back:
                getActivity().onBackPressed();
                break;

            case R.id.btn_next:
                if (isValidForCommentPost()) {
                    callAPIForCommentPost();
                }
                break;

            default:
                break;
        }
    }

    private boolean isValidForCommentPost() {

        // The text is not trimmed, so a whitespace-only comment passes. The empty check comes
        // first, so an empty box gives this toast even when offline.
        if (et_comment.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please write your comment.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!CommonUtilities.checkConnectivity(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The ratings sent are whatever the bars show, which after a "1,2" fetch are the review's own
     * ratings.
     */
    private void callAPIForCommentPost() {
        mProgressDialog.show();

        JSONObject jsonObjectInfo = new JSONObject();
        try {
            jsonObjectInfo.put("Token", ApiClient.getToken());
            jsonObjectInfo.put("AccountId", userBasicInfo.accountId);
            jsonObjectInfo.put("ReviewId", reviewId);
            jsonObjectInfo.put("BusinessId", businessId);
            jsonObjectInfo.put("userId", userBasicInfo.userId);
            jsonObjectInfo.put("orderId", "0");
            jsonObjectInfo.put("reviewComments", et_comment.getText().toString());
            jsonObjectInfo.put("sectionType", "info");
            jsonObjectInfo.put("productRate", rb_reviewRating1.getRating());
            jsonObjectInfo.put("serviceRate", rb_reviewRating2.getRating());
            jsonObjectInfo.put("requestFor", "SubmitReviewComment");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectInfo.toString());
        apiInterface.review(body).enqueue(new Callback<ReviewPostResultWrapper>() {
            @Override
            public void onResponse(Call<ReviewPostResultWrapper> call, Response<ReviewPostResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    // Unlike the fetch, status is not checked here; errorCode 0 alone is treated
                    // as success.
                    if (response.body().reviewPostResult.errorDetails.errorCode == 0) {
                            // Clearing the box also fires the watcher, which writes "[0/120]"; the
                            // next line sets the same text.
                            et_comment.setText("");
                            tv_cnt.setText("[0/120]");

                            Bundle bundle = new Bundle();
                            // Uses the key "businessID", capitalised differently from the
                            // "businessId" key this fragment reads from its own arguments.
                            bundle.putString("businessID", businessId);

                            EatsDetailFragment eatsDetailFragment = EatsDetailFragment.newInstance();
                            eatsDetailFragment.setArguments(bundle);

                            ((BaseHeaderActivity)getActivity()).addFragment(eatsDetailFragment, true, EatsDetailFragment.class.getName(), true);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().reviewPostResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
            @Override
            public void onFailure(Call<ReviewPostResultWrapper> call, Throwable t) {
                // Dismissed before the isAdded check so the dialog closes even after the fragment
                // has left its activity.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // Connectivity is checked after the failure to choose between the network message
                // and the server message.
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });
    }

}
