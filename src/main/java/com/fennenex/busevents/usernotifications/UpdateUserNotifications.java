/*
 * Describes one scheduled notification: an id, when it fires, and its title and text.
 * CommonActivity.onEvent receives it and either cancels the alarm with this id or schedules it
 * with the calendar, title and description. Only notificationId has no setter, so the id stays
 * fixed while the other fields may be changed before posting.
 */
package com.fennenex.busevents.usernotifications;

import java.util.Calendar;

public class UpdateUserNotifications {
	
	private String notificationId;
	private Calendar calendar;
	private String title;
    private String description;
	private boolean hasToCancel;

	
	public UpdateUserNotifications(String id, Calendar calendar, String title, String description) {
		this.notificationId = id;
		this.calendar = calendar;
        this.title = title;
        this.description = description;
		// New instances always mean "schedule". Call setHasToCancel(true) before posting so the
		// receiver cancels the alarm with this id instead.
		hasToCancel = false;

	}
	
	public String getNotificationId() {
		return notificationId;
	}
	
	
	public Calendar getCalendar() {
		return calendar;
	}
	
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasToCancel() {
		return hasToCancel;
	}
	
	public void setHasToCancel(boolean hasToCancel) {
		this.hasToCancel = hasToCancel;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
