/*
 * One row of transaction history parsed by Gson: the sale amount, a transaction id and the date
 * text that the list adapter reformats.
 */
package com.garvorio.eats.mytransaction.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionHistoryListDto implements Serializable {

    @SerializedName("SaleAmount")
    @Expose
    public Float saleAmount;

    @SerializedName("SIRTransID")
    @Expose
    public Integer sirTransID;
   
    @SerializedName("TransactionDate")
    @Expose
    public String transactionDate;
}
