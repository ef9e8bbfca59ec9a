/*
 * Adds no behaviour of its own. The constructor passes the activity and the list to
 * DirectoryNotificationAdapter, and all behaviour is inherited from it.
 */
package com.garvorio.mall.notification.adapter;

import android.app.Activity;

import com.garvorio.directory.notification.adapter.DirectoryNotificationAdapter;
import com.garvorio.directory.notification.dto.NotificationDetailDto;

import java.util.ArrayList;

/**
 * Mall notification settings: the same rows as the local ones.
 */
public class MallNotificationAdapter extends DirectoryNotificationAdapter {

    public MallNotificationAdapter(Activity activity, ArrayList<NotificationDetailDto> notificationList) {
        super(activity, notificationList);
    }
}
