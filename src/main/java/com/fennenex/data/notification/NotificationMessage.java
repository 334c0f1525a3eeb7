package com.fennenex.data.notification;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * Message notification: the number of unread messages and the message shown in the popup, both
 * from "datos".
 */
public class NotificationMessage extends NotificationBase
{
	private static final long serialVersionUID = 2760745325880405914L;
	private int num_no_leidos;
	// JSONObject is not Serializable, so the message is kept as its text.
	private String message;

	public NotificationMessage(JSONObject json)
	{
		super(json);
		num_no_leidos = Data.getInstance(json).getJSONObject("datos").getInt("num_mensajes_no_leidos").toInt();
		message = Data.getInstance(json).getJSONObject("datos").getJSONObject("mensaje").toJSONObject().toString();
	}

	public int getNum_no_leidos() {
		return num_no_leidos;
	}

	public void setNum_no_leidos(int num_no_leidos) {
		this.num_no_leidos = num_no_leidos;
	}

	/**
	 * Never null: an empty object when there is no message.
	 */
	public JSONObject getMessage() {
		try {
			return new JSONObject(message);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public void setMessage(JSONObject message) {
		this.message = message == null ? "{}" : message.toString();
	}
}
