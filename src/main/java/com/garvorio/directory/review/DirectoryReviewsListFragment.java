package com.garvorio.directory.review;

/**
 * All reviews of a business ("view all" on the detail's info tab): the reviews list of the detail's tab,
 * opened on its own. It reads "businessID" from its arguments.
 */
public class DirectoryReviewsListFragment extends DirectoryPopularReviewsFragment {

    public static DirectoryReviewsListFragment newInstance() {
        return new DirectoryReviewsListFragment();
    }
}
