/*
 * Lets the user pick a payment method and a delivery address for a cart, then either opens the
 * online payment screen or places a cash-on-delivery order with the server. onCreateView builds
 * the binding, the API client, the address repository and a blocking progress dialog.
 * onViewCreated then reads the order details from the arguments, loads the logged-in user, wires
 * the radio group and fetches the address list, in that order, because the address request needs
 * the user info. The server's address reply and the address dialogs' callbacks all go through
 * setAddress or showNewAddressContent, which set two flags, addressAdded and firstTime. The submit
 * button reads those flags through validate, then branches on payment_type.
 */
package com.garvorio.eats.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.databinding.FragmentEatsChoosePaymentBinding;
import com.garvorio.eats.mycart.dto.CartDetailDto;
import com.garvorio.eats.myorder.adapter.OrderDetailItemListAdapter;
import com.garvorio.eats.payment.dto.OnlinePaymentWrapper;
import com.garvorio.eats.payment.dto.PaymentAPIResponse;
import com.garvorio.eats.payment.dto.PaymentIntegrationApi;
import com.garvorio.eats.payment.dto.PlaceOrderResultResponse;
import com.garvorio.eats.payment.online.OnlinePaymentActivityEat;
import com.garvorio.user.dto.UserBasicInfo;
import com.garvorio.user.manageaddress.request.AddressListRequest;
import com.garvorio.user.manageaddress.response.DeliveryAddressDetails;
import com.garvorio.user.manageaddress.response.OrderNow;
import com.garvorio.user.manageaddress.response.OrderNowResponse;
import com.garvorio.user.manageaddress.response.OrderNowResults;
import com.garvorio.user.manageaddress.ui.AddNewAddress;
import com.garvorio.user.manageaddress.ui.AddressSelection;
import com.garvorio.user.manageaddress.ui.AddressUpdatedListener;
import com.garvorio.user.repository.UserAddressRepository;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.AppUtils;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AddressUpdatedListener so the address selection and add-address dialogs, which get
 * this fragment as their target, can report the chosen or newly created address back through
 * onAddressSelected and onAddressAdded.
 */
public class ChoosePaymentFragment extends BaseFragment implements AddressUpdatedListener {

    String TAG = ChoosePaymentFragment.class.getSimpleName();
    public View view;
    private static final int REQUEST_CODE_PAYMENT = 786;
    private ProgressDialog mProgressDialog;
    private FragmentEatsChoosePaymentBinding binding;
    private ApiInterface apiInterface;
    private RecyclerView rv_lists;
    private GridLayoutManager gridLayoutManager;
    private OrderDetailItemListAdapter orderDetailItemListAdapter;
    private ArrayList<CartDetailDto> cartDetails;
    /**
     * Payment method code sent on submit: "1" means online payment and "2" means cash on delivery.
     * It starts at "1", so online payment is assumed until the radio group reports another choice.
     */
    private String payment_type = "1";

    /**
     * All are filled once in readFromBundle from the fragment arguments; businessId and businessID
     * come from the same "businessId" key, so both hold the same value.
     */
    private String orderTotal, businessId, businessRetailerID, businessID, businessImage, businessName,
            businessType, businessAddress, totalLolaltyPointRedeemed, deliveryRate, tax, delivery, special_ins,
            allergy_ins;


    private UserBasicInfo userBasicInfo;
    private UserAddressRepository userAddressRepository;
    /**
     * True once an address is shown on screen; validate refuses a "Delivery" order while it is
     * false.
     */
    private boolean addressAdded = false;
    /**
     * True only after the server returned an empty address list; it makes the address button open
     * the add-new dialog instead of the selection dialog, and setAddress clears it again.
     */
    private boolean firstTime = false;

    /**
     * Use this factory name to create ChoosePaymentFragment fragment instance
     *
     * @return a new ChoosePaymentFragment
     */
    public static ChoosePaymentFragment newInstance() {
        return new ChoosePaymentFragment();
    }


    /**
     * invoke this meth for creating building object of Api handler and mapping data repository for ui
     */
    private void buildObjectForHandlingAPI() {

        // Created here rather than in onViewCreated so the API client, repository and dialog
        // already exist when the address request and the submit handlers use them.
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        userAddressRepository = new UserAddressRepository();
        // The dialog cannot be cancelled by back or outside touch, so the user is blocked until
        // each request's callback dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Android method call back after on create
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View object
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        /* Return the inflated view using data binding */
        binding = FragmentEatsChoosePaymentBinding.inflate(inflater, container, false);
        /* invoke this meth for creating building object of Api handler and mapping data repository for ui */
        buildObjectForHandlingAPI();
        /* Returning data binding root layout */
        return binding.getRoot();
    }

    /**
     * @param view
     * @param savedInstanceState Android method call back after on create view
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        /*read necessary data passing to fragment arguments via bundle*/
        readFromBundle();
        /* initiating the ui view initial setup */
        setView();
        /* call this meth for obtaining delivery address list  from server necessary for showing user
         * address for creating order */
        getAddressListFromServer();
    }

    /**
     * read necessary data passing to fragment arguments via bundle and update the existing local references
     */
    private void readFromBundle() {
        // Requires non-null arguments with a "cartDetails" entry: the value is printed below with
        // toString, so a missing list throws a NullPointerException here.
        cartDetails = (ArrayList<CartDetailDto>) getArguments().getSerializable("cartDetails");
        orderTotal = getArguments().getString("orderTotal");
        businessId = getArguments().getString("businessId");
        businessRetailerID = getArguments().getString("RetailerId");
        // Reads the same key as businessId; businessId goes into the requests and the online
        // payment bundle, while businessID goes only into the success screen bundle.
        businessID = getArguments().getString("businessId");
        businessImage = getArguments().getString("businessImage");
        businessName = getArguments().getString("businessName");
        businessType = getArguments().getString("businessType");
        businessAddress = getArguments().getString("businessAddress");
        totalLolaltyPointRedeemed = getArguments().getString("totalLolaltyPointRedeemed");
        deliveryRate = getArguments().getString("deliveryRate");
        tax = getArguments().getString("tax");
        delivery = getArguments().getString("delivery");
        special_ins = getArguments().getString("special_ins");
        allergy_ins = getArguments().getString("allergy_ins");
        // Also fails if cartDetails is null, which makes the cart list a required argument of this
        // fragment.
        System.out.println("cartDetails : " + cartDetails.toString());
        System.out.println("businessId : " + businessId);
    }

    /**
     * initiating the ui view initial setup, updating header frame, obtaining current login user
     * basic detail from app preference, adding radio group listener
     */
    private void setView() {

        /*updating header frame and this will the action bar of this activity*/
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon("Payment", "eats");

        /*obtaining current login user basic detail*/
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        /* statement that supports checking the radio group value when triggering event */
        binding.radiogroupPayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps radio buttons to codes: online payment gives "1", and both the
                // cash-on-delivery and pay-on-cash buttons give "2". Any other id leaves the
                // previous value unchanged.
                if (checkedId == R.id.radioButtonOnlinePayment) {

                    payment_type = "1";
                } else if (checkedId == R.id.radioButtonCashOnDelivery || checkedId == R.id.radioButtonPayOnCash) {

                    payment_type = "2";
                }
            }
        });
    }

    /**
     * @param deliveryAddressDetails bind the address object with ui
     */
    public void setAddress(DeliveryAddressDetails deliveryAddressDetails) {
        // Only name, first address line and phone are shown; tvAddressTwo stays hidden if
        // showNewAddressContent hid it earlier.
        binding.tvName.setText(deliveryAddressDetails.getName());
        binding.tvAddressOne.setText(deliveryAddressDetails.getAddressOne());
        binding.tvPhoneNumber.setText(deliveryAddressDetails.getPhoneNo());

        binding.tvName.setVisibility(View.VISIBLE);
        binding.tvAddressOne.setVisibility(View.VISIBLE);
        binding.tvPhoneNumber.setVisibility(View.VISIBLE);
        // Relabels the button so the next tap opens the selection dialog, consistent with
        // firstTime becoming false below.
        binding.btnAddNewAddress.setText(getString(R.string.lbl_change_or_new_address));
        // Marks that a usable address is on screen, so validate lets a "Delivery" order through.
        addressAdded = true;
        firstTime = false;
    }

    /*destroying this fragment widget view instance*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /*action button click event*/
    @Override
    public void onButtonClick(View widget) {

        // Both the back image and the discard button leave the screen through the activity's back
        // handling.
        switch (widget.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_discard:
                getActivity().onBackPressed();
                break;
            case R.id.btn_add_new_address:
                // With no saved addresses (firstTime) there is nothing to pick from, so the
                // add-new dialog opens; otherwise the selection dialog lists the existing
                // addresses.
                if (firstTime) {
                    gotoAddNewAddress();
                } else
                    gotoAddressSelection();
                break;
            case R.id.btn_submit:
                if (validate()) {


                    // Online payment does not call the server from here: it only forwards the
                    // business id, instructions and order type to OnlinePaymentActivityEat, which
                    // takes over the payment.
                    if (payment_type.equalsIgnoreCase("1")) {
                        Bundle bundle = new Bundle();

                        bundle.putString("businessId", businessId);
                        bundle.putString("special_ins", special_ins);
                        bundle.putString("allergy_ins", allergy_ins);
                        bundle.putString("delivery", delivery);

                        // The bundle is nested inside the intent under the single extra "data", so
                        // the receiving activity must read that bundle rather than top-level
                        // extras.
                        Intent intent = new Intent(getActivity(), OnlinePaymentActivityEat.class);
                        intent.putExtra("data", bundle);
                        getActivity().startActivity(intent);
                    } else if (payment_type.equalsIgnoreCase("2")) {

                        // Cash on delivery places the order directly with the server; the success
                        // screen is opened from the callback.
                        callCOD();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns true when a payment code is set and, for an order type of exactly "Delivery", an
     * address is on screen. Pickup-style orders pass without an address. The second check calls
     * equals on delivery, so that argument must be non-null.
     */
    private boolean validate() {
        Log.d(TAG, "validate: delivery-" + delivery);
        if (payment_type.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), getString(R.string.lbl_select_payment_method), Toast.LENGTH_LONG).show();
            return false;
        } else if (delivery.equals("Delivery") && !addressAdded) {
            // The toast only appears when the user has no saved addresses at all; when addresses
            // exist but none is shown, the check fails without a message.
            if (firstTime) {
                Toast.makeText(getContext(), getString(R.string.lbl_add_delivery_address), Toast.LENGTH_LONG).show();
            }
            return false;
        } else {
            return true;
        }

    }

    /*****
     * OnOpen Select a address view
     *****/

    public void gotoAddressSelection() {

        // The dialog gets the title, the value 1, the user's account and user ids, and the
        // business id, so it can load the addresses for this business.
        AddressSelection addressSelection = AddressSelection.newInstance(
                getString(R.string.lbl_select_address), 1,
                userBasicInfo.accountId,
                userBasicInfo.userId, businessId);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Setting this fragment as target is what lets the dialog deliver the pick to
        // onAddressSelected; 45 is the request code passed with it.
        addressSelection.setTargetFragment(this,
                45);
        addressSelection.show(fm, addressSelection.getClass().getName());
    }

    public void gotoAddNewAddress() {

        AddNewAddress addNewAddress = AddNewAddress.newInstance(
                getString(R.string.lbl_add_new_address), 1,
                userBasicInfo.accountId,
                userBasicInfo.userId);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Same target wiring as the selection dialog, with request code 55, so a new address comes
        // back through onAddressAdded.
        addNewAddress.setTargetFragment(this,
                55);
        addNewAddress.show(fm, addNewAddress.getClass().getName());
    }


    private void callOnlinePayment() {

        // The request mirrors callCOD but with payment type "OnlinePay" and success, failure and
        // back page URLs for the payment gateway, and without the platforms field.
        mProgressDialog.show();

        PaymentIntegrationApi paymentIntegrationApi = new PaymentIntegrationApi();
        paymentIntegrationApi.setToken(ApiClient.getToken());
        paymentIntegrationApi.setAccountId(userBasicInfo.accountId);
        paymentIntegrationApi.setBusinessId(businessId);
        paymentIntegrationApi.setUserId(userBasicInfo.userId);
        paymentIntegrationApi.setPaymentType("OnlinePay");
        paymentIntegrationApi.setSpecialIns(special_ins);
        paymentIntegrationApi.setAllergyIns(allergy_ins);
        // Distance is sent as a fixed "1" here and in callCOD, unlike the "12" used in the address
        // request.
        paymentIntegrationApi.setDistance("1");
        paymentIntegrationApi.setOrderType(delivery);
        // getIpAddress reads the Wi-Fi DHCP address, so the value reflects the Wi-Fi interface
        // even if the device is on mobile data.
        paymentIntegrationApi.setIpAddress(getIpAddress(getContext()));

        paymentIntegrationApi.setSuccessUrl("https://www.shop.example/credorax/Success.php");
        paymentIntegrationApi.setFailureUrl("https://www.shop.example/credorax/Error.php");
        paymentIntegrationApi.setBackUrl("https://www.shop.example/credorax/Back.php");

        apiInterface.onlinePayment(paymentIntegrationApi).enqueue(new Callback<OnlinePaymentWrapper>() {
            @Override
            public void onResponse(Call<OnlinePaymentWrapper> call, Response<OnlinePaymentWrapper> response) {
                try {
                    // The dialog is closed before the isAdded check so it never stays on screen,
                    // even when the fragment was detached during the request.
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                    mProgressDialog.dismiss();
                    Log.e(TAG, " : " + e.getMessage());
                    return;
                }
                // After this point the callback uses getString and getActivity, which need the
                // fragment to be attached, so a late response is dropped.
                if (!isAdded()) return;
                try {
                    // A null body or a missing nested object throws here and is caught below,
                    // where it becomes the generic server alert.
                    PaymentAPIResponse paymentAPIResponse = response.body().getPaymentAPIResponse();
                    PlaceOrderResultResponse paymentResponse = paymentAPIResponse.getPlaceOrderResultResponse();
                    // An error code of 0 means success; any other code shows the server's own
                    // error message in an OK dialog.
                    if (paymentAPIResponse.errorDetails.getErrorCode() == 0) {
                        /* open the payment page returned by the server in the browser */
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        // The server returns a payment page URL, which is opened with ACTION_VIEW
                        // so an external browser handles the payment.
                        browserIntent.setData(Uri.parse(paymentResponse.getUrl()));
                        startActivity(browserIntent);
                    } else {
                        DialogUtility.showMessageWithOk(paymentAPIResponse.errorDetails.getErrorMessage(), getActivity());
                    }

                } catch (Exception exception) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<OnlinePaymentWrapper> call, Throwable t) {
                // Network failures only dismiss the dialog and log; the user gets no message in
                // this case.
                mProgressDialog.dismiss();
                Log.e(TAG, " : " + t.getMessage());
            }
        });
    }

    /**
     * Sends the order as "CashOnDelivery" with the same business, user, instructions and order
     * type fields as the online request, plus the "android" platform value.
     */
    private void callCOD() {

        mProgressDialog.show();
        PaymentIntegrationApi paymentIntegrationApi = new PaymentIntegrationApi();
        paymentIntegrationApi.setToken(ApiClient.getToken());
        paymentIntegrationApi.setAccountId(userBasicInfo.accountId);
        paymentIntegrationApi.setBusinessId(businessId);
        paymentIntegrationApi.setUserId(userBasicInfo.userId);
        paymentIntegrationApi.setPaymentType("CashOnDelivery");
        paymentIntegrationApi.setSpecialIns(special_ins);
        paymentIntegrationApi.setAllergyIns(allergy_ins);
        paymentIntegrationApi.setDistance("1");
        paymentIntegrationApi.setOrderType(delivery);
        paymentIntegrationApi.setPlatforms("android");
        paymentIntegrationApi.setIpAddress(getIpAddress(getContext()));

        // The reply uses the same wrapper type as the online payment call, so success and error
        // are read the same way.
        apiInterface.cashOnDelivery(paymentIntegrationApi).enqueue(new Callback<OnlinePaymentWrapper>() {
            @Override
            public void onResponse(Call<OnlinePaymentWrapper> call, Response<OnlinePaymentWrapper> response) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {

                    mProgressDialog.dismiss();
                    Log.e(TAG, " : " + e.getMessage());
                    return;
                }
                // Skips all UI work if the fragment was detached while the request was running.
                if (!isAdded()) return;
                try {
                    // Any exception in parsing or building the next screen, including a null body,
                    // ends in the catch below with the generic server alert.
                    PaymentAPIResponse paymentAPIResponse = response.body().getPaymentAPIResponse();
                    PlaceOrderResultResponse paymentResponse = paymentAPIResponse.getPlaceOrderResultResponse();
                    if (paymentAPIResponse.errorDetails.getErrorCode() == 0) {
                        Bundle bundle = new Bundle();
                        // Bonus and token values are turned into strings by concatenation with an
                        // empty string, so numbers such as 15 arrive as "15" in the bundle.
                        bundle.putString(AppUtils.BUNDLE_LISAMO_BONUS, "" + paymentResponse.getLisamoBonus());
                        bundle.putString(AppUtils.BUNDLE_BONUS_TOKENS, "" + paymentResponse.getBonusTokens());
                        bundle.putString(AppUtils.BUNDLE_NEW_TOKEN_BALANCE, "" + paymentResponse.getNewTokenBalance());
                        // The business details read from the arguments are passed on so the
                        // success screen can show which business took the order.
                        bundle.putString("businessId", businessID);
                        bundle.putString("businessImage", businessImage);
                        bundle.putString("businessName", businessName);
                        bundle.putString("businessType", businessType);
                        bundle.putString("businessAddress", businessAddress);
                        // The last argument is false; the success screen is opened through
                        // ActivityController with the bundle built above.
                        ActivityController.startNextActivity(getActivity(), EatsSuccessPopupForOrderSubmit.class, bundle, false);
                    } else {
                        // A non-zero error code from the server is shown to the user unchanged.
                        DialogUtility.showMessageWithOk(paymentAPIResponse.errorDetails.getErrorMessage(), getActivity());
                    }

                } catch (Exception exception) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onFailure(Call<OnlinePaymentWrapper> call, Throwable t) {
                // As with the online call, a network failure only closes the dialog and logs the
                // cause.
                mProgressDialog.dismiss();

                Log.e(TAG, " : " + t.getMessage());
            }
        });
    }

    /**
     * @param context
     * @return get ip address from WIFI_SERVICE
     */
    public static String getIpAddress(Context context) {
        // Reads the current Wi-Fi DHCP lease; the address comes from the wifi service, not from
        // any other network interface.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The DHCP address is an int with the first octet in the lowest byte, so it goes through
        // intToInetAddress to become an address object.
        String ip = intToInetAddress(wm.getDhcpInfo().ipAddress).toString();
        // InetAddress.toString gives "hostname/literal" and an address built from raw bytes has an
        // empty host name, so the string starts with "/" and dropping the first character leaves
        // just the dotted address.
        ip = ip.substring(1);
        return ip;
    }

    /**
     * converts a little-endian int IPv4 address into an InetAddress
     *
     * @param hostAddress
     * @return
     */
    public static InetAddress intToInetAddress(int hostAddress) {
        byte[] addressBytes = {(byte) (0xff & hostAddress),
                (byte) (0xff & (hostAddress >> 8)),
                (byte) (0xff & (hostAddress >> 16)),
                (byte) (0xff & (hostAddress >> 24))};

        // getByAddress only throws for an array of illegal length, and this array always has four
        // bytes, so the catch cannot be reached.
        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            throw new AssertionError();
        }
    }

    /**
     * build the request for obtaining the user's delivery address list
     *
     * @return
     */
    public AddressListRequest getRequestPayload() {
        // Needs userBasicInfo to be set first, since it reads the account and user ids from it.
        AddressListRequest addressListRequest = new AddressListRequest();
        addressListRequest.setToken(ApiClient.getToken());
        addressListRequest.setAccountId(userBasicInfo.accountId);
        addressListRequest.setUserId(userBasicInfo.userId);
        // Asks the server for the basket-details view of the address list for this business, with
        // a fixed distance of "12".
        addressListRequest.setRequestFor("MyBasketDetails");
        addressListRequest.setBusinessId(businessId);
        addressListRequest.setDistance("12");
        return addressListRequest;
    }

    public void getAddressListFromServer() {

         /*invoke api call method with input parameter*/
        mProgressDialog.show();
        // The progress dialog is shown before subscribing and is dismissed in onNext, onError or
        // onComplete, whichever runs first; dismissing a dialog that is already closed has no
        // effect.
        userAddressRepository.getAddressList(getRequestPayload()).subscribe(new Observer<OrderNowResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderNowResponse addressResponse) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();

                // A reply without results is ignored, leaving the address area as the layout first
                // drew it.
                if (addressResponse.getOrderNowResults() != null) {

                    OrderNowResults orderNowResults = addressResponse.getOrderNowResults();

                    // verifyDeliveryAddress decides whether to show an address or the add-new
                    // layout.
                    verifyDeliveryAddress(orderNowResults);

                }
            }

            @Override
            public void onError(Throwable e) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();

                // Checks connectivity to pick the message: no network gives the
                // network-unavailable text, anything else the generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext())) {

                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                } else {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                }
            }

            @Override
            public void onComplete() {
                // Also dismisses the dialog, covering a stream that completes without ever calling
                // onNext.
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });
    }

    /**
     * @param orderNowResults check for current selected address and update ui
     */
    public void verifyDeliveryAddress(OrderNowResults orderNowResults) {
       /*if error code from server is OK*/
        if (orderNowResults != null && orderNowResults.getErrorDetails().getErrorCode() == 0) {

           /*assign and address list response with existing address list local references*/
            OrderNow orderNow = orderNowResults.getOrderNow();

            // A null list also leaves the screen unchanged, while an empty list switches to the
            // add-new layout below.
            if (orderNow.getDeliveryAddressList() != null) {
                List<DeliveryAddressDetails> deliveryAddresses = orderNow.getDeliveryAddressList();
                Log.d(TAG, "onNext: " + deliveryAddresses.size());

                if (deliveryAddresses.size() > 0) {
                    boolean isAddressHasSelected = false;
                    for (DeliveryAddressDetails deliveryAddressDetails : deliveryAddresses) {
                        // Every address flagged "1" is shown in turn, so if the server flags more
                        // than one, the last flagged address is the one left on screen.
                        if (deliveryAddressDetails.getSelectedAddr().equals("1")) {
                            onAddressAdded(deliveryAddressDetails);
                            addressAdded = true;
                            isAddressHasSelected = true;
                        }
                    }

                    // With no flagged address, the first one in the list is shown, so a non-empty
                    // list always ends with an address on screen.
                    if (!isAddressHasSelected) {
                        onAddressAdded(deliveryAddresses.get(0));
                        addressAdded = true;
                    }
                } else {
                    /*rendering ui with initial content*/
                    showNewAddressContent();
                }

            }

        }

    }

    /**
     * initial content on address not available
     */
    public void showNewAddressContent() {
        // Hides all address lines and relabels the button, so the screen asks for a first address
        // instead of showing an empty one.
        binding.tvPhoneNumber.setVisibility(View.GONE);
        binding.tvAddressTwo.setVisibility(View.GONE);
        binding.tvAddressOne.setVisibility(View.GONE);
        binding.tvName.setVisibility(View.GONE);
        binding.btnAddNewAddress.setText(getString(R.string.lbl_add_new_address));
        // Clears addressAdded so validate blocks a delivery order, and sets firstTime so the
        // button opens the add-new dialog and validate shows its toast.
        addressAdded = false;
        firstTime = true;
    }

    /*****
     * Address Selection Callback
     ****/

    @Override
    public void onAddressSelected(DeliveryAddressDetails deliveryAddressDetails) {
        /*add address and update the ui*/
        setAddress(deliveryAddressDetails);
    }

    /**
     * Called both by the add-address dialog and by verifyDeliveryAddress for the server's chosen
     * address; both paths end in setAddress, which also clears firstTime.
     */
    @Override
    public void onAddressAdded(DeliveryAddressDetails deliveryAddressDetails) {
        /*new address and update ui*/
        setAddress(deliveryAddressDetails);
    }
}
