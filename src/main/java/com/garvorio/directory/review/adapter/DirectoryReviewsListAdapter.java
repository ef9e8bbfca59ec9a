package com.garvorio.directory.review.adapter;

import android.app.Activity;

import com.garvorio.directory.review.dto.ReviewData;
import com.garvorio.eats.review.adapter.EatsReviewsListAdapter;

import java.util.ArrayList;

/**
 * The review rows of a local business: the same rows as the eats section's.
 */
public class DirectoryReviewsListAdapter extends EatsReviewsListAdapter {

    public DirectoryReviewsListAdapter(Activity activity, ArrayList<ReviewData> reviewList) {
        super(activity, reviewList);
    }
}
