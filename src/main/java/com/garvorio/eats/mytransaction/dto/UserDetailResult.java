/*
 * Collects every result block that a user details response may contain, each under its own JSON
 * key. Gson fills only the members whose keys appear in a given response and leaves the rest null,
 * so callers check the block they expect, along with status, msg and ErrorDetails, before using
 * it.
 */
package com.garvorio.eats.mytransaction.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.mall.transfertokens.dto.TransferLTFriendResult;
import com.garvorio.user.dto.ChangePasswordResultDto;
import com.garvorio.user.dto.ErrorDetailsDto;
import com.garvorio.user.dto.ForgotPasswordResultDto;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetailResult implements Serializable {

    @SerializedName("MerchantListResult")
    @Expose
    public ArrayList<MerchantListDto> merchantList;

    @SerializedName("TransactionDashboardResult")
    @Expose
    public DashBoardAPIResult dashBoardAPIResult;

    @SerializedName("CustomerBalanceEnquiryResult")
    @Expose
    public CustomerBalanceEnquiryData customerBalanceEnquiryData;

    @SerializedName("TransactionHistoryListResult")
    @Expose
    public ArrayList<TransactionHistoryListDto> transactionHistoryList;

    @SerializedName("ViewTransactionList")
    @Expose
    public ArrayList<TransactionDetailDto> viewTransactionDetail;


    @SerializedName("ForgotPasswordResult")
    @Expose
    public ForgotPasswordResultDto forgotPasswordResultDto;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("msg")
    @Expose
    public String msg;

    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;


    /**
     * The JSON key "UserDashboardByRequestForDetails" is mapped to a ChangePasswordResultDto.
     */
    @SerializedName("UserDashboardByRequestForDetails")
    @Expose
    public ChangePasswordResultDto changePasswordResultDto;

    @SerializedName("TransferLTFriendResult")
    @Expose
    public TransferLTFriendResult transferLTFriendResults;

}
