/*
 * Runs a screen where the user searches for eats businesses by name, street and postcode.
 * onCreateView creates the repository and a blocking progress dialog, then binds and clears the
 * three input fields. Pressing the next button hides the keyboard, shows the dialog, builds an
 * EatSearch payload and subscribes to the repository search. An error code of zero pushes an
 * EatsListingFragment holding the results; a nonzero code shows the server message. A failed
 * request shows a network message when offline, and otherwise opens the listing with a null list.
 */
package com.garvorio.eats.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garreTra.ApiClient;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.listing.EatsListingFragment;
import com.garvorio.eats.repository.SearchRepository;
import com.garvorio.eats.search.dto.request.EatSearch;
import com.garvorio.eats.search.dto.response.EatBSP;
import com.garvorio.eats.search.dto.response.EatBSPSearchResponse;
import com.garvorio.eats.search.dto.response.EatBSPSearchResults;
import com.garvorio.eats.search.dto.response.ErrorDetails;
import com.garvorio.user.ValidationUtils;
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class EatsBusinessSearchFragment extends BaseFragment {

    private static final String TAG = "EatsBusinessSearchFragm";
    /**
     * Twenty fixed cuisine labels, filled once in the constructor, with "Other" last.
     */
    private String[] cuisineArray;
    private ProgressDialog mProgressDialog;
    private SearchRepository searchRepository;
    private UserBasicInfo userBasicInfo;
    /**
     * Bound in initView; the payload, postcode validation and keyboard hiding all read these, so
     * they must be bound before a button click.
     */
    private EditText et_business_name, et_street, et_postcode;

    /**
     * The framework recreates fragments through this no-argument constructor, so the cuisine
     * labels are set here rather than passed as arguments.
     */
    public EatsBusinessSearchFragment() {
        // Required empty public constructor
        cuisineArray = new String[]{"American", "British", "Cafe", "Caribbean", "Chinese"
                , "French", "Greek", "Indian", "Italian", "Japanese", "Mediterranean", "Mexican"
                , "Moroccan", "Pub Food", "Spanish", "Thai", "Turkish", "Vegan", "Vietnamese", "Other"};
    }

    public static EatsBusinessSearchFragment newInstance() {
        return new EatsBusinessSearchFragment();
    }

    /**
     * Must run before search, which uses both objects. The dialog cannot be cancelled by the user,
     * so it closes only when onNext or onError dismisses it.
     */
    private void buildObjectForHandlingAPI() {
        searchRepository = new SearchRepository();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view is the field inherited from BaseFragment, and initView reads it, so inflation has
        // to come first.
        view = inflater.inflate(R.layout.fragment_eats_search_business, container, false);
        buildObjectForHandlingAPI();
        initView();
        return view;
    }

    /**
     * requireNonNull throws if the fragment is detached, and the cast fails unless the host is a
     * BaseHeaderActivity.
     */
    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity()))
                .setHeaderWithBackFilterButton("eats", "name");

        // getSearchApiPayload reads accountId from this object, so it has to be loaded before any
        // search.
        userBasicInfo = (UserBasicInfo) PreferenceUtility
                .getObjectInAppPreference(getActivity(), "LOLO_PREF");

        et_business_name = view.findViewById(R.id.et_business_name);
        et_street = view.findViewById(R.id.et_street);
        et_postcode = view.findViewById(R.id.et_postcode);

        // Each new view creation starts with empty search fields.
        et_business_name.setText("");
        et_street.setText("");
        et_postcode.setText("");
    }

    /**
     * Latitude and longitude are sent empty, and retailer and search type are fixed. Business and
     * street are trimmed, but the postcode is sent as typed.
     */
    public EatSearch getSearchApiPayload() {
        EatSearch eatSearch = new EatSearch();
        eatSearch.setToken(ApiClient.getToken());
        eatSearch.setAccountId(userBasicInfo.accountId);
        eatSearch.setLatitude("");
        eatSearch.setLongitude("");
        eatSearch.setRetailerType("Lolo eats");
        eatSearch.setSearchType("1");

        eatSearch.setBusiness(et_business_name.getText().toString().trim());
        eatSearch.setStreet(et_street.getText().toString().trim());
        eatSearch.setPostcode(et_postcode.getText().toString());
        return eatSearch;
    }

    /**
     * An empty or whitespace-only postcode passes. Otherwise an uppercased copy is checked, so
     * "sw1a 1aa" is tested as "SW1A 1AA". On failure the field takes focus and shows an inline
     * error.
     */
    public boolean isValid() {
        if (!et_postcode.getText().toString().trim().equals("")) {
            if (!ValidationUtils.isValidPostCode(et_postcode.getText().toString().toUpperCase())) {
                et_postcode.requestFocus();
                et_postcode.setError("Enter Valid Postcode");
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog is shown before subscribing so the user cannot interact while the request runs.
     */
    public void search() {
        hideKeyBoard();

        mProgressDialog.show();
        searchRepository.searchEat(getSearchApiPayload())
                .subscribe(new Observer<EatBSPSearchResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EatBSPSearchResponse merchantsSearchResponse) {
                        Log.d(TAG, "onNext: ");
                        mProgressDialog.dismiss();

                        EatBSPSearchResults eatBSPSearchResults = merchantsSearchResponse.getEatBSPSearchResults();
                        ErrorDetails errorDetails = eatBSPSearchResults.getErrorDetails();

                        // An error code of zero means success; any other value is shown to the
                        // user as the server's message.
                        if (errorDetails.getErrorCode() == 0) {
                            EatBSP merchants = eatBSPSearchResults.getEatBSP();
                            Bundle bundle = new Bundle();
                            // The "businessList" key carries the result list to the listing
                            // fragment.
                            bundle.putSerializable("businessList", merchants.getEatSearchResults());

                            EatsListingFragment fragment = EatsListingFragment.newInstance();
                            fragment.setArguments(bundle);
                            ((BaseHeaderActivity) getActivity())
                                    .addFragment(fragment, true, EatsListingFragment.class.getName(), true);
                        } else {
                            DialogUtility.showMessageWithOk(errorDetails.getErrorMessage(), getActivity());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.dismiss();
                        // The connectivity check decides between an offline message and opening
                        // the listing.
                        if (!CommonUtilities.checkConnectivity(getContext())) {
                            DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                        } else {
                            Bundle bundle = new Bundle();
                            // When online, a failed request still opens the listing, with null
                            // under the same key.
                            bundle.putSerializable("businessList", null);
                            EatsListingFragment fragment = EatsListingFragment.newInstance();
                            fragment.setArguments(bundle);
                            ((BaseHeaderActivity) getActivity()).addFragment(fragment, true, EatsListingFragment.class.getName(), true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onButtonClick(View v) {
        // Views are dispatched by id; any other id does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_next:
                search();
                break;
        }
    }


    /**
     * Only the postcode field's window token is used, but all three fields share the fragment's
     * window, so the keyboard closes whichever field has focus.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Hide the keyboard
        imm.hideSoftInputFromWindow(et_postcode.getWindowToken(), 0);
    }
}
