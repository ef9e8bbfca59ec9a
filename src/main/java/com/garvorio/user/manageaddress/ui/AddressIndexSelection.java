package com.garvorio.user.manageaddress.ui;

import com.garvorio.user.manageaddress.response.DeliveryAddressDetails;

/**
 * Callback from the address list to its host. The action type is a plain int, so callers and
 * implementers must agree on 0 and 1.
 */
public interface  AddressIndexSelection {
    /**
     *  Called when an address item is selected or removed
     *
     * @param actionType 0 for selection, 1 for removal
     * @param deliveryAddressDetails the delivery address object
     */
    void onItemClicked(int actionType, DeliveryAddressDetails deliveryAddressDetails);
}
