/*
 * Collects a product rating, a service rating and a comment, and posts them as one JSON review
 * once both ratings are set and the comment is not blank. The back and submit buttons reach it
 * through onButtonClick. callAPI adds the business id, the order and section arguments and the
 * user's ids. On success it opens the popup activity with the token count that the server returns.
 * Subclasses can change the header section, the business id source and the popup through the
 * protected hooks.
 */
package com.garvorio.directory.review;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.review.wrapper.ReviewPostResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a review of a business (its "businessID" argument; "section_type" says where it is written from, "info"
 * by default): product and service ratings and a comment. A posted review earns tokens, shown by the success popup.
 */
public class DirectoryReviewsAddFragment extends BaseFragment {

    /**
     * rb_reviewRating1 is sent as productRate, and rb_reviewRating2 as serviceRate.
     */
    private RatingBar rb_reviewRating1, rb_reviewRating2;
    private EditText et_comment;
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;

    /**
     * Sets no arguments. The caller supplies "businessID" and may add "order_id" and
     * "section_type".
     */
    public static DirectoryReviewsAddFragment newInstance() {
        return new DirectoryReviewsAddFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_directory_review_add, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton(section(), "");
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        rb_reviewRating1 = view.findViewById(R.id.rb_reviewRating1);
        rb_reviewRating2 = view.findViewById(R.id.rb_reviewRating2);
        et_comment = view.findViewById(R.id.et_comment);
        return view;
    }

    /**
     * Only btn_next and img_back are handled; any other id falls through the switch.
     */
    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (isValid()) {
                    callAPI();
                }
                break;
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /** The section the review is written in ("local"). */
    protected String section() {
        return "local";
    }

    /** The popup that shows the tokens a posted review earned. */
    protected Class<? extends Activity> successPopup() {
        return DirectorySuccessPopupForReviewSubmit.class;
    }

    /** The reviewed business, from the arguments. */
    protected String businessId() {
        return getArguments().getString("businessID");
    }

    private boolean isValid() {
        // A RatingBar reads 0 when untouched, so both ratings must be above 0 before the comment
        // is checked. For example, ratings of 4 and 0 stop here.
        if (rb_reviewRating1.getRating() == 0 || rb_reviewRating2.getRating() == 0) {
            Toast.makeText(getActivity(), "Please rate the product and the service.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_comment.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please write your review.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void callAPI() {
        mProgressDialog.show();
        UserBasicInfo userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        JSONObject obj = new JSONObject();
        try {
            obj.put("Token", ApiClient.getToken());
            obj.put("AccountId", userBasicInfo.accountId);
            obj.put("BusinessId", businessId());
            obj.put("userId", userBasicInfo.userId);
            // Without an order the request sends "0", and without a section it sends "info".
            obj.put("orderId", getArguments().getString("order_id", "0"));
            obj.put("reviewComments", et_comment.getText().toString().trim());
            obj.put("sectionType", getArguments().getString("section_type", "info"));
            // Ratings are sent as floats; for example 3.5 stars goes as 3.5.
            obj.put("productRate", rb_reviewRating1.getRating());
            obj.put("serviceRate", rb_reviewRating2.getRating());
            obj.put("requestFor", "SubmitReview");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        apiInterface.review(body).enqueue(new Callback<ReviewPostResultWrapper>() {
            @Override
            public void onResponse(Call<ReviewPostResultWrapper> call, Response<ReviewPostResultWrapper> response) {
                // Dismissed before the isAdded check, so the dialog closes even if the fragment is
                // detached; nothing else runs in that case.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    if (response.body().reviewPostResult.errorDetails.errorCode == 0) {
                        Bundle bundle = new Bundle();
                        // The server's currentToken is handed to the popup under the same key.
                        bundle.putString("currentToken", response.body().reviewPostResult.currentToken);
                        ActivityController.startNextActivity(getActivity(), successPopup(), bundle, false);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().reviewPostResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    // A null body or a missing nested object ends in the generic server alert.
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<ReviewPostResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // A lost connection gets its own message; any other transport failure is shown as
                // a server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }
}
