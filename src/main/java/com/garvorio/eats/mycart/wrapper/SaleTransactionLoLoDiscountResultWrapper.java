/*
 * Wraps the discount sale result under a key of the same name, so Gson parses the outer reply
 * object and exposes the inner result.
 */
package com.garvorio.eats.mycart.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.eats.mycart.dto.SaleTransactionLoLoDiscountResult;

import java.io.Serializable;

public class SaleTransactionLoLoDiscountResultWrapper implements Serializable {

    @SerializedName("SaleTransactionLoLoDiscountResult")
    @Expose
    public SaleTransactionLoLoDiscountResult saleTransactionLoLoDiscountResult;

}
