/*
 * Gson fills one order in the account's order list. Values are text as received and read through
 * getters. Only the two status flags have setters, so a screen can mark an order's status in place
 * after a change without reloading the list. Serializable with String fields only, so an order can
 * be passed whole in a Bundle or Intent.
 */
package com.garvorio.eats.myorder.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOrders implements Serializable {

    @SerializedName("OrderId")
    @Expose
    private String orderId;

    @SerializedName("BusinessId")
    @Expose
    private String businessId;

    @SerializedName("Logo")
    @Expose
    private String logo;

    @SerializedName("TradingName")
    @Expose
    private String tradingName;

    @SerializedName("BusinessAddress")
    @Expose
    private String businessAddress;

    @SerializedName("RetailerType")
    @Expose
    private String retailerType;

    @SerializedName("Placedatetime")
    @Expose
    private String placedatetime;

    /**
     * Text; parse before using it as a number, and expect null if the key is missing.
     */
    @SerializedName("Rate")
    @Expose
    private String rate;

    @SerializedName("OrderTotal")
    @Expose
    private String orderTotal;

    /**
     * One of the two values that can change after loading, through setIsOrderConfirmedByRest.
     */
    @SerializedName("IsOrderConfirmedByRest")
    @Expose
    private String isOrderConfirmedByRest;

    @SerializedName("IsOrderPlaced")
    @Expose
    private String isOrderPlaced;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public String getOrderId() {
        return orderId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getLogo() {
        return logo;
    }

    public String getTradingName() {
        return tradingName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getRetailerType() {
        return retailerType;
    }

    public String getPlacedatetime() {
        return placedatetime;
    }

    public String getRate() {
        return rate;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getIsOrderConfirmedByRest() {
        return isOrderConfirmedByRest;
    }

    public String getIsOrderPlaced() {
        return isOrderPlaced;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Changes only this local copy; nothing here sends the change back to the server.
     */
    public void setIsOrderConfirmedByRest(String isOrderConfirmedByRest) {
        this.isOrderConfirmedByRest = isOrderConfirmedByRest;
    }

    public void setIsOrderPlaced(String isOrderPlaced) {
        this.isOrderPlaced = isOrderPlaced;
    }
}
