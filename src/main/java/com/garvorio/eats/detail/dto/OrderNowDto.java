/*
 * Gathers what an order-now reply carries: business details, food item groups, cart entries, a tax
 * percentage and a delivery charge.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.scanpay.dto.BusinessDetailInfo;
import com.garvorio.eats.mycart.dto.CartDetailDto;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderNowDto implements Serializable {


    @Expose
    @SerializedName("BusinessDetails")
    public ArrayList<BusinessDetailInfo> businessDetails;

    @Expose
    @SerializedName("FoodItemsDetails")
    public ArrayList<BusinessDetailFoodItemsForEatsDto> foodMenus;

    @Expose
    @SerializedName("CartDetails")
    public ArrayList<CartDetailDto> cartDetails;

    /**
     * Both this and the delivery charge arrive as strings, so any arithmetic needs parsing first;
     * a missing key leaves the field null.
     */
    @Expose
    @SerializedName("TaxPercentage")
    public String taxPercentage;

    @Expose
    @SerializedName("DeliveryCharge")
    public String deliveryCharge;


}
