package com.garvorio.eats.review;

import android.app.Activity;

import com.garvorio.directory.review.DirectoryReviewsAddFragment;

/**
 * Writes a review of a restaurant: the review form, for the restaurant named by "retailer_id" (from an order)
 * or "businessID" (from the detail); its success popup returns to the eats hub.
 */
public class EatsReviewsAddFragment extends DirectoryReviewsAddFragment {

    public static EatsReviewsAddFragment newInstance() {
        return new EatsReviewsAddFragment();
    }

    @Override
    protected String section() {
        return "eats";
    }

    @Override
    protected String businessId() {
        return getArguments().getString("retailer_id", getArguments().getString("businessID"));
    }

    @Override
    protected Class<? extends Activity> successPopup() {
        return EatsSuccessPopupForReviewSubmit.class;
    }
}
