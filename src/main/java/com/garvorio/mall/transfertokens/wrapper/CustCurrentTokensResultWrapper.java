/*
 * Matches the outer JSON object whose CustCurrentTokensLTResult key holds the nested balance
 * result, so Gson can parse the whole envelope in one call.
 */
package com.garvorio.mall.transfertokens.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.mall.transfertokens.dto.CustCurrentTokenResult;

import java.io.Serializable;

public class CustCurrentTokensResultWrapper implements Serializable {

    @Expose
    @SerializedName("CustCurrentTokensLTResult")
    public CustCurrentTokenResult custCurrentTokensLTResult;

}
