package com.fennenex.data.notification;

import org.json.JSONObject;

/**
 * Mission notification. The missions themselves are loaded into MissionController from the same
 * "datos" before this is built, so only the common fields are kept here.
 */
public class NotificationMision extends NotificationBase
{
	private static final long serialVersionUID = -4172618923391657010L;

	public NotificationMision(JSONObject json)
	{
		super(json);
	}
}
