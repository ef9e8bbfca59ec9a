/*
 * Shows notification settings as checkboxes bound to a caller's list. The caller sets the
 * listener, and the listener decides what a tap changes. A row's tick mirrors user_saved only as
 * of its last bind, so after toggling an item the caller must update that item and notify the
 * adapter for the row to redraw correctly.
 */
package com.garvorio.directory.notification.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.directory.notification.dto.NotificationDetailDto;

import java.util.ArrayList;

/**
 * Notification settings: a row per notification, ticked when the user has it on ("user_saved" = "1"); a tap
 * asks the listener to toggle it.
 */
public class DirectoryNotificationAdapter extends RecyclerView.Adapter<DirectoryNotificationAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * The caller's list is kept, not copied, so changes the caller makes to it show after a notify
     * call.
     */
    private final ArrayList<NotificationDetailDto> notificationList;
    /**
     * Must be set before any row can be tapped; the click lambda calls it with no null check.
     */
    private OnItemClickListener onClickListener;

    public DirectoryNotificationAdapter(Activity activity, ArrayList<NotificationDetailDto> notificationList) {
        this.activity = activity;
        this.notificationList = notificationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.cb_notification.setText(notificationList.get(position).notification);
        // Only the exact string "1" ticks the box; null, "0" or any other value leaves it
        // unticked.
        holder.cb_notification.setChecked("1".equals(notificationList.get(position).user_saved));
        // Captures the position at bind time. A CheckBox flips its own tick on a click before this
        // runs, so the listener must keep the data in step.
        holder.cb_notification.setOnClickListener(view -> onClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView), so itemView is already set when
         * findViewById runs here.
         */
        CheckBox cb_notification = itemView.findViewById(R.id.cb_notification);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
