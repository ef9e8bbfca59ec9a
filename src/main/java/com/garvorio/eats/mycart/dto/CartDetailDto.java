/*
 * Describes one cart line as Gson maps it from JSON: the owner, business, menu and item
 * identifiers, plus names, a description and a purpose, all kept as strings.
 */
package com.garvorio.eats.mycart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartDetailDto implements Serializable {

    @SerializedName("user_id")
    @Expose
    public String user_id;
    @SerializedName("BusinessId")
    @Expose
    public String businessId;
    @SerializedName("purpose")
    @Expose
    public String purpose;
    @SerializedName("FoodItemId")
    @Expose
    public String foodItemId;
    @SerializedName("foodMenuId")
    @Expose
    public String foodMenuId;
    /**
     * Quantity and rate arrive as strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("quantity")
    @Expose
    public String quantity;
    @SerializedName("rate")
    @Expose
    public String rate;
    @SerializedName("menuName")
    @Expose
    public String menuName;
    @SerializedName("itemName")
    @Expose
    public String itemName;
    @SerializedName("foodDesc")
    @Expose
    public String foodDesc;

}
