package com.garvorio.eats.myorder.dto.request;

/**
 * Asks for the items of one of the account's orders (the same fields as a cancel request).
 */
public class MyOrdersSingleOrderDetailsRequest extends MyOrdersChangeOrderStatusRequest {
}
