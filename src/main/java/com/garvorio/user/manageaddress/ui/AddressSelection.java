/*
 * Dialog that loads the user's delivery addresses from the server and lets the user pick one to
 * deliver to, remove one, or open a dialog to add a new one. Arguments from newInstance supply the
 * account, user and business ids, plus a navigation type that picks the dialog style. The adapter
 * reports taps through onItemClicked, which stores the tapped address in a field read by both the
 * select and the remove payloads. Each server call is an RxJava Observable from
 * UserAddressRepository, and its subscription is kept in a CompositeDisposable that is cleared
 * with the view. A chosen or newly added address is passed to the target fragment's
 * AddressUpdatedListener before the dialog closes.
 */
package com.garvorio.user.manageaddress.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garreTra.ApiClient;
import com.garvorio.R;
import com.garvorio.databinding.FragmentAddressSelectionBinding;
import com.garvorio.user.manageaddress.request.AddressListRequest;
import com.garvorio.user.manageaddress.request.UpdateAddressRequest;
import com.garvorio.user.manageaddress.response.DeliveryAddress;
import com.garvorio.user.manageaddress.response.DeliveryAddressDetails;
import com.garvorio.user.manageaddress.response.DeliveryAddressResponse;
import com.garvorio.user.manageaddress.response.DeliveryAddressResults;
import com.garvorio.user.manageaddress.response.OrderNow;
import com.garvorio.user.manageaddress.response.OrderNowResponse;
import com.garvorio.user.manageaddress.response.OrderNowResults;
import com.garvorio.user.repository.UserAddressRepository;
import com.utility.AppUtils;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddressSelection extends DialogFragment implements AddressIndexSelection,AddressUpdatedListener {

    private static final String TAG = "AddressSelection";
    private FragmentAddressSelectionBinding binding ;
    private String strAccountId;
    private String strUserId;
    private String strBusinessId;
    private UserAddressRepository userAddressRepository;
    private LinearLayoutManager layoutManager;
    private AddressListAdapter addressListAdapter;
    /**
     * Taken from the target fragment in onCreate; it receives the chosen or newly added address.
     */
    private AddressUpdatedListener addressUpdatedListener;
    /**
     * Last address tapped in the list; null until the first tap and again after a removal
     * succeeds.
     */
    private DeliveryAddressDetails deliveryAddressDetails;
    /** The calls under way, dropped with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the bundle built by newInstance; the ids are read once here and reused for every
        // request.
        Bundle bundle = this.getArguments();
        // The caller must set a target fragment that implements AddressUpdatedListener, otherwise
        // this cast throws ClassCastException.
        addressUpdatedListener = (AddressUpdatedListener) getTargetFragment();
        userAddressRepository = new UserAddressRepository();
        strAccountId = bundle.getString(AppUtils.BUNDLE_ACCOUNT_ID);
        strUserId = bundle.getString(AppUtils.BUNDLE_USER_ID);
        strBusinessId = bundle.getString(AppUtils.BUNDLE_BUSINESS_ID);
        int type = bundle.getInt(AppUtils.BUNDLE_NAVIGATION_TYPE);

        // setStyle has to run before the dialog is created, hence onCreate; types 1, 2 and 3 each
        // pick a style, and any other value keeps the default DialogFragment style.
        switch (type) {
            case 3:
                setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Mall);
                break;
            case 2:
                setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_directory);
                break;
            case 1:
                setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Eats);
                break;
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept for the request callbacks, which is why pending calls are cleared in
        // onDestroyView.
        binding = FragmentAddressSelectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        binding.toolbarDialog.textViewTitle.setText(getString(R.string.lbl_select_address));
        binding.toolbarDialog.ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Loading starts only once the view exists, because setProperties and every request
        // callback use the binding.
        setProperties();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every pending call so no callback touches a destroyed view, yet leaves
        // the composite usable if the view is created again.
        disposables.clear();
    }

    /**
     * Sets up the recyclerview and click listeners, then loads the address list
     */

    public void setProperties() {
        binding.progressBar.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.btnAddNewAddress.setOnClickListener(_OnClickListener);
        binding.btnDeliverHere.setOnClickListener(_OnClickListener);
        getAddressListFromServer();
    }

    /**
     * Gets the list of address from the server using repository
     */
    public void getAddressListFromServer() {
        // Progress stays visible until onNext, onError or onComplete hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
        userAddressRepository.getAddressList(getRequestPayload()).subscribe(new Observer<OrderNowResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so onDestroyView can cancel the call.
                disposables.add(d);
            }
            @Override
            public void onNext(OrderNowResponse orderNowResponse) {
                binding.progressBar.setVisibility(View.GONE);
                if (orderNowResponse.getOrderNowResults() != null) {
                    OrderNowResults orderNowResults = orderNowResponse.getOrderNowResults();
                    if (orderNowResults != null) {
                        // An error code of 0 means success; any other code shows the server's
                        // message in an OK dialog and leaves the current list unchanged.
                        if (orderNowResults.getErrorDetails().getErrorCode() == 0) {
                            OrderNow orderNow = orderNowResults.getOrderNow();
                            // A null list keeps whatever adapter was set before and toggles
                            // neither the list nor the empty text.
                            if (orderNow.getDeliveryAddressList() != null) {
                                List<DeliveryAddressDetails> deliveryAddressDetails = orderNow.getDeliveryAddressList();
                                Log.d(TAG, "onNext: " + deliveryAddressDetails.size());
                                // A new adapter is built on each load, so the checked row is again
                                // taken from the server's selected flag.
                                setAdapter(deliveryAddressDetails);
                            }
                        } else {
                            DialogUtility.showMessageWithOk(orderNowResults.getMessage(), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                binding.progressBar.setVisibility(View.GONE);
                // Connectivity is checked only after a failure, to choose between the no-network
                // message and the generic server message.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onComplete() {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Responsible for click events on the fragment
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id; any other view does
            // nothing.
            switch (v.getId()) {
                case R.id.btnAddNewAddress:
                    gotoNewAddAddress();
                    break;
                case R.id.btn_deliver_here:
                    setDefaultAddress();
                    break;
            }
        }
    };

    /**
     * Go to fragment new address addition
     */
    public void gotoNewAddAddress() {
        AddNewAddress addNewAddress = AddNewAddress.newInstance(getString(R.string.lbl_add_new_address), 1, strAccountId, strUserId);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Making this fragment the target, with request code 55, lets the add dialog reach it
        // through getTargetFragment; when onAddressAdded is called here, it forwards the result.
        addNewAddress.setTargetFragment(this, 55);
        addNewAddress.show(fragmentManager, addNewAddress.getClass().getName());
    }

    /**
     * Sets adapter data to recyclerview
     * @param deliveryAddressDetails list of delivery addresses
     */
    public void setAdapter(List<DeliveryAddressDetails> deliveryAddressDetails) {
        // An empty list shows the no-address text instead of the list; the adapter is still set in
        // both cases.
        if (deliveryAddressDetails.size() > 0) {
            showList();
        } else {
            hideList();
        }
        // The adapter keeps this same list object, so later removals change it in place.
        addressListAdapter = new AddressListAdapter(getActivity(), deliveryAddressDetails);
        addressListAdapter.setAddressIndexSelection(this);
        binding.recyclerView.setAdapter(addressListAdapter);
    }

    /**
     * Represents the request string to get address list request payload for server
     * @return addressListRequest request object
     */
    public AddressListRequest getRequestPayload() {
        AddressListRequest addressListRequest = new AddressListRequest();
        // The token is read from ApiClient each time a payload is built, not cached in this
        // fragment.
        addressListRequest.setToken(ApiClient.getToken());
        addressListRequest.setAccountId(strAccountId);
        addressListRequest.setUserId(strUserId);
        // RequestFor and Distance are fixed literals sent with every list request.
        addressListRequest.setRequestFor("MyBasketDetails");
        addressListRequest.setBusinessId(strBusinessId);
        addressListRequest.setDistance("12");
        return addressListRequest;
    }

    /**
     * Gets the arguments from the fragment
     * @param title title for the fragment
     * @param navigationType navigation type that selects the dialog style
     * @param accountId selected accountId or business Id
     * @param userId user Id
     * @param businessId business Id
     * @return AddressSelection objects
     */
    public static AddressSelection newInstance(String title,int navigationType, String accountId, String userId, String businessId) {
        // Putting the arguments in a Bundle lets them be restored with the fragment; onCreate
        // reads them back by the same AppUtils keys.
        AddressSelection addressSelection = new AddressSelection();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.BUNDLE_TOOLBAR_TITLE, title);
        bundle.putInt(AppUtils.BUNDLE_NAVIGATION_TYPE, navigationType);
        bundle.putString(AppUtils.BUNDLE_ACCOUNT_ID, accountId);
        bundle.putString(AppUtils.BUNDLE_USER_ID, userId);
        bundle.putString(AppUtils.BUNDLE_BUSINESS_ID, businessId);
        addressSelection.setArguments(bundle);
        return addressSelection;
    }

    /**
     * Gets the items from the addressIndexSelection adapter
     * @param actionType 0 for selection, 1 for removal
     * @param deliveryAddressDetails address object selected
     */
    @Override
    public void onItemClicked(int actionType, DeliveryAddressDetails deliveryAddressDetails) {
        // The tapped address is stored for both actions: a selection only records it for Deliver
        // Here, while a removal starts the server call at once, with no confirmation step.
        this.deliveryAddressDetails = deliveryAddressDetails;
        switch (actionType) {
            case 1:
                removeAddress();
                break;
            case 0:
                break;
        }
    }

    /**
     * Gets the update Delivery address request pay load for server
     * @return UpdateAddressRequest payload for server
     */
    public UpdateAddressRequest getDefaultAddressRequestPayload() {
        UpdateAddressRequest updateAddressRequest = new UpdateAddressRequest();
        updateAddressRequest.setToken(ApiClient.getToken());
        updateAddressRequest.setAccountId(strAccountId);
        // Reads the stored tapped address, so this must run only after a tap; setDefaultAddress
        // enforces that with its null check.
        updateAddressRequest.setOA_Id(deliveryAddressDetails.getOAId());
        updateAddressRequest.setRequestFor("SelectedDeliveryAddress");
        return updateAddressRequest;
    }

    /**
     * Set the delivery address as default address for the user
     */
    public void setDefaultAddress() {
        // Nothing to set until the user has picked an address
        if (deliveryAddressDetails == null) {
            // A row that is checked only because the server flagged it is never stored here, since
            // onItemClicked runs only on a tap, so this also returns in that case.
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        userAddressRepository.setDefaultAddress(getDefaultAddressRequestPayload()).subscribe(new Observer<DeliveryAddressResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(DeliveryAddressResponse addressResponse) {
                binding.progressBar.setVisibility(View.GONE);
                if (addressResponse != null) {
                    DeliveryAddressResults deliveryAddressResults = addressResponse.getDeliveryAddressResults();
                    if (deliveryAddressResults != null) {
                        // On success the server's result text is shown, the listener receives the
                        // address and the dialog closes; on a non-zero code the dialog stays open
                        // and shows the error message.
                        if (deliveryAddressResults.getErrorDetails().getErrorCode() == 0) {
                            DeliveryAddress deliveryAddress = deliveryAddressResults.getDeliveryAddress();
                          Toast.makeText(getContext(), deliveryAddress.getAddressResult(), Toast.LENGTH_SHORT).show();
                            addressUpdatedListener.onAddressAdded(deliveryAddressDetails);

                            dismiss();
                        } else {
                            // Unlike the list load, the message here comes from the error details,
                            // not from the results object.
                            DialogUtility.showMessageWithOk(deliveryAddressResults.getErrorDetails().getErrorMessage(), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                binding.progressBar.setVisibility(View.GONE);
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onComplete() {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gets the remove Delivery address request pay load for server
     * @return UpdateAddressRequest payload for server
     */
    public UpdateAddressRequest getRemovalAddressRequestPayload() {
        UpdateAddressRequest updateAddressRequest = new UpdateAddressRequest();
        updateAddressRequest.setToken(ApiClient.getToken());
        updateAddressRequest.setAccountId(strAccountId);
        // Uses the same stored address as selection; onItemClicked sets it just before calling
        // removeAddress.
        updateAddressRequest.setOA_Id(deliveryAddressDetails.getOAId());
        updateAddressRequest.setRequestFor("RemoveDeliveryAddress");
        return updateAddressRequest;
    }

    /**
     * Removes the selected address for the user
     */
    public void removeAddress() {
        binding.progressBar.setVisibility(View.VISIBLE);
        userAddressRepository.removeAddress(getRemovalAddressRequestPayload()).subscribe(new Observer<DeliveryAddressResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(DeliveryAddressResponse addressResponse) {
                binding.progressBar.setVisibility(View.GONE);
                if (addressResponse != null) {
                    DeliveryAddressResults deliveryAddressResults = addressResponse.getDeliveryAddressResults();
                    if (deliveryAddressResults != null) {
                        if (deliveryAddressResults.getErrorDetails().getErrorCode() == 0) {
                            DeliveryAddress deliveryAddress = deliveryAddressResults.getDeliveryAddress();
                            Toast.makeText(getContext(), deliveryAddress.getAddressResult(), Toast.LENGTH_SHORT).show();
                            // The row is removed only after the server reports success, so a
                            // failed removal keeps it visible.
                            addressListAdapter.removeItem(deliveryAddressDetails);
                            // Cleared so Deliver Here cannot send the address that was just
                            // removed.
                            deliveryAddressDetails = null;
                            // The rows are counted again after removal, so deleting the last
                            // address switches to the no-address text.
                            if (addressListAdapter.getItemCount() > 0) {
                                showList();
                            } else {
                                hideList();
                            }
                        } else {
                            DialogUtility.showMessageWithOk(deliveryAddressResults.getErrorDetails().getErrorMessage(), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure handling matches the other two calls: hide progress, then choose the
                // message by connectivity.
                binding.progressBar.setVisibility(View.GONE);
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onComplete() {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Show recyclerVew list when there are address in response
     */
    public void showList() {
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.tvNoAddressFound.setVisibility(View.GONE);
    }

    /**
     * Show text "No address found" where there are no address in response
     */
    public void hideList() {
        binding.recyclerView.setVisibility(View.GONE);
        binding.tvNoAddressFound.setVisibility(View.VISIBLE);
    }

    /**
     * Gets the information from AddNewAddress Fragment
     * @param deliveryAddressDetails address object
     */
    @Override
    public void onAddressAdded(DeliveryAddressDetails deliveryAddressDetails) {
        // A newly added address goes straight to the caller and closes this dialog, without a
        // Deliver Here request from this class.
        addressUpdatedListener.onAddressAdded(deliveryAddressDetails);
        dismiss();
    }

    @Override
    public void onAddressSelected(DeliveryAddressDetails deliveryAddressDetails) {

    }
}
