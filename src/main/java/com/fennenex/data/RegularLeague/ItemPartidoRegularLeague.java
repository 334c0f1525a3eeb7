package com.fennenex.data.RegularLeague;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * One regular-league match of the league.php "partidos" list: its day (jornada) and both teams
 * with their score.
 */
public class ItemPartidoRegularLeague {

	private final int id;
	private final int jornada;
	private final EquipoPartido local;
	private final EquipoPartido visitante;

	public ItemPartidoRegularLeague(JSONObject json) {
		id = Data.getInstance(json).getInt("id").toInt();
		jornada = Data.getInstance(json).getInt("jornada").toInt();
		local = new EquipoPartido(Data.getInstance(json).getJSONObject("local").toJSONObject());
		visitante = new EquipoPartido(Data.getInstance(json).getJSONObject("visitante").toJSONObject());
	}

	public int getId() {
		return id;
	}

	public int getJornada() {
		return jornada;
	}

	public EquipoPartido getLocal() {
		return local;
	}

	public EquipoPartido getVisitante() {
		return visitante;
	}

	public boolean isUserJugando(int userId) {
		return local.getId() == userId || visitante.getId() == userId;
	}

	/**
	 * The opponent of this user: the away team when the user plays at home, the home team
	 * otherwise.
	 */
	public EquipoPartido getRival(int userId) {
		return local.getId() == userId ? visitante : local;
	}

	/**
	 * A team in a match.
	 */
	public static class EquipoPartido {
		private final int id;
		private final int id_franquicia;
		private final String nombre;
		private final int puntos;
		private final int position_anterior;
		private final int visibilityType;

		public EquipoPartido(JSONObject json) {
			id = Data.getInstance(json).getInt("id").toInt();
			id_franquicia = Data.getInstance(json).getInt("id_franquicia").toInt();
			nombre = Data.getInstance(json).getString("nombre").toString();
			puntos = Data.getInstance(json).getInt("puntos").toInt();
			position_anterior = Data.getInstance(json).getInt("posicion_anterior").toInt();
			visibilityType = Data.getInstance(json).getInt("vip_visibility_type").toInt();
		}

		public int getId() {
			return id;
		}

		public int getId_franquicia() {
			return id_franquicia;
		}

		public String getNombre() {
			return nombre;
		}

		public int getPuntos() {
			return puntos;
		}

		/**
		 * League position before this match was played.
		 */
		public int getPosition_anterior() {
			return position_anterior;
		}

		public int getVisibilityType() {
			return visibilityType;
		}
	}

	/**
	 * Sorts by day, then by id.
	 */
	public static class ComparadorPartidoRegularLeague implements Comparator<ItemPartidoRegularLeague> {
		@Override
		public int compare(ItemPartidoRegularLeague p1, ItemPartidoRegularLeague p2) {
			if (p1.getJornada() != p2.getJornada())
				return Integer.compare(p1.getJornada(), p2.getJornada());
			return Integer.compare(p1.getId(), p2.getId());
		}
	}
}
