/*
 * Shows one past order: it reads an order object from the fragment arguments, fills the header,
 * address and money text views, and lists the ordered items in a one-column grid. onCreateView
 * inflates the layout, and readFromBundle must run before initView. initView binds the views and
 * then uses the stored order for both the text fields and the item adapter.
 */
package com.garvorio.eats.myorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.myorder.adapter.OrderDetailItemListAdapter;
import com.garvorio.eats.myorder.dto.ItemDto;
import com.garvorio.eats.myorder.dto.OrderDetailDto;

import java.util.ArrayList;
import java.util.Objects;

public class OrderDetailFragment extends BaseFragment {

    private TextView tv_order_id, tv_business_name, tv_business_cat, tv_business_address, tv_customer_name,
            tv_customer_adddress, tv_delivered_date, tv_item_no, tv_subtotal, tv_token, tv_pay, tv_delivery_fee,
            tv_actual_pay;
    private RecyclerView rv_lists;
    public View view;

    private GridLayoutManager gridLayoutManager;
    private OrderDetailItemListAdapter orderDetailItemListAdapter;
    private OrderDetailDto orderDetail;

    /**
     * Creates the fragment with no arguments. Callers must supply a bundle holding orderDetail
     * before it is shown, or readFromBundle fails.
     */
    public static OrderDetailFragment newInstance() {
        return new OrderDetailFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_eats_order_detail, container, false);
        readFromBundle();
        initView();
        return view;
    }

    private void readFromBundle() {
        // With no arguments, getArguments returns null and this throws. A missing key leaves
        // orderDetail null, which then fails in setView.
        orderDetail = (OrderDetailDto) getArguments().getSerializable("orderDetail");
    }

    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIconButton("eats", "");

        rv_lists = view.findViewById(R.id.rv_lists);
        tv_order_id = view.findViewById(R.id.tv_order_id);
        tv_business_name = view.findViewById(R.id.tv_business_name);
        tv_business_cat = view.findViewById(R.id.tv_business_cat);
        tv_business_address = view.findViewById(R.id.tv_business_address);
        tv_customer_name = view.findViewById(R.id.tv_customer_name);
        tv_customer_adddress = view.findViewById(R.id.tv_customer_adddress);
        tv_delivered_date = view.findViewById(R.id.tv_delivered_date);
        tv_item_no = view.findViewById(R.id.tv_item_no);
        tv_subtotal = view.findViewById(R.id.tv_subtotal);
        tv_token = view.findViewById(R.id.tv_token);
        tv_pay = view.findViewById(R.id.tv_pay);
        tv_delivery_fee = view.findViewById(R.id.tv_delivery_fee);
        tv_actual_pay = view.findViewById(R.id.tv_actual_pay);
        // A grid of one column lays the items out as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rv_lists.setLayoutManager(gridLayoutManager);
        // Must follow the findViewById calls above, since setView writes to those fields.
        setView();
        setAdapter(orderDetail.items);
    }

    private void setView() {
        // Debug print to standard output. It dereferences items, so a null list fails here first.
        System.out.println("orderDetail.items.size() " + orderDetail.items.size());
        tv_order_id.setText("Order No: " + orderDetail.orderId + "");
        tv_business_name.setText(orderDetail.businessName);
        tv_business_cat.setText(orderDetail.businessContactPhone);
        tv_business_address.setText(orderDetail.businessAddress);
        tv_customer_name.setText(orderDetail.customerName);
        tv_customer_adddress.setText(orderDetail.address);
        tv_delivered_date.setText("Order Placed At: " + orderDetail.dateTime);
        tv_item_no.setText("" + orderDetail.items.size());
        tv_subtotal.setText("£" + orderDetail.orderTotal);
        tv_token.setText("-£" + orderDetail.totalLolaltyPointRedeemed);
        // Subtracts the redeemed amount from the order total, both parsed as floats, and formats
        // the result with grouping and two decimals in the device locale. For example, 1234.5
        // minus 4.5 shows £1,230.00. A malformed string throws NumberFormatException, and a null
        // one throws NullPointerException.
        tv_pay.setText("£" + String.format("%,.2f", (Float.parseFloat(orderDetail.orderTotal) - Float.parseFloat(orderDetail.totalLolaltyPointRedeemed))));
        tv_delivery_fee.setText("+£" + orderDetail.deliveryRate);
        // Adds the delivery rate to the same difference. For example, 20 minus 2.5 plus 3 shows
        // £20.50. These two lines are recomputed and rounded, while the subtotal, token and fee
        // lines show the raw strings.
        tv_actual_pay.setText("£" + String.format("%,.2f", (Float.parseFloat(orderDetail.orderTotal) - Float.parseFloat(orderDetail.totalLolaltyPointRedeemed) + Float.parseFloat(orderDetail.deliveryRate))));
    }

    private void setAdapter(ArrayList<ItemDto> items) {
        orderDetailItemListAdapter = new OrderDetailItemListAdapter(getActivity(), items);
        // The listener body is empty, so tapping an item does nothing.
        orderDetailItemListAdapter.setOnClickListener(new OrderDetailItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {

            }
        });
        rv_lists.setAdapter(orderDetailItemListAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(View v) {
        //Do button tap and click actions here
        if (v.getId() == R.id.img_back) {
            getActivity().onBackPressed();
        }
    }
}
