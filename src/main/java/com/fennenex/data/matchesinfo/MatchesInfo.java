package com.fennenex.data.matchesinfo;

import org.json.JSONObject;

/**
 * A player's match statistics as the server sends them, kept as JSON for the profile bars and
 * the local cache.
 */
public class MatchesInfo {

	private JSONObject matchesInfo;

	public MatchesInfo() {
	}

	public MatchesInfo(JSONObject matchesInfo) {
		this.matchesInfo = matchesInfo;
	}

	/**
	 * False when the reply carried no statistics.
	 */
	public boolean hasInfo() {
		return matchesInfo != null && matchesInfo.length() > 0;
	}

	public JSONObject getMatchesInfo() {
		return matchesInfo;
	}

	public void setMatchesInfo(JSONObject matchesInfo) {
		this.matchesInfo = matchesInfo;
	}
}
