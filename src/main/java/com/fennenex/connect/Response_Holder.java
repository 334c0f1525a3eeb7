package com.fennenex.connect;

import org.json.JSONObject;

/**
 * Result of one ConnectToServerAsyncTaskMaster request: status 0 with the parsed reply, or -1
 * with {"error": raw last response} when the transport or the parse failed.
 */
public class Response_Holder {

	private int status;
	private JSONObject response;

	public Response_Holder(int status, JSONObject response) {
		this.status = status;
		this.response = response;
	}

	public int getStatus() {
		return status;
	}

	public JSONObject getResponse() {
		return response;
	}
}
