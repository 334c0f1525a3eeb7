/*
 * Wraps NetUtils.doConnect and org.json parsing, returning null whenever no JSON can be had.
 * Results pass through static fields shared by all callers, and lastResponse keeps the last raw
 * body received.
 */
package com.fennenex.connect;

import com.fennenex.compat.Compatibility;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

public class JSON {

	private static final String TAG = "#JSON#";

	public static String lastResponse = "";
	private static JSONObject retParse, retConnect;
	private static byte[] bufConnect;

	public static JSONObject parse(String response)
	{
		if (response == null) 
			return null;
		retParse = null;
		try {
			// An empty body is read as an empty object, while invalid JSON is logged and yields
			// null.
			if (response.equals("")) response = "{}";
			retParse = new JSONObject(response);
		} catch (Exception e) {
			Functions.myLog("json_parse", response);
            if (Compatibility.debuggable) e.printStackTrace();
		}

		return retParse;
	}

	public static JSONObject connect(String URL) {
		return connect(URL, null);
	}

	public static JSONObject connect(String URL, String PostFields) {
		retConnect = null;
		bufConnect = null;

		try {
			bufConnect = NetUtils.doConnect(URL, PostFields);
			if (bufConnect != null) {
				String tmp = new String(bufConnect).intern();
				bufConnect = null;
				retConnect = parse(tmp);
				lastResponse = tmp;
				// If parse returned null, this call throws and the catch returns null, while
				// lastResponse already holds the body.
				Functions.myLog(TAG, retConnect.toString(4));
			}
		} catch (Exception e) {
            if (Compatibility.debuggable) e.printStackTrace();
		} catch (OutOfMemoryError e) {
            if (Compatibility.debuggable) e.printStackTrace();
			retConnect = null;
			System.gc();
		}
		
		return retConnect;
	}

}
