package com.garvorio.eats.review;

/**
 * All reviews of a restaurant ("view all" on the detail's info tab): the reviews list of the detail's tab,
 * opened on its own. It reads "businessID" and "retailer_id" from its arguments.
 */
public class EatsReviewsListFragment extends EatsPopularReviewsFragment {

    public static EatsReviewsListFragment newInstance() {
        return new EatsReviewsListFragment();
    }
}
