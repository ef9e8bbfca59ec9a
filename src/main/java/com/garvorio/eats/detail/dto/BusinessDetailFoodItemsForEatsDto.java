/*
 * Groups the food items of one menu for a business, with the items read from the JSON array
 * FoodItems into a list of FoodMenuDto.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessDetailFoodItemsForEatsDto implements Serializable {


    @Expose
    @SerializedName("BusinessId")
    public String businessId;

    @Expose
    @SerializedName("foodMenuId")
    public String foodMenuId;

    @Expose
    @SerializedName("menuName")
    public String menuName;

    @Expose
    @SerializedName("purpose")
    public String purpose;

    /**
     * Stays null when the FoodItems key is absent.
     */
    @Expose
    @SerializedName("FoodItems")
    public List<FoodMenuDto> items;
}
