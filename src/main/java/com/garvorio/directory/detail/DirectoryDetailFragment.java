/*
 * Shows one business's detail screen and its three tabs. onCreateView reads the business id from
 * the arguments, builds the tabs with that id, then posts one JSON request. The response fills the
 * header views, the image and opening-time sliders, and a discount table built by reading the
 * promotion's day-and-band fields by reflection. Subclasses can change the section, the tabs and
 * their titles through the protected hooks, and can react once the data is shown.
 */
package com.garvorio.directory.detail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.base.TabsPagerAdapter;
import com.garvorio.directory.detail.adapter.DirectoryDiscountListAdapter;
import com.garvorio.directory.detail.adapter.DirectoryImageSliderViewPagerAdapter;
import com.garvorio.directory.detail.adapter.DirectoryTimeSliderViewPagerAdapter;
import com.garvorio.directory.detail.dto.BusinessDetailDiscountDto;
import com.garvorio.directory.review.DirectoryPopularReviewsFragment;
import com.garvorio.directory.scanpay.dto.BusinessDetail;
import com.garvorio.directory.scanpay.dto.BusinessDetailInfo;
import com.garvorio.directory.scanpay.dto.RetailerPromotion;
import com.garvorio.directory.scanpay.wrapper.BusinessDetailResultWrapper;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A business's detail (argument "businessID"): images, name, rating, address, opening times, the discount table
 * of its promotions, and the tabs info, get a quote and reviews (the tabs get "businessID" and "retailer_id").
 */
public class DirectoryDetailFragment extends BaseFragment {

    /** The promotion's time bands: name in RetailerPromotion, from and to. */
    private static final String[][] BANDS = {{"Morning", "06:00", "12:00"}, {"Afternoon", "12:00", "17:00"},
            {"Evening", "17:00", "22:00"}, {"Fullday", "00:00", "24:00"}};

    private String businessID;
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;

    /**
     * Sets no arguments. The caller must add a "businessID" argument before the fragment is shown,
     * or reading it in onCreateView fails.
     */
    public static DirectoryDetailFragment newInstance() {
        return new DirectoryDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_directory_detail, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton(section(), "");
        // Read before setupTabs and fetchAPI, which both use it.
        businessID = getArguments().getString("businessID");
        // ApiClient builds the client with a main-thread callback executor, so the callbacks below
        // can touch views directly.
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        setupTabs();
        fetchAPI();
        return view;
    }

    /** The section this detail belongs to ("local"). */
    protected String section() {
        return "local";
    }

    /** The detail's tabs: info, get a quote and reviews. */
    protected Fragment[] tabs() {
        // Subclasses return their own tab set; setupTabs gives each of them the business
        // arguments.
        return new Fragment[]{new DirectoryInfoFragment(), new DirectoryGetQuoteFragment(), new DirectoryPopularReviewsFragment()};
    }

    /**
     * One title per tab, given in the same order as tabs().
     */
    protected String[] titles() {
        return new String[]{getString(R.string.lbl_info), getString(R.string.lbl_get_quote), getString(R.string.lbl_reviews)};
    }

    /** Called once the business is shown. */
    protected void onLoaded(BusinessDetailInfo info) {
    }

    private void setupTabs() {
        Fragment[] tabs = tabs();
        String[] titles = titles();
        for (Fragment tab : tabs) {
            // A fresh Bundle per tab, so no two fragments share one arguments object.
            Bundle bundle = new Bundle();
            bundle.putString("businessID", businessID);
            bundle.putString("retailer_id", businessID);
            tab.setArguments(bundle);
        }
        ViewPager vp_tabs = view.findViewById(R.id.vp_tabs);
        // The child fragment manager keeps the tab fragments tied to this fragment's lifecycle.
        vp_tabs.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), tabs, titles));
        ((TabLayout) view.findViewById(R.id.tab_detail)).setupWithViewPager(vp_tabs);
    }

    /**
     * Shows the blocking dialog first; both callback paths dismiss it.
     */
    private void fetchAPI() {
        mProgressDialog.show();
        // Without saved user info, the request goes out with an empty AccountId rather than
        // failing.
        UserBasicInfo userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        JSONObject obj = new JSONObject();
        try {
            obj.put("Token", ApiClient.getToken());
            obj.put("AccountId", userBasicInfo == null ? "" : userBasicInfo.accountId);
            obj.put("BusinessId", businessID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        apiInterface.businessDetailFrom(body).enqueue(new Callback<BusinessDetailResultWrapper>() {
            @Override
            public void onResponse(Call<BusinessDetailResultWrapper> call, Response<BusinessDetailResultWrapper> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // screen has gone. The check keeps getString and the dialogs from running on a
                // detached fragment.
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // Any exception here ends in the generic server alert. Examples are a null body, a
                // missing nested object, an empty business list, an unparsable rating or a missing
                // promotion field.
                try {
                    if (response.body().businessDetailResult.errorDetails.errorCode == 0) {
                        setData(response.body().businessDetailResult.businessDetails);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessDetailResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<BusinessDetailResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                // Separates a lost connection from a server-side failure, so the user sees which
                // one happened.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }
        });
    }

    private void setData(BusinessDetail detail) throws ReflectiveOperationException {
        // Only the first business in the list is shown. An empty list throws, and onResponse
        // reports that as a server alert.
        BusinessDetailInfo info = detail.businessDetails.get(0);
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.tradingname);
        ((TextView) view.findViewById(R.id.tv_service)).setText(info.categories);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(info.address1 + "," + info.city + "," + info.postcode);
        ((TextView) view.findViewById(R.id.tv_phone)).setText(info.contact_person_phone);
        ((TextView) view.findViewById(R.id.tv_about)).setText(info.about);
        ((RatingBar) view.findViewById(R.id.rb_reviewRating)).setRating(Float.parseFloat(info.overAllreviewRate));

        DirectoryImageSliderViewPagerAdapter imageAdapter = new DirectoryImageSliderViewPagerAdapter(getActivity(), detail.businessImages, true);
        imageAdapter.setOnPagerItemClickListener(position -> {
        });
        ((ViewPager) view.findViewById(R.id.vp_images)).setAdapter(imageAdapter);

        // Each comma-separated entry of timings becomes one slider page; for example "a,b,c" gives
        // three pages.
        final DirectoryTimeSliderViewPagerAdapter timeAdapter = new DirectoryTimeSliderViewPagerAdapter(getActivity(), info.timings.split(","), true);
        // A click only redraws the pages.
        timeAdapter.setOnPagerItemClickListener(position -> timeAdapter.notifyDataSetChanged());
        ((ViewPager) view.findViewById(R.id.vp_times)).setAdapter(timeAdapter);

        ArrayList<BusinessDetailDiscountDto> discounts = new ArrayList<>();
        // Each promotion adds four rows, one per band, in BANDS order. Two promotions give eight
        // rows, and with no promotions the table is empty.
        for (RetailerPromotion promotion : detail.retailerPromotions) {
            for (String[] band : BANDS) {
                BusinessDetailDiscountDto row = new BusinessDetailDiscountDto();
                row.fromTime = band[1];
                row.toTime = band[2];
                // The field read is the day followed by the band name; for example "MON" and
                // "Morning" give MONMorning.
                row.mon = discount(promotion, "MON", band[0]);
                row.tue = discount(promotion, "TUE", band[0]);
                row.wed = discount(promotion, "WED", band[0]);
                row.thu = discount(promotion, "THU", band[0]);
                row.fri = discount(promotion, "FRI", band[0]);
                row.sat = discount(promotion, "SAT", band[0]);
                row.sun = discount(promotion, "SUN", band[0]);
                discounts.add(row);
            }
        }
        DirectoryDiscountListAdapter discountAdapter = new DirectoryDiscountListAdapter(getActivity(), discounts);
        discountAdapter.setOnClickListener(position -> {
        });
        RecyclerView rv_discounts = view.findViewById(R.id.rv_discounts);
        // A one-column grid shows the rows as a plain vertical list.
        rv_discounts.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rv_discounts.setAdapter(discountAdapter);
        // Runs last, after every view has its data, so overrides can rely on the filled layout.
        onLoaded(info);
    }

    /** The promotion's discount (%) on a day (MON…SUN) in a time band; "0" where it has none. */
    private static String discount(RetailerPromotion promotion, String day, String band) throws ReflectiveOperationException {
        // getField sees only public fields. A missing one throws NoSuchFieldException, which
        // setData passes up to the catch in onResponse.
        Object value = RetailerPromotion.class.getField(day + band).get(promotion);
        // Both null and "" become "0", so every table cell has a value.
        return value == null || value.toString().isEmpty() ? "0" : value.toString();
    }

    @Override
    public void onButtonClick(View v) {
        // Handles back by going straight to the activity; any other id is ignored.
        if (v.getId() == R.id.img_back) {
            getActivity().onBackPressed();
        }
    }
}
