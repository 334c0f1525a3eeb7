package com.fennenex.busevents.alarm;

/**
 * Asks CommonActivity to cancel the scheduled alarm whose work tag is notificationId.
 */
public class UpdateCancelAlarm {

    private String notificationId;

    public UpdateCancelAlarm(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }
}
