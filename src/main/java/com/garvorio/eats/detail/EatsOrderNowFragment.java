/*
 * Shows a restaurant's food menu as an always-expanded list grouped by menu and lets the account
 * add an item to its cart from a bottom sheet. onCreateView binds an empty list first, so the
 * error text shows, then asks the order-now endpoint for the menu. The answer replaces the list
 * and stores the account's current cart lines. Tapping an item expands the sheet with that item,
 * and its button sends AddToCart with a quantity one above what the cart holds, then hides the
 * sheet and fetches the menu again. Every request body comes from request(), and every call's
 * failure goes through Answer.
 */
package com.garvorio.eats.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.garvorio.R;
import com.garvorio.eats.detail.adapter.FoodMenuAdapter;
import com.garvorio.eats.detail.dto.BusinessDetailFoodItemsForEatsDto;
import com.garvorio.eats.detail.dto.FoodMenuDto;
import com.garvorio.eats.detail.wrapper.OrderNowResultWrapper;
import com.garvorio.eats.mycart.dto.CartDetailDto;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EatsOrderNowFragment extends Fragment{

    private View view;

    TextView tv_error, tv_header;
    ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    private HashMap<String, List<FoodMenuDto>> listDataChild;
    private ArrayList<String> listDataHeader;

    ArrayList<String> foodCategories;
    ArrayList<BusinessDetailFoodItemsForEatsDto> foodList;
    /**
     * Starts empty so an add before the first menu answer sends quantity 1; each successful menu
     * answer replaces it with the server's cart lines.
     */
    private ArrayList<CartDetailDto> cart = new ArrayList<>();

    RecyclerView rv_other_options;

    BottomSheetBehavior sheetBehavior;
    ConstraintLayout cl_bottom_sheet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_eats_detail_order_now, container, false);

        // Order matters: setView must run first because the sheet setup needs cl_bottom_sheet and
        // prepareListData needs tv_error, expListView and the empty foodList it creates.
        setView();
        setPopUpMenuButtomSheet();
        prepareListData(foodCategories, foodList);
        fetchMenu();

        return view;
    }

    private void setView() {
        cl_bottom_sheet = view.findViewById(R.id.cl_bottom_sheet);

        expListView = view.findViewById(R.id.elv_cart);
        tv_error = view.findViewById(R.id.tv_error);
        tv_header = view.findViewById(R.id.tv_header);

        foodCategories = new ArrayList<>();
        foodCategories.add("Indian");
        foodCategories.add("Chinese");
        foodCategories.add("Italian");

        foodList = new ArrayList<>();
    }

    public void setPopUpMenuButtomSheet() {
        // The sheet starts hidden and is only shown by an item tap in the list.
        sheetBehavior = BottomSheetBehavior.from(cl_bottom_sheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void setDataButtomSheet(int groupPosition, int childPosition) {
        // Looks the item up by header, then child position, in the maps prepareListData built,
        // which are the same ones the adapter indexes.
        final FoodMenuDto item = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
        ((TextView) view.findViewById(R.id.tv_sheet_item)).setText(item.itemName);
        ((TextView) view.findViewById(R.id.tv_sheet_price)).setText(getString(R.string.lbl_currency_symbol_euro) + item.mainPrice);
        // The listener is replaced on every call, so the button adds only the item most recently
        // shown in the sheet.
        view.findViewById(R.id.btn_add_cart).setOnClickListener(v -> addToCart(item));
    }

    private void prepareListData(ArrayList<String> categories, ArrayList<BusinessDetailFoodItemsForEatsDto> foodList) {

        // An empty menu shows the error text but still binds an empty adapter, so old groups are
        // cleared.
        if (foodList.size() == 0) {
            tv_error.setVisibility(View.VISIBLE);

        } else {
            tv_error.setVisibility(View.GONE);
        }

        // initializing the lists
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Each menu becomes one group keyed by menuName; if two menus share a name, both headers
        // read the later menu's items from the map.
        for (BusinessDetailFoodItemsForEatsDto menu : foodList) {
            listDataHeader.add(menu.menuName);
            listDataChild.put(menu.menuName, menu.items);
        }
        listAdapter = new FoodMenuAdapter(getActivity(), listDataHeader, listDataChild);

        ((FoodMenuAdapter) listAdapter).setOnClickListener(new FoodMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // Toggles the sheet. A tap while it is not expanded opens it with the tapped item.
                // A tap while it is expanded only collapses it and leaves the content unchanged.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setDataButtomSheet(groupPosition, childPosition);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }
        });

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Expand all Group
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header tap, which keeps every group expanded.
                return true;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /** An order-now request about the restaurant ("businessID") for the account, with more keys and values. */
    private RequestBody request(String requestFor, Object... keysAndValues) {
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the body is still built from whatever keys were put before the
        // failure.
        try {
            jsonObject.put("Token", ApiClient.getToken());
            jsonObject.put("AccountId", ((UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF")).accountId);
            // The fragment must be created with a "businessID" string argument.
            jsonObject.put("BusinessId", getArguments().getString("businessID"));
            jsonObject.put("requestFor", requestFor);
            // Extra arguments are read in pairs, with the key at even indexes and the value after
            // it, so the count must be even. For example, ("itemId", id, "quantity", 2) adds two
            // entries.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                jsonObject.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /** An order-now answer; a failed call shows the network or server message. */
    private abstract class Answer implements Callback<OrderNowResultWrapper> {

        @Override
        public void onFailure(Call<OrderNowResultWrapper> call, Throwable t) {
            // getString needs an attached fragment, so no dialog is shown once it is detached.
            if (!isAdded()) return;
            // If the device is connected, the server alert is shown; otherwise the
            // network-unavailable message is shown.
            DialogUtility.showMessageWithOk(getString(CommonUtilities.checkConnectivity(getContext()) ? R.string.server_alert : R.string.network_unavailable), getActivity());
        }
    }

    /** The restaurant's menu and what the account's cart already holds of it. */
    private void fetchMenu() {
        // Menu and add-to-cart use the same orderNow call and differ only by requestFor.
        ApiClient.getApiClientNew().create(ApiInterface.class).orderNow(request("FoodMenus")).enqueue(new Answer() {
            @Override
            public void onResponse(Call<OrderNowResultWrapper> call, Response<OrderNowResultWrapper> response) {
                try {
                    // An errorCode of 0 is success; any other code shows the server's message. An
                    // exception while reading the answer, such as a null body, is caught and
                    // nothing is shown.
                    if (response.body().businessDetailsResult.errorDetails.errorCode == 0) {
                        // Keeping the server's cart lets addToCart compute the next quantity from
                        // current totals.
                        cart = response.body().businessDetailsResult.orderNowDto.cartDetails;
                        prepareListData(foodCategories, response.body().businessDetailsResult.orderNowDto.foodMenus);
                    } else {
                        DialogUtility.showMessageWithOk(response.body().businessDetailsResult.errorDetails.errorMessage, getActivity());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /** Adds one more of the item to the account's cart, then reloads the menu and the cart. */
    private void addToCart(FoodMenuDto item) {
        int quantity = 1;
        // The quantity is one more than the matching cart line's count. For example, a line of "2"
        // gives 3, and no match gives 1. If several lines match, the last one wins. A non-numeric
        // quantity string throws NumberFormatException.
        for (CartDetailDto line : cart) {
            if (line.foodItemId.equals(item.foodItemId)) {
                quantity = Integer.parseInt(line.quantity) + 1;
            }
        }
        // This sends the new total quantity for the item, not an increment.
        RequestBody body = request("AddToCart", "global_unique_id", "1", "itemId", item.foodItemId, "quantity", quantity);
        ApiClient.getApiClientNew().create(ApiInterface.class).orderNow(body).enqueue(new Answer() {
            @Override
            public void onResponse(Call<OrderNowResultWrapper> call, Response<OrderNowResultWrapper> response) {
                if (!isAdded()) return;
                if (response.body() == null) {
                    DialogUtility.showMessageWithOk(getString(R.string.server_alert), getActivity());
                    return;
                }
                // On success the sheet is hidden and the menu is fetched again, which also
                // refreshes cart so the next add counts from the new total.
                if (response.body().addToCartResult.errorDetails.errorCode == 0) {
                    Toast.makeText(getActivity(), getString(R.string.lbl_added_to_cart), Toast.LENGTH_SHORT).show();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    fetchMenu();
                } else {
                    DialogUtility.showMessageWithOk(response.body().addToCartResult.errorDetails.errorMessage, getActivity());
                }
            }
        });
    }
}
