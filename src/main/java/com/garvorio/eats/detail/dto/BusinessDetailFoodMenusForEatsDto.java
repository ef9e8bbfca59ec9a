/*
 * Describes a business's food menu with a declared item count and a nested list of item groups,
 * all bound by Gson.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessDetailFoodMenusForEatsDto implements Serializable {


    @Expose
    @SerializedName("id")
    public String id;

    /**
     * The JSON key biz_user_id is bound to this field.
     */
    @Expose
    @SerializedName("biz_user_id")
    public String userId;

    @Expose
    @SerializedName("menu_item_name")
    public String menuName;

    @Expose
    @SerializedName("purpose")
    public String purpose;

    /**
     * Read as a number, not checked against the size of items, and left at 0 when the key is
     * absent.
     */
    @Expose
    @SerializedName("totalItems")
    public int totalItems;

    @Expose
    @SerializedName("items")
    public ArrayList<BusinessDetailFoodItemsForEatsDto> items;
}
