/*
 * Gson response wrapper that holds one nested result for an order status change; Gson reads it
 * from JSON and writes it back through the annotated field.
 */
package com.garvorio.eats.myorder.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyOrdersChangeOrderStatusResponse {

    /**
     * Gson fills this field from the same JSON key that MyOrdersResponse reads, so the class
     * chosen for parsing decides how that payload is typed.
     */
    @SerializedName("UserDashboardByRequestForDetailsResult")
    @Expose
    private MyOrdersChangeOrderStatusResult myOrdersChangeOrderStatusResult;

    public MyOrdersChangeOrderStatusResult getMyOrdersChangeOrderStatusResult() {
        return myOrdersChangeOrderStatusResult;
    }

    public void setMyOrdersChangeOrderStatusResult(MyOrdersChangeOrderStatusResult myOrdersChangeOrderStatusResult) {
        this.myOrdersChangeOrderStatusResult = myOrdersChangeOrderStatusResult;
    }

}
