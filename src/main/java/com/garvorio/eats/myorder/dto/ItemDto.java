/*
 * Holds one ordered item as Gson maps it from JSON, each field taken from its @SerializedName key;
 * quantity and both prices stay strings, which OrderDetailItemListAdapter shows as text or parses.
 */
package com.garvorio.eats.myorder.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemDto implements Serializable {
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("category_path")
    @Expose
    public String categoryPath;
    @SerializedName("item_name")
    @Expose
    public String itemName;
    @SerializedName("food_desc")
    @Expose
    public String foodDesc;
    @SerializedName("food_pic")
    @Expose
    public String foodPic;
    @SerializedName("food_type")
    @Expose
    public String foodType;
    @SerializedName("quantity")
    @Expose
    public String quantity;
    /**
     * The per-unit price comes from the single_quantity_price key.
     */
    @SerializedName("single_quantity_price")
    @Expose
    public String itemSinglePrice;
    @SerializedName("item_total_price")
    @Expose
    public String itemTotalPrice;
}
