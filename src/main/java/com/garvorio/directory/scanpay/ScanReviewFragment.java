package com.garvorio.directory.scanpay;

import com.garvorio.directory.review.DirectoryReviewsAddFragment;

/**
 * The review of a business after scan & pay: the review form, for the business that the scan named (argument
 * "businessId"; "section_type" is "scan").
 */
public class ScanReviewFragment extends DirectoryReviewsAddFragment {

    public static ScanReviewFragment newInstance() {
        return new ScanReviewFragment();
    }

    @Override
    protected String businessId() {
        return getArguments().getString("businessId");
    }
}
