/*
 * Gson model of a login reply, carrying a message, a status string, the user's details and error
 * details, each read from the JSON key named in its annotation.
 */
package com.garvorio.user.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustLoginResultDto implements Serializable {
    @SerializedName("msg")
    @Expose
    public String message;
    /**
     * The user part reuses UserBasicInfo, whose alternate names let one class read several key
     * spellings.
     */
    @SerializedName("LoginDetails")
    @Expose
    public UserBasicInfo userBasicInfos;
    @SerializedName("ErrorDetails")
    @Expose
    public ErrorDetailsDto errorDetails;
    @SerializedName("status")
    @Expose
    public String status;
}
