/*
 * Gson target for a cancel response whose result object sits under the top-level JSON key "Order".
 */
package com.garvorio.eats.myorder.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.myorder.dto.OrderCancelResult;

import java.io.Serializable;

public class OrderCancelResultWrapper implements Serializable{
    @SerializedName("Order")
    @Expose
    public OrderCancelResult orderCancelResult;
}
