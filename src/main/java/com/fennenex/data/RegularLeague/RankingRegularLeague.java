/*
 * Holds one team's line of a league standing, read once from JSON. RegularLeague builds a list of
 * these for each of the regular, semifinal and final standings and finds a team's line by its id.
 */
package com.fennenex.data.RegularLeague;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * A team's line in one of the league standings (regular season, semifinals or final).
 */
public class RankingRegularLeague {

	private final int id;
	private final int id_franquicia;
	private final String nombre;
	private final int position;
	private final int wins;
	private final int lossed;

	/**
	 * The server's Spanish keys "posicion", "ganados" and "perdidos" fill position, wins and
	 * lossed.
	 */
	public RankingRegularLeague(JSONObject json) {
		id = Data.getInstance(json).getInt("id").toInt();
		id_franquicia = Data.getInstance(json).getInt("id_franquicia").toInt();
		nombre = Data.getInstance(json).getString("nombre").toString();
		position = Data.getInstance(json).getInt("posicion").toInt();
		wins = Data.getInstance(json).getInt("ganados").toInt();
		lossed = Data.getInstance(json).getInt("perdidos").toInt();
	}

	/**
	 * RegularLeague's team lookups match on this value.
	 */
	public int getId() {
		return id;
	}

	public int getId_franquicia() {
		return id_franquicia;
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * Taken from the server as sent, not from the line's place in its list.
	 */
	public int getPosition() {
		return position;
	}

	public int getWins() {
		return wins;
	}

	public int getLossed() {
		return lossed;
	}
}
