/*
 * Maps a Gson response whose only field, NewBalance, stays null when the JSON omits it.
 */
package com.garvorio.mall.transfertokens.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferLTFriendResult implements Serializable {
    @Expose
    @SerializedName("NewBalance")
    public Integer newBalance;
}
