/*
 * Gson model whose single field takes the object found under the UserDashboardDetailsResult key of
 * a response.
 */
package com.garvorio.user.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.MyAccountResult;

import java.io.Serializable;

public class MyAccountResultWrapper implements Serializable {

    @Expose
    @SerializedName("UserDashboardDetailsResult")
    public MyAccountResult myAccountResult;
}
