/*
 * The restaurant form of the business detail. DirectoryDetailFragment calls the section, tabs and
 * titles hooks overridden here, and onLoaded once the business info is in. onLoaded stores that
 * info and shows the cart button. A cart tap copies fields from the stored info into arguments and
 * pushes a CartFragment, and other taps go to the base class.
 */
package com.garvorio.eats.detail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.detail.DirectoryDetailFragment;
import com.garvorio.directory.scanpay.dto.BusinessDetailInfo;
import com.garvorio.eats.mycart.CartFragment;
import com.garvorio.eats.review.EatsPopularReviewsFragment;

/**
 * A restaurant's detail (argument "businessID"): the business detail with the tabs info, order now (its menu)
 * and reviews, and a button to its cart.
 */
public class EatsDetailFragment extends DirectoryDetailFragment {

    /**
     * Null until onLoaded runs. onButtonClick reads it with no check, so a cart tap must come
     * after loading.
     */
    private BusinessDetailInfo info;

    public static EatsDetailFragment newInstance() {
        return new EatsDetailFragment();
    }

    @Override
    protected String section() {
        return "eats";
    }

    @Override
    protected Fragment[] tabs() {
        // Tabs and titles pair by index: info, order now, reviews. A change to one array needs the
        // same change to the other.
        return new Fragment[]{new EatsInfoFragment(), new EatsOrderNowFragment(), new EatsPopularReviewsFragment()};
    }

    @Override
    protected String[] titles() {
        return new String[]{getString(R.string.lbl_info), getString(R.string.lbl_order_now), getString(R.string.lbl_reviews)};
    }

    @Override
    protected void onLoaded(BusinessDetailInfo info) {
        this.info = info;
        // Uses the view field of the base class, so onLoaded must run after the view is created.
        view.findViewById(R.id.btn_cart).setVisibility(View.VISIBLE);
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() != R.id.btn_cart) {
            super.onButtonClick(v);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("businessId", info.business_id);
        // Logo and promotion are turned from null into ""; the other values are passed as they are
        // and may be null.
        bundle.putString("businessImage", info.logo == null ? "" : info.logo);
        bundle.putString("businessName", info.tradingname);
        bundle.putString("businessDiscount", info.currentPromotionValue == null ? "" : info.currentPromotionValue);
        // The retailer ID is the same business_id as "businessId".
        bundle.putString("businessRetailerID", info.business_id);
        bundle.putString("businessType", info.businessType);
        bundle.putString("businessAddress", info.address1);
        CartFragment cart = CartFragment.newInstance();
        cart.setArguments(bundle);
        ((BaseHeaderActivity) getActivity()).addFragment(cart, true, CartFragment.class.getName(), true);
    }
}
