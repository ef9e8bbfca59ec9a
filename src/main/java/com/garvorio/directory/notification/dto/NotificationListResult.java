/*
 * Mirrors a JSON response as Gson reads it: a status string, the nested notification lists and any
 * error details.
 */
package com.garvorio.directory.notification.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvorio.user.dto.ErrorDetailsDto;

import java.io.Serializable;

public class NotificationListResult implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * Gson matches keys by case, so Notifications must be capitalised in the JSON, unlike status.
     */
    @Expose
    @SerializedName("Notifications")
    public NotificationListDto list;

    @Expose
    @SerializedName("ErrorDetails")
    public ErrorDetailsDto errorDetails;
}
