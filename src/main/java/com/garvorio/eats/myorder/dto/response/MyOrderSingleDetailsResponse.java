/*
 * Gson unwraps a single order's detail reply from its "UserDashboardByRequestForDetailsResult"
 * key, leaving the result null when the key is absent.
 */
package com.garvorio.eats.myorder.dto.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyOrderSingleDetailsResponse {

    @SerializedName("UserDashboardByRequestForDetailsResult")
    @Expose
    private MyOrdersSingleDetailsResult myOrdersSingleDetailsResult;

    public MyOrdersSingleDetailsResult getMyOrdersSingleDetailsResult() {
        return myOrdersSingleDetailsResult;
    }
}
