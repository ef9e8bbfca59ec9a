package com.garvorio.eats.myorder.dto.request;

/**
 * Asks to cancel one of the account's orders.
 */
public class MyOrdersChangeOrderStatusRequest extends MyOrdersRequest {

    private String OrderId;

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
