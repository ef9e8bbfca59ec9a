/*
 * Wraps the response's "DeliveryAddressList" array; the getter returns null, not an empty list,
 * when that key is absent.
 */
package com.garvorio.user.manageaddress.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderNow {

    @SerializedName("DeliveryAddressList")
    @Expose
    private List<DeliveryAddressDetails> deliveryAddressList;

    public List<DeliveryAddressDetails> getDeliveryAddressList() {
        return deliveryAddressList;
    }
}
