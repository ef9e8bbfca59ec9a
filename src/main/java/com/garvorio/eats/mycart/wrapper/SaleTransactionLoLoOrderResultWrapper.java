/*
 * Wraps the order sale result under a key of the same name, and Gson leaves the field null when
 * that key is absent.
 */
package com.garvorio.eats.mycart.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.mycart.dto.SaleTransactionLoLoOrderResult;

import java.io.Serializable;

public class SaleTransactionLoLoOrderResultWrapper implements Serializable {

    @SerializedName("SaleTransactionLoLoOrderResult")
    @Expose
    public SaleTransactionLoLoOrderResult saleTransactionLoLoOrderResult;

}
