/*
 * Gson unwraps the notification list reply from its "NotificationListResult" key, leaving the
 * field null when that key is absent.
 */
package com.garvorio.directory.notification.wrapper;

import com.garvorio.directory.notification.dto.NotificationListResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationListResultWrapper implements Serializable {

    @SerializedName("NotificationListResult")
    @Expose
    public NotificationListResult notificationListResult;
}
