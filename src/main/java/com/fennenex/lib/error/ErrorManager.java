package com.fennenex.lib.error;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * Tells whether a server reply is an error. Only the check is done here; the dialogs are shown by
 * com.fennenex.error.ErrorHandler.
 */
public class ErrorManager {

	private static ErrorManager instance;

	private ErrorManager() { }

	public static synchronized ErrorManager getInstance() {
		if (instance == null)
			instance = new ErrorManager();
		return instance;
	}

	/**
	 * @return true when there is no reply or its "status" is not 0 (0 = OK; e.g. -7 closed game,
	 * -8 outdated app, -5 jobs error, 3 not enough cash).
	 */
	public boolean check(JSONObject json) {
		if (json == null)
			return true;
		return Data.getInstance(json).getInt("status").toInt() != 0;
	}
}
