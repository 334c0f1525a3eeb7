package com.fennenex.connect;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Synchronous requests for the interactors (they already run on ThreadExecutor). Same transport
 * as ConnectToServerAsyncTaskMaster: NetUtils.doConnect against Config.gameURL, a form body, and
 * the session ticket (plus debug=1 in debuggable builds) appended to it.
 */
public class Connect {

	private static Connect instance;

	private Connect() { }

	public static synchronized Connect getInstance() {
		if (instance == null)
			instance = new Connect();
		return instance;
	}

	/**
	 * Posts params (may be null) to path and returns the reply text.
	 *
	 * @throws IOException when no reply arrives (NetUtils gives up and returns null)
	 */
	public String execute(String path, Map<String, String> params) throws IOException {
		byte[] reply = NetUtils.doConnect(path, buildPost(params));
		if (reply == null)
			throw new IOException("No response from " + path);
		return new String(reply, "UTF-8");
	}

	/**
	 * k=v pairs joined with '&', each URL-encoded, then the ticket as in the async path: "ticket="
	 * with no params, "&ticket=" otherwise, nothing when Config.ticket is empty.
	 */
	static String buildPost(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder post = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (post.length() > 0)
					post.append('&');
				post.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=')
					.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		if (Config.ticket.length() > 0)
			post.append(post.length() == 0 ? "ticket=" : "&ticket=").append(Config.ticket);
		if (Compatibility.debuggable)
			post.append("&debug=1");
		return post.toString();
	}
}
