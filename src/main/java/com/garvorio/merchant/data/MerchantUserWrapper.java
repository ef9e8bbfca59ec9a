/*
 * Gson wrapper that maps the MerchantAppLoginResult key of a login response onto a
 * MerchantLoginResultDto.
 */
package com.garvorio.merchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantUserWrapper implements Serializable {

    @SerializedName("MerchantAppLoginResult")
    @Expose
    public MerchantLoginResultDto merchantLoginResultDto;

}
