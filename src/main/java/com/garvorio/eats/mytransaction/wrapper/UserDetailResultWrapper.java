/*
 * Unwraps the outer JSON object by mapping its single key to the UserDetailResult that holds the
 * actual result blocks.
 */
package com.garvorio.eats.mytransaction.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.mytransaction.dto.UserDetailResult;

import java.io.Serializable;

public class UserDetailResultWrapper implements Serializable {

    @SerializedName("UserDashboardByRequestForDetailsResult")
    @Expose
    public UserDetailResult userDetailResult;
}
