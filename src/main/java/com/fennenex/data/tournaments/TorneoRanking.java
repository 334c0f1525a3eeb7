/*
 * Builds a standing from a JSON array, one TorneoRankingTeam per element in array order, read
 * whole or by index.
 */
package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;

/**
 * A tournament standing, in position order.
 */
public class TorneoRanking {

	private final TorneoRankingTeam[] teams;

	public TorneoRanking(JSONArray json) {
		// A null array gives an empty, non-null teams array.
		JSONArray array = json == null ? new JSONArray() : json;
		teams = new TorneoRankingTeam[array.length()];
		for (int i = 0; i < array.length(); i++)
			teams[i] = new TorneoRankingTeam(Data.getInstance(array).getJSONObject(i).toJSONObject());
	}

	public TorneoRankingTeam[] getTeams() {
		return teams;
	}

	/**
	 * Null outside the standing.
	 */
	public TorneoRankingTeam getTeam(int index) {
		// Index 3 on a three-team standing returns null instead of throwing.
		if (index < 0 || index >= teams.length)
			return null;
		return teams[index];
	}
}
