/*
 * Gson response wrapper that holds one nested orders result; unlike the status-change wrapper, it
 * implements Serializable.
 */
package com.garvorio.eats.myorder.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOrdersResponse implements Serializable {

    @SerializedName("UserDashboardByRequestForDetailsResult")
    @Expose
    private MyOrdersResult myOrdersResult;

    public MyOrdersResult getMyOrdersResult() {
        return myOrdersResult;
    }

    public void setMyOrdersResult(MyOrdersResult myOrdersResult) {
        this.myOrdersResult = myOrdersResult;
    }

}
