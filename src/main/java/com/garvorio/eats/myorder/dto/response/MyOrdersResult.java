/*
 * Gson model of a reply that carries an error block and a "MyOrders" array of MyOrders entries;
 * either field is null when its key is missing from the JSON.
 */
package com.garvorio.eats.myorder.dto.response;

import com.garvorio.user.dto.ErrorDetailsDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrdersResult implements Serializable {

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("MyOrders")
    @Expose
    private ArrayList<MyOrders> myOrders;

    public ArrayList<MyOrders> getMyOrders() {
        return myOrders;
    }
}
