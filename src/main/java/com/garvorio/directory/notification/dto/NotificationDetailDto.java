/*
 * Gson-mapped notification entry in which each field is a String bound by @SerializedName. The
 * fragment reads id and type from it to build the notify request.
 */
package com.garvorio.directory.notification.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDetailDto implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("notification")
    public String notification;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("set_for")
    public String set_for;

    @Expose
    @SerializedName("user_saved")
    public String user_saved;

}
