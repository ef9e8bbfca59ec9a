/*
 * Gson wrapper that unwraps the MerchantSaleTransactionResult key of a sale response into a
 * SaleDto.
 */
package com.garvorio.merchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaleWrapper implements Serializable {

    @SerializedName("MerchantSaleTransactionResult")
    @Expose
    public SaleDto saleDto;

}
