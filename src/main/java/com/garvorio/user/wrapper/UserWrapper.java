/*
 * Gson model that exposes the object under the custLoginResult JSON key as a public field.
 */
package com.garvorio.user.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.CustLoginResultDto;

import java.io.Serializable;

public class UserWrapper implements Serializable {
    @Expose
    @SerializedName("custLoginResult")
    public CustLoginResultDto custLoginResult;
}
