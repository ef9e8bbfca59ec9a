package com.garvorio.directory.review.adapter;

import android.app.Activity;

import com.garvorio.directory.review.dto.CommentsDto;
import com.garvorio.eats.review.adapter.EatsReviewCommentsListAdapter;

import java.util.ArrayList;

/**
 * The comment rows of a review of a local business: the same rows as the eats section's.
 */
public class DirectoryReviewCommentsListAdapter extends EatsReviewCommentsListAdapter {

    public DirectoryReviewCommentsListAdapter(Activity activity, ArrayList<CommentsDto> commentsList) {
        super(activity, commentsList);
    }
}
