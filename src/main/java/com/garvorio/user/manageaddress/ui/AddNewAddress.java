/*
 * Collects a delivery address in a dialog styled by section, checks it, and sends it through
 * UserAddressRepository. newInstance puts the title, navigation type, account and user ids in the
 * arguments, which onCreate, onViewCreated and save read back. Submit runs isValid and then save.
 * The save's subscription is held in disposables, so closing the view drops a pending reply. On
 * success the server's text is toasted, the target fragment gets the saved details and the dialog
 * closes; on a refusal or a failed call it stays open with a message.
 */
package com.garvorio.user.manageaddress.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garreTra.ApiClient;
import com.garvorio.R;
import com.garvorio.databinding.FragmentAddNewAddressBinding;
import com.garvorio.user.ValidationUtils;
import com.garvorio.user.manageaddress.request.NewAddressRequest;
import com.garvorio.user.manageaddress.response.DeliveryAddressResponse;
import com.garvorio.user.manageaddress.response.DeliveryAddressResults;
import com.garvorio.user.repository.UserAddressRepository;
import com.utility.AppUtils;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A new delivery address of the account: saved on the server, becomes the chosen one, and is handed to the
 * target fragment's {@link AddressUpdatedListener#onAddressAdded}.
 */
public class AddNewAddress extends DialogFragment {

    private FragmentAddNewAddressBinding binding;
    /** The save under way, dropped with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static AddNewAddress newInstance(String title, int navigationType, String accountId, String userId) {
        AddNewAddress addNewAddress = new AddNewAddress();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.BUNDLE_TOOLBAR_TITLE, title);
        bundle.putInt(AppUtils.BUNDLE_NAVIGATION_TYPE, navigationType);
        bundle.putString(AppUtils.BUNDLE_ACCOUNT_ID, accountId);
        bundle.putString(AppUtils.BUNDLE_USER_ID, userId);
        addNewAddress.setArguments(bundle);
        return addNewAddress;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getArguments().getInt(AppUtils.BUNDLE_NAVIGATION_TYPE);
        // Type 3 picks the mall style and 2 the directory style; any other value, including a
        // missing one read as 0, picks the eats style.
        setStyle(DialogFragment.STYLE_NORMAL, type == 3 ? R.style.Dialog_Mall : type == 2 ? R.style.Dialog_directory : R.style.Dialog_Eats);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddNewAddressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.toolbarDialog.textViewTitle.setText(getArguments().getString(AppUtils.BUNDLE_TOOLBAR_TITLE));
        binding.toolbarDialog.ivAction.setOnClickListener(v -> dismiss());
        binding.btnSubmit.setOnClickListener(v -> {
            if (isValid()) {
                save();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose, ends the pending save but leaves the container usable for a save
        // from a view made again later.
        disposables.clear();
    }

    private static String text(EditText field) {
        // Trimmed, so a field of only spaces counts as empty.
        return field.getText().toString().trim();
    }

    /** Name, first address line, city, a UK postcode and a phone number are required. */
    private boolean isValid() {
        EditText[] required = {binding.etReceiverName, binding.etAddressOne, binding.etCity, binding.etPostcode, binding.etPhoneNumber};
        // Checked in this order: the first empty field gets the error and focus, and the rest are
        // not checked.
        for (EditText field : required) {
            if (text(field).isEmpty()) {
                field.setError(getString(R.string.lbl_required));
                field.requestFocus();
                return false;
            }
        }
        // Upper-cased before matching, so "sw1a 1aa" passes as "SW1A 1AA"; save sends the same
        // upper-cased text.
        if (!ValidationUtils.isValidPostCode(text(binding.etPostcode).toUpperCase())) {
            binding.etPostcode.setError(getString(R.string.invalid_postcode));
            return false;
        }
        // The number is trimmed but not otherwise changed, so spaces or dashes inside it fail:
        // "+447700900123" (12 digits) passes, but "07700 900123" does not.
        if (!ValidationUtils.isValidMobileNo(text(binding.etPhoneNumber))) {
            binding.etPhoneNumber.setError(getString(R.string.lbl_invalid_phone));
            return false;
        }
        return true;
    }

    private void save() {
        NewAddressRequest request = new NewAddressRequest();
        request.setToken(ApiClient.getToken());
        request.setAccountId(getArguments().getString(AppUtils.BUNDLE_ACCOUNT_ID));
        request.setUserId(getArguments().getString(AppUtils.BUNDLE_USER_ID));
        request.setRequestFor("AddDeliveryAddress");
        request.setUserName(text(binding.etReceiverName));
        // Optional fields are sent as typed, possibly as empty strings.
        request.setCompany(text(binding.etCompany));
        request.setAddressOne(text(binding.etAddressOne));
        request.setAddresstwo(text(binding.etAddressTwo));
        request.setCity(text(binding.etCity));
        request.setState(text(binding.etState));
        request.setCounty(text(binding.etCounty));
        request.setCountry(text(binding.etCountry));
        request.setLandmark(text(binding.etLandmark));
        request.setPostalcode(text(binding.etPostcode).toUpperCase());
        request.setPhoneNo(text(binding.etPhoneNumber));
        request.setSelectedAddr("1");
        new UserAddressRepository().saveAddressInServer(request).subscribe(new Observer<DeliveryAddressResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered so that onDestroyView can end the call.
                disposables.add(d);
            }

            @Override
            public void onNext(DeliveryAddressResponse response) {
                DeliveryAddressResults results = response.getDeliveryAddressResults();
                if (results.getErrorDetails().getErrorCode() == 0) {
                    // The toast shows the server's result text. The caller must have set a target
                    // fragment that implements AddressUpdatedListener, or the cast that follows
                    // fails.
                    Toast.makeText(getContext(), results.getDeliveryAddress().getAddressResult(), Toast.LENGTH_SHORT).show();
                    ((AddressUpdatedListener) getTargetFragment()).onAddressAdded(results.getDeliveryAddressDetails());
                    dismiss();
                } else {
                    // The dialog stays open, so the user can correct the fields and submit again.
                    DialogUtility.showMessageWithOk(results.getErrorDetails().getErrorMessage(), getActivity());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The connectivity check alone picks the message; the error itself is not shown.
                if (!CommonUtilities.checkConnectivity(getContext())) {
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
