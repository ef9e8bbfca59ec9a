/*
 * Gson model of a reply with an error block and an "OrderItems" array. The Java field name differs
 * from that JSON key, so the @SerializedName value must stay "OrderItems" if the field is renamed.
 */
package com.garvorio.eats.myorder.dto.response;

import com.garvorio.user.dto.ErrorDetailsDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrdersSingleDetailsResult implements Serializable {

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;

    @SerializedName("OrderItems")
    @Expose
    private ArrayList<MyOrderSingleDetails> myOrderSingleDetails;

    public ArrayList<MyOrderSingleDetails> getMyOrderSingleDetails() {
        return myOrderSingleDetails;
    }
}
