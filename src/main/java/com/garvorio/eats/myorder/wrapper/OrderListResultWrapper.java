/*
 * Gson target for an order-list response whose result sits under the top-level JSON key "Orders".
 */
package com.garvorio.eats.myorder.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.myorder.dto.OrderListResult;

import java.io.Serializable;

public class OrderListResultWrapper implements Serializable {
    @SerializedName("Orders")
    @Expose
    public OrderListResult orderListResult;
}
