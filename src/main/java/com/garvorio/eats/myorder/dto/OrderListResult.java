/*
 * Gson maps a response's status, its Details array into a list of OrderDetailDto, and ErrorDetails
 * into an ErrorDetailsDto.
 */
package com.garvorio.eats.myorder.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListResult implements Serializable {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("Details")
    @Expose
    public ArrayList<OrderDetailDto> detail;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
}
