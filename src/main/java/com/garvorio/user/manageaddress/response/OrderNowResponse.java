/*
 * Wraps a Gson-parsed response whose top-level OrderNowResults key holds a nested object, left
 * null when that key is missing.
 */
package com.garvorio.user.manageaddress.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNowResponse {
    @SerializedName("OrderNowResults")
    @Expose
    private OrderNowResults orderNowResults;

    public OrderNowResults getOrderNowResults() {
        return orderNowResults;
    }

    public void setOrderNowResults(OrderNowResults orderNowResults) {
        this.orderNowResults = orderNowResults;
    }
}
