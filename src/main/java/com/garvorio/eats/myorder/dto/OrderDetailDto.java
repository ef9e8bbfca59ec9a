/*
 * Holds one order as Gson maps it from JSON. Business, customer and totals fields are kept as
 * strings, alongside the nested overall rating, the customer's review and the ordered items.
 * OrderListAdapter reads the business fields, id, date, total, status code and customer review to
 * fill an order card.
 */
package com.garvorio.eats.myorder.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailDto implements Serializable {
    @SerializedName("order_id")
    @Expose public String orderId;
    @SerializedName("datetime")
    @Expose public String dateTime;
    @SerializedName("business_id")
    @Expose public String businessId;
    @SerializedName("business_name")
    @Expose public String businessName;
    @SerializedName("business_address")
    @Expose public String businessAddress;
    @SerializedName("business_contact_name")
    @Expose public String businessContactName;
    @SerializedName("business_contact_phone")
    @Expose public String businessContactPhone;
    @SerializedName("business_logo")
    @Expose public String businessLogo;
    @SerializedName("customer_mobile")
    @Expose public String customerMobile;
    @SerializedName("customer_name")
    @Expose public String customerName;
    @SerializedName("RetailerId")
    @Expose public String retailerId;
    /**
     * A status code string that OrderListAdapter compares against "0", "1" and "2"; the field
     * keeps its JSON key as its name.
     */
    @SerializedName("is_order_confirmed_by_rest")
    @Expose public String is_order_confirmed_by_rest;
    @SerializedName("orderTotal")
    @Expose public String orderTotal;
    @SerializedName("totalLolaltyPointRedeemed")
    @Expose public String totalLolaltyPointRedeemed;
    @SerializedName("tax")
    @Expose public String tax;
    @SerializedName("deliveryRate")
    @Expose public String deliveryRate;
    @SerializedName("user_id")
    @Expose public String userId;
    @SerializedName("address")
    @Expose public String address;
    @SerializedName("OverAllBusinessRate")
    @Expose public RatingDto rating;

    /**
     * In OrderListAdapter, its product and service rates decide whether a delivered order shows
     * rating bars or a review prompt.
     */
    @SerializedName("customer_review")
    @Expose public OrderRatingDto customerRating;
    @SerializedName("items")
    @Expose public ArrayList<ItemDto> items;
}
