package com.fennenex.data.notification;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * Support notice: the text shown in the support popup, from "datos".
 */
public class NotificationSupport extends NotificationBase
{
	private static final long serialVersionUID = 7338529170412305216L;
	private String aviso;

	public NotificationSupport(JSONObject json)
	{
		super(json);
		aviso = Data.getInstance(json).getJSONObject("datos").getString("aviso").toString();
	}

	public String getAviso() {
		return aviso;
	}
}
