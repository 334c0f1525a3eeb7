/*
 * Builds a roster list of Jugador from a JSON array and tallies offensive and defensive players as
 * each one is added; players can be found by id either in the built list or directly in raw JSON.
 */
package com.fennenex.data;

import java.util.ArrayList;

import org.json.JSONArray;

public class Plantilla extends ArrayList<Jugador> {
	private static final long serialVersionUID = -2325509312811174465L;
	private int offensivePlayers = 0;
	private int defensivePlayers = 0;
	
	public Plantilla(JSONArray array){
		if(array!=null && array.length()!=0){
			Jugador jugador = null;
			for(int i = 0; i < array.length(); i++){
				jugador = new Jugador(array.optJSONObject(i));
				add(jugador);
				jugador.setAlarma();
				//count players
				if(jugador.isOffensivePosition()) offensivePlayers++;
				else defensivePlayers++;
			}
		}
	}
	
	/**
	 * Returns a new Jugador for the first matching entry, or null.
	 */
	public static Jugador getJugadorPorId(JSONArray array, int id){
		if(array!=null && array.length()!=0){
			for(int i=0;i<array.length();i++){
				if(array.optJSONObject(i).optInt("id") == id)
					return new Jugador(array.optJSONObject(i));
			}
		}
		return null;
	}

	public Jugador getJugadorPorId(int id) {
		for(Jugador jugador : this){
			if(jugador.getId() == id)
				return jugador;
		}
		return null;
	}

	public int getOffensivePlayers() {
		return offensivePlayers;
	}

	public int getDefensivePlayers() {
		return defensivePlayers;
	}
	
}
