package com.fennenex.data;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reputation of the user.
 */
public class Reputacion {

	/**
	 * The reputation reward of the login reply ("reputacion" node): the category reached and the
	 * cash, coins and players it gives. Passed on to MainActivity in the intent, so it is
	 * Serializable.
	 */
	public static class ReputacionRecompensa implements Serializable {
		private static final long serialVersionUID = 3921157264417830519L;

		private final int categoria;
		private final long cash;
		private final int coins;
		private final ArrayList<Integer> jugadores = new ArrayList<>();

		public ReputacionRecompensa(JSONObject json) {
			categoria = Data.getInstance(json).getInt("categoria").toInt();
			cash = Data.getInstance(json).getLong("cash").toLong();
			coins = Data.getInstance(json).getInt("escudos").toInt();
			// Each player is given by its id, either as a number or as an object with "id".
			JSONArray array = Data.getInstance(json).getJSONArray("jugadores").toJSONArray();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jugador = array.optJSONObject(i);
				int id = jugador != null ? jugador.optInt("id") : array.optInt(i);
				if (id != 0)
					jugadores.add(id);
			}
		}

		public int getCategoria() {
			return categoria;
		}

		public long getCash() {
			return cash;
		}

		public int getCoins() {
			return coins;
		}

		public int getNumJugadores() {
			return jugadores.size();
		}

		/**
		 * Whether this player came with the reward.
		 */
		public boolean isPlayerRecompensa(int idJugador) {
			return jugadores.contains(idJugador);
		}
	}
}
