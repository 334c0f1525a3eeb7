/*
 * Builds a day from a JSON array, one TorneoJornadaGame per element in array order, read whole or
 * by index.
 */
package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;

/**
 * A tournament day: its matches.
 */
public class TorneoJornada {

	private final TorneoJornadaGame[] games;

	public TorneoJornada(JSONArray json) {
		// A null array gives an empty, non-null games array.
		JSONArray array = json == null ? new JSONArray() : json;
		games = new TorneoJornadaGame[array.length()];
		for (int i = 0; i < array.length(); i++)
			games[i] = new TorneoJornadaGame(Data.getInstance(array).getJSONObject(i).toJSONObject());
	}

	public TorneoJornadaGame[] getGames() {
		return games;
	}

	/**
	 * Null outside the day's matches.
	 */
	public TorneoJornadaGame getGame(int index) {
		// Index 3 on a three-match day returns null instead of throwing.
		if (index < 0 || index >= games.length)
			return null;
		return games[index];
	}
}
