/*
 * Pairs the business details of an order with its payment figures, read by Gson from the
 * BusinessDetails and PaymentDetails keys.
 */
package com.garvorio.eats.detail.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.directory.scanpay.dto.BusinessDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentOrderDto implements Serializable {


    @Expose
    @SerializedName("BusinessDetails")
    public ArrayList<BusinessDetailInfo> businessDetails;

    @Expose
    @SerializedName("PaymentDetails")
    public PaymentDTO paymentDto;
}
