package com.fennenex.busevents.alarm;

/**
 * Asks CommonActivity to re-apply the stored alarms of one notification type; notificationId is
 * the type id.
 */
public class UpdatePendingAlarm {

    private String notificationId;

    public UpdatePendingAlarm(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }
}
