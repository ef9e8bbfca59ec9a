/*
 * Holds one food item of a menu as strings bound by Gson, plus a boolean flag.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FoodMenuDto implements Serializable {


    @Expose
    @SerializedName("foodMenuId")
    public String foodMenuId;

    @Expose
    @SerializedName("FoodItemId")
    public String foodItemId;

    @Expose
    @SerializedName("itemName")
    public String itemName;

    @Expose
    @SerializedName("foodDesc")
    public String foodDesc;

    @Expose
    @SerializedName("foodType")
    public String foodType;

    @Expose
    @SerializedName("mainPrice")
    public String mainPrice;

    @Expose
    @SerializedName("foodPic")
    public String foodPic;

    public boolean sheetOpen;


}
