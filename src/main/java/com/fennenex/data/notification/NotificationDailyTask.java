package com.fennenex.data.notification;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * Daily-task notification. The tasks are loaded into DailyTaskController from "datos" before this
 * is built; here only the number of current tasks is kept for the notification line.
 */
public class NotificationDailyTask extends NotificationBase
{
	private static final long serialVersionUID = -2987313520932760375L;
	private int numTasks;

	public NotificationDailyTask(JSONObject json)
	{
		super(json);
		numTasks = Data.getInstance(json).getJSONObject("datos").getJSONArray("current").toJSONArray().length();
	}

	public int getNumTasks() {
		return numTasks;
	}
}
