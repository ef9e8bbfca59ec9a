/*
 * Shows delivery addresses as rows, each with a radio button and a remove button, and reports taps
 * to an AddressIndexSelection listener with code 0 for the radio and 1 for remove. The adapter
 * itself tracks which single row is checked. A row leaves the list only when the owner calls
 * removeItem. The adapter keeps the caller's list object rather than a copy, so removeItem also
 * changes that list.
 */
package com.garvorio.user.manageaddress.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.databinding.ViewItemAddressListBigBinding;
import com.garvorio.user.manageaddress.response.DeliveryAddressDetails;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {

    private Context context ;
    private List<DeliveryAddressDetails> items;
    /**
     * Position of the checked row, or -1 until one is known; holding a single index means at most
     * one radio shows as checked.
     */
    private int lastSelectedPosition = -1;
    private AddressIndexSelection addressIndexSelection;

    public AddressListAdapter(Context context, List<DeliveryAddressDetails> deliveryAddressDetails) {
        this.context = context;
        items = deliveryAddressDetails;

    }

    /**
     * Must be set before any row is tapped, since both click handlers call the listener with no
     * null check.
     */
    public void setAddressIndexSelection(AddressIndexSelection addressIndexSelection) {
        this.addressIndexSelection = addressIndexSelection;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewItemAddressListBigBinding viewItemAddressListBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_item_address_list_big, parent, false);
        return new MyViewHolder(viewItemAddressListBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final DeliveryAddressDetails deliveryAddressDetails = items.get(position);

        holder.binding.tvAddressOne.setText(deliveryAddressDetails.getAddressOne());
        holder.binding.tvPhoneNumber.setText(deliveryAddressDetails.getPhoneNo());
        holder.binding.tvName.setText(deliveryAddressDetails.getName());

        // A row flagged "1" by the server claims the check only while nothing is chosen, so the
        // first such row bound wins; e.g. with rows 0 "0" and 1 "1", binding row 1 sets this to 1.
        if (lastSelectedPosition == -1 && deliveryAddressDetails.getSelectedAddr().equals("1")) {
            lastSelectedPosition = position;
        }

        holder.binding.radioAddressSelect.setChecked(lastSelectedPosition == position);

        holder.binding.radioAddressSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rebind that follows makes every row re-read this value in onBindViewHolder,
                // which unchecks the previously checked radio.
                lastSelectedPosition = position;
                // 0: address selected
                addressIndexSelection.onItemClicked(0,deliveryAddressDetails);
                notifyDataSetChanged();
            }
        });

        holder.binding.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1: address removal requested
                addressIndexSelection.onItemClicked(1,deliveryAddressDetails);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called by the owner after the server confirms a removal; every visible row is then rebound.
     */
    public void removeItem(DeliveryAddressDetails deliveryAddressDetails) {
        items.remove(deliveryAddressDetails);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ViewItemAddressListBigBinding binding ;

        public MyViewHolder(@NonNull ViewItemAddressListBigBinding viewItemAddressListBinding) {
            super(viewItemAddressListBinding.getRoot());
            this.binding = viewItemAddressListBinding;
        }
    }
}
