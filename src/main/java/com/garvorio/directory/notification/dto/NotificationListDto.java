/*
 * Holds the push and email notification detail lists that Gson reads from one JSON object.
 */
package com.garvorio.directory.notification.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationListDto implements Serializable {

    /**
     * Gson matches the JSON key pushNotifications, not the field name.
     */
    @Expose
    @SerializedName("pushNotifications")
    public ArrayList<NotificationDetailDto> pushLists;

    @Expose
    @SerializedName("emailNotifications")
    public ArrayList<NotificationDetailDto> emailLists;

}
