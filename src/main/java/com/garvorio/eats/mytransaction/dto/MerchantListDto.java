/*
 * Describes a merchant entry from a JSON merchant list and provides a synthetic "All" entry.
 */
package com.garvorio.eats.mytransaction.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantListDto implements Serializable {

    @SerializedName("Merchant_Trading_Name")
    @Expose
    public String merchantTradingName;

    @SerializedName("RetailerID")
    @Expose
    public Integer retailerID;
    @SerializedName("Merchantstatus")
    @Expose
    public String merchantstatus;

    /**
     * Builds an entry that is not from the server, with the name "All" and retailer id 0; its
     * status stays null.
     */
    public static MerchantListDto all(){
        MerchantListDto merchantListDto =new MerchantListDto();
        merchantListDto.merchantTradingName = "All";
        // 00 is an octal literal whose value is 0.
        merchantListDto.retailerID = 00;
        return merchantListDto;
    }
}
