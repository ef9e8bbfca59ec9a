/*
 * Gson fills the details of one order line, and every value is text kept exactly as the reply gave
 * it. Fields are private and read-only through getters, so a loaded detail can't be changed by
 * screens. Amounts such as the total, discount, delivery rate, quantity and price must be parsed
 * before any arithmetic, and any of them may be null when a key is missing.
 */
package com.garvorio.eats.myorder.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with only String fields, so an instance can be put into a Bundle or Intent whole.
 */
public class MyOrderSingleDetails implements Serializable {

    @SerializedName("OrderId")
    @Expose
    private String orderId;

    /**
     * A flag carried as text, not a boolean; compare it as a string.
     */
    @SerializedName("IsOrderConfirmedByRest")
    @Expose
    private String isOrderConfirmedByRest;

    @SerializedName("Placedatetime")
    @Expose
    private String placedatetime;

    @SerializedName("OrderType")
    @Expose
    private String orderType;

    @SerializedName("SpecialInstructions")
    @Expose
    private String specialInstructions;

    @SerializedName("AllergyInstructions")
    @Expose
    private String allergyInstructions;

    /**
     * Text, so a missing or empty value must be handled before parsing.
     */
    @SerializedName("OrderTotal")
    @Expose
    private String orderTotal;

    @SerializedName("DiscountLtAmount")
    @Expose
    private String discountLtAmount;

    @SerializedName("DeliveryRate")
    @Expose
    private String deliveryRate;

    @SerializedName("ItemName")
    @Expose
    private String itemName;

    @SerializedName("Quantity")
    @Expose
    private String quantity;

    @SerializedName("SingleQuantityPrice")
    @Expose
    private String singleQuantityPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getIsOrderConfirmedByRest() {
        return isOrderConfirmedByRest;
    }

    public String getPlacedatetime() {
        return placedatetime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public String getAllergyInstructions() {
        return allergyInstructions;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getDiscountLtAmount() {
        return discountLtAmount;
    }

    public String getDeliveryRate() {
        return deliveryRate;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSingleQuantityPrice() {
        return singleQuantityPrice;
    }
}
