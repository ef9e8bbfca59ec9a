/*
 * Shows one business's cart: the header image, name and discount come from the fragment arguments,
 * and the item list and running total come from the server. onCreateView sets up the API client
 * and progress dialog, reads the arguments, binds the views and loads the stored user, then posts
 * a MyCartDetails request through orderNow. The plus and minus buttons in the list post an
 * AddToCart request with the new absolute quantity. Each successful update runs the cart fetch
 * again, so the list, total and next button are rebuilt from the server's answer. The next button
 * passes the business data, the fetched cart, total, tax, delivery choice and instructions to
 * CheckOutFragment.
 */
package com.garvorio.eats.mycart;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.detail.wrapper.OrderNowResultWrapper;
import com.garvorio.eats.mycart.adapter.CartItemListAdapter;
import com.garvorio.eats.mycart.dto.CartDetailDto;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.squareup.picasso.Picasso;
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
 * Holds cart state between callbacks: the fields set by the latest successful fetch (cart list,
 * tax, delivery charge, total) are what the next button passes on to checkout.
 */
public class CartFragment extends BaseFragment {
    public View view;
    private static final String TAG = CartFragment.class.getSimpleName();
    private ImageView iv_img;
    private TextView tv_name, tv_main_disc;
    private RecyclerView rv_lists;
    private GridLayoutManager gridLayoutManager;
    private Button btn_next;
    private CartItemListAdapter cartItemListAdapter;
    private ApiInterface apiInterface;
    private ProgressDialog mProgressDialog;

    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;

    private UserBasicInfo userBasicInfo;
    private String businessID, businessImage, businessName, businessDiscount;
    private String businessRetailerID, businessType, businessAddress;
    private TextView tv_tot_price;
    /**
     * Running cart total, reset to zero and summed again on each successful fetch, then passed to
     * checkout as an unformatted string.
     */
    private Float price = Float.valueOf(0);
    private String taxPercentage, deliveryCharge;
    private EditText et_spl_instruction, et_allergy_instruction;

    /**
     * Cart list from the most recent successful fetch; it stays null until the first fetch
     * succeeds.
     */
    private ArrayList<CartDetailDto> cartDetailsFinal;

    /**
     * Returns a fragment with no arguments; the caller attaches a bundle with the business keys
     * that readFromBundle reads.
     */
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    // <editor-fold defaultstate="collapsed" desc="buildObjectForHandlingAPI()">
    private void buildObjectForHandlingAPI() {
        // Must run before fetchAPI or callAPIForAddToCart, since both show this dialog and use
        // this interface. The dialog can't be cancelled by back or an outside touch, so only the
        // dismiss calls in the callbacks close it.
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
    // </editor-fold>

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the dialog and client must exist before the fetch, readFromBundle
        // fills the business strings that setView reads, and setView loads userBasicInfo, which
        // fetchAPI puts into the request.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_eats_cart, container, false);
        buildObjectForHandlingAPI();
        readFromBundle();
        setView();
        fetchAPI();
        return view;
    }

    private void setView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("eats", "");
        // The user is stored under this preference key; its account and user ids go into every
        // request this fragment sends.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        iv_img = view.findViewById(R.id.iv_img);
        tv_name = view.findViewById(R.id.tv_name);
        tv_main_disc = view.findViewById(R.id.tv_main_disc);
        rv_lists = view.findViewById(R.id.rv_lists);
        tv_tot_price = view.findViewById(R.id.tv_tot_price);
        radioGroup = view.findViewById(R.id.radiogroup_delivery);
        radioButton1 = view.findViewById(R.id.radio_delivery);
        radioButton2 = view.findViewById(R.id.radio_collection);
        et_spl_instruction = view.findViewById(R.id.et_spl_instruction);
        et_allergy_instruction = view.findViewById(R.id.et_allergy_instruction);
        btn_next = view.findViewById(R.id.btn_next);
        // A one-column grid, so the items stack as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);

        // A blank or whitespace-only image URL shows the listing placeholder instead of loading
        // anything; a load that fails falls back to the detail sample drawable.
        if (!businessImage.trim().equals("")) {
            Picasso.with(getActivity())
                    .load(businessImage)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.eats_detail_sample)
                    .into(iv_img);
        } else {
            iv_img.setImageResource(R.drawable.eats_listing_sample);
        }
        tv_name.setText(businessName);

        // The discount string is shown as a percentage, e.g. "15" becomes "15% OFF"; an empty
        // string shows "0% OFF".
        if (!businessDiscount.equals("")) {
            tv_main_disc.setText(businessDiscount + "% OFF");
        } else {
            tv_main_disc.setText("0% OFF");
        }
    }

    private void readFromBundle() {
        try {
            businessID = getArguments().getString("businessId");
            businessImage = getArguments().getString("businessImage");
            businessName = getArguments().getString("businessName");
            businessDiscount = getArguments().getString("businessDiscount");
            businessRetailerID = getArguments().getString("businessRetailerID");
            businessType = getArguments().getString("businessType");
            businessAddress = getArguments().getString("businessAddress");
        } catch (Exception e) {
            businessID = "";
            businessImage = "";
            businessName = "";
            businessDiscount = "";
        }
    }

    private void fetchAPI() {
        // Shown before the call and dismissed first in both callbacks, so every outcome closes it.
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("userId", userBasicInfo.userId);
            jsonObject.put("BusinessId", businessID);
            jsonObject.put("requestFor", "MyCartDetails");
            jsonObject.put("Distance", "12");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.orderNow(body).enqueue(new Callback<OrderNowResultWrapper>() {
            @Override
            public void onResponse(Call<OrderNowResultWrapper> call, Response<OrderNowResultWrapper> response) {
                mProgressDialog.dismiss();
                // The dialog is dismissed before this check so it can't stay open, while getString
                // and the view updates below need the fragment to be attached.
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                if (response.body().businessDetailsResult.errorDetails.errorCode == 0) {
                    // An empty cart hides the next button, so checkout can't start with no items.
                    if (response.body().businessDetailsResult.orderNowDto.cartDetails.size() == 0) {
                        btn_next.setVisibility(View.GONE);
                    } else {
                        btn_next.setVisibility(View.VISIBLE);
                    }
                    cartDetailsFinal = response.body().businessDetailsResult.orderNowDto.cartDetails;
                    taxPercentage = response.body().businessDetailsResult.orderNowDto.taxPercentage;
                    deliveryCharge = response.body().businessDetailsResult.orderNowDto.deliveryCharge;
                    // Reset before summing so that a fetch after an update doesn't add onto the
                    // old total. Each entry's rate string is parsed and added, e.g. rates "2.50"
                    // and "3.00" give 5.5, shown as "£5.50". The format groups thousands, so
                    // 1234.5 shows as "£1,234.50".
                    price = Float.valueOf(0);
                    for (CartDetailDto cartDetail : cartDetailsFinal) {
                        price = price + Float.parseFloat(cartDetail.rate);
                    }
                    tv_tot_price.setText("£" + String.format("%,.2f", price));
                    // The adapter is rebuilt from the fresh list on every fetch, so the click
                    // handlers always refer to the current items.
                    setAdapter(response.body().businessDetailsResult.orderNowDto.cartDetails);
                } else {
                    // A nonzero error code shows the server's message and leaves the previous
                    // list, total and button state as they were.
                    DialogUtility.showMessageWithOk(response.body().businessDetailsResult.errorDetails.errorMessage, getActivity());
                }
            }

            @Override
            public void onFailure(Call<OrderNowResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                // The message depends on connectivity at the moment of failure: no network shows
                // the network-unavailable text, otherwise the generic server alert.
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });
    }

    /**
     * Both handlers send the item's new absolute quantity rather than a change, and do nothing
     * when the current quantity string is "0".
     */
    private void setAdapter(final ArrayList<CartDetailDto> cartDetails) {
        cartItemListAdapter = new CartItemListAdapter(getActivity(), cartDetails);
        cartItemListAdapter.setOnClickListener(new CartItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickMinus(int position) {
                if (!cartDetails.get(position).quantity.equals("0")) {
                    // For example, quantity "3" sends 2, and "1" sends 0.
                    callAPIForAddToCart(cartDetails.get(position).foodItemId, Integer.parseInt(cartDetails.get(position).quantity) - 1);
                }
            }

            @Override
            public void onItemClickPlus(int position) {
                if (!cartDetails.get(position).quantity.equals("0")) {
                    // For example, quantity "2" sends 3.
                    callAPIForAddToCart(cartDetails.get(position).foodItemId, Integer.parseInt(cartDetails.get(position).quantity) + 1);
                }
            }
        });
        rv_lists.setAdapter(cartItemListAdapter);
    }

    /**
     * Posts an AddToCart request that sets the item to the given quantity. On success it shows a
     * toast and calls fetchAPI, which shows the dialog again and reloads the list and total, so
     * the screen only shows the server's cart.
     */
    private void callAPIForAddToCart(String foodItemId, int quantity) {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", userBasicInfo.accountId);
            jsonObject.put("userId", userBasicInfo.userId);
            jsonObject.put("BusinessId", businessID);
            jsonObject.put("requestFor", "AddToCart");
            jsonObject.put("global_unique_id", "1");
            jsonObject.put("itemId", foodItemId);
            jsonObject.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        apiInterface.orderNow(body).enqueue(new Callback<OrderNowResultWrapper>() {
            @Override
            public void onResponse(Call<OrderNowResultWrapper> call, Response<OrderNowResultWrapper> response) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                // The result is read from addToCartResult, not from businessDetailsResult as in
                // the fetch, although both arrive in an OrderNowResultWrapper.
                if (response.body().addToCartResult.errorDetails.errorCode == 0) {
                    Toast.makeText(getActivity(), "Cart updated successfully.", Toast.LENGTH_LONG).show();
                    fetchAPI();
                }else{
                    // On error nothing is fetched again, so the list keeps the quantities shown
                    // before the tap.
                    DialogUtility.showMessageWithOk(response.body().addToCartResult.errorDetails.errorMessage, getActivity());
                }
            }

            @Override
            public void onFailure(Call<OrderNowResultWrapper> call, Throwable t) {
                mProgressDialog.dismiss();
                if (!isAdded()) return;
                Log.d(TAG, String.valueOf(t.getMessage()));
                if (!CommonUtilities.checkConnectivity(getContext()))
                    DialogUtility.showMessageWithOk(getString(R.string.network_unavailable), getActivity());
                else
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only delegates; the dialog and views aren't released here.
        super.onDestroyView();
    }

    // <editor-fold defaultstate="collapsed" desc="Button Click">
    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back icon hands off to the activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.btn_next:
                String delivery = "";
                // When neither radio button is checked, the id matches no case and delivery stays
                // an empty string.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_delivery:
                        delivery = "Delivery";
                        break;
                    case R.id.radio_collection:
                        delivery = "Collection";
                        break;
                }
                // Gives checkout the same business keys this fragment read, plus the cart list,
                // total, tax and delivery data from the last successful fetch. Tax and delivery
                // rate are passed on as the server's strings.
                CheckOutFragment checkOutFragment = CheckOutFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("businessId", businessID);
                bundle.putString("businessImage", businessImage);
                bundle.putString("businessName", businessName);
                bundle.putString("businessDiscount", businessDiscount);
                bundle.putString("businessRetailerID", businessRetailerID);
                bundle.putString("businessType", businessType);
                bundle.putString("businessAddress", businessAddress);
                bundle.putSerializable("cartDetails", cartDetailsFinal);
                // String.valueOf gives the raw Float, e.g. 5.5 becomes "5.5", not the two-decimal
                // text shown on screen.
                bundle.putString("orderTotal", String.valueOf(price));
                bundle.putString("businessId", businessID);
                bundle.putString("delivery", delivery);
                bundle.putString("deliveryRate", deliveryCharge);
                bundle.putString("tax", taxPercentage);
                // Instructions are trimmed, so input that is only whitespace is sent as an empty
                // string.
                bundle.putString("special_ins", et_spl_instruction.getText().toString().trim());
                bundle.putString("allergy_ins", et_allergy_instruction.getText().toString().trim());
                checkOutFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(checkOutFragment, true, CheckOutFragment.class.getName(), true);
                break;
        }
    }
    // </editor-fold>

}
