/*
 * Collects business name, street and postcode from a form, sends them as a local business search,
 * and opens a listing screen with the results. onCreateView first inflates the layout, then builds
 * the repository and a spinner dialog, then binds the form fields. search relies on all three
 * having run. search hides the keyboard, shows the spinner, builds the request from the fields and
 * the account saved in preferences, and subscribes. The response or error handler dismisses the
 * spinner before it pushes the listing fragment or shows a message.
 */
package com.garvorio.directory.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garreTra.ApiClient;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.listing.DirectoryListingFragment;
import com.garvorio.directory.repository.SearchRepository;
import com.garvorio.directory.search.dto.request.LocalSearch;
import com.garvorio.directory.search.dto.response.ErrorDetails;
import com.garvorio.directory.search.dto.response.LocalBSP;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResponse;
import com.garvorio.directory.search.dto.response.LocalBSPSearchResults;
import com.garvorio.user.ValidationUtils;
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class DirectoryBusinessSearchFragment extends BaseFragment {
    private static final String TAG = "DirectoryBusinessSearch";
    private UserBasicInfo userBasicInfo;
    private ListView rv_main;
    private EditText et_business_name, et_business_type, et_street, et_postcode;
    /**
     * Spinner shown for the whole request; it is made non-cancelable, so only the response or
     * error handler closes it.
     */
    private ProgressDialog mProgressDialog;
    private SearchRepository searchRepository;

    public DirectoryBusinessSearchFragment() {
        // Required empty public constructor
    }

    public static DirectoryBusinessSearchFragment newInstance() {
        return new DirectoryBusinessSearchFragment();
    }

    /**
     * Must run before search, which uses both the repository and the dialog built here; the dialog
     * needs the fragment to be attached to an activity.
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
        // view must be assigned before initView, which finds every form field through it.
        view = inflater.inflate(R.layout.fragment_directory_search_business, container, false);
        buildObjectForHandlingAPI();
        initView();
        return view;
    }

    /**
     * Binds the form widgets and loads the user's basic info saved under the "LOLO_PREF"
     * preference key; getSearchApiPayload later reads its accountId.
     */
    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackFilterButton("local", "name");
        userBasicInfo = (UserBasicInfo) PreferenceUtility
                .getObjectInAppPreference(getActivity(), "LOLO_PREF");
        rv_main = view.findViewById(R.id.rv_main);
        et_business_name = view.findViewById(R.id.et_business_name);
        et_business_type = view.findViewById(R.id.et_business_type);
        et_street = view.findViewById(R.id.et_street);
        et_postcode = view.findViewById(R.id.et_postcode);

        // Name, street and postcode start empty; the business type field is bound but not cleared
        // here.
        et_business_name.setText("");
        et_street.setText("");
        et_postcode.setText("");
    }

    /**
     * Builds the request from the current form text. Latitude and longitude are sent empty and
     * retailer and search type are fixed, so results depend only on business name, street,
     * postcode and the account. Name and street are trimmed before sending.
     */
    public LocalSearch getSearchApiPayload() {
        LocalSearch searchDTO = new LocalSearch();
        searchDTO.setToken(ApiClient.getToken());
        searchDTO.setAccountId(userBasicInfo.accountId);
        searchDTO.setLatitude("");
        searchDTO.setLongitude("");
        searchDTO.setRetailerType("Lolo local");
        searchDTO.setSearchType("1");
        searchDTO.setBusiness(et_business_name.getText().toString().trim());
        searchDTO.setStreet(et_street.getText().toString().trim());
        searchDTO.setPostcode(et_postcode.getText().toString());
        return searchDTO;
    }

    /**
     * An empty or whitespace-only postcode passes: "  " trims to empty and returns true. Any other
     * text is upper-cased and checked; on failure the postcode field takes focus, shows an error,
     * and false is returned.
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

    public void search() {
        hideKeyBoard();
        mProgressDialog.show();

        searchRepository.searchLocal(getSearchApiPayload()).subscribe(new Observer<LocalBSPSearchResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LocalBSPSearchResponse localBSPSearchResponse) {
                mProgressDialog.dismiss();
                LocalBSPSearchResults localBSPSearchResults = localBSPSearchResponse.getLocalBSPSearchResults();
                ErrorDetails errorDetails = localBSPSearchResults.getErrorDetails();

                // An error code of 0 means success. Any other code shows the server's error
                // message in an OK dialog and stays on this screen.
                if (errorDetails.getErrorCode() == 0) {
                    LocalBSP localBSP = localBSPSearchResults.getLocalBSP();

                    Bundle bundle = new Bundle();
                    // The listing fragment receives the results under the "businessList" argument
                    // and is added through the host activity, which is cast to BaseHeaderActivity.
                    bundle.putSerializable("businessList", localBSP.getLocalSearchResults());
                    DirectoryListingFragment fragment = DirectoryListingFragment.newInstance();
                    fragment.setArguments(bundle);
                    ((BaseHeaderActivity) getActivity()).addFragment(fragment, true, DirectoryListingFragment.class.getName(), true);
                } else {
                    DialogUtility.showMessageWithOk(errorDetails.getErrorMessage(), getActivity());
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                // With no connectivity the user gets a network message and stays here. Any other
                // failure still opens the listing, with a null "businessList".
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(
                            getString(R.string.network_unavailable), getActivity());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessList", null);
                    DirectoryListingFragment fragment = DirectoryListingFragment.newInstance();
                    fragment.setArguments(bundle);
                    ((BaseHeaderActivity) getActivity()).addFragment(fragment, true, DirectoryListingFragment.class.getName(), true);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        // btn_next starts the search; img_back hands back navigation to the host activity.
        switch (v.getId()) {
            case R.id.btn_next:
                search();
                break;
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
        }
    }

    private void hideKeyBoard() {
        InputMethodManager mgr = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The postcode field's window token identifies the window whose soft keyboard is closed;
        // flag 0 asks for no extra hide options.
        mgr.hideSoftInputFromWindow(et_postcode.getWindowToken(), 0);
    }
}
