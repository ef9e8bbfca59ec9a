/*
 * Callback with two events, one for an added address and one for a selected address, each passing
 * its DeliveryAddressDetails.
 */
package com.garvorio.user.manageaddress.ui;

import com.garvorio.user.manageaddress.response.DeliveryAddressDetails;

public interface AddressUpdatedListener {
    void onAddressAdded(DeliveryAddressDetails contactDetailsItems);
    void onAddressSelected(DeliveryAddressDetails contactDetailsItems);
}
