package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A match of a tournament day: the home ("local") and away ("visitante") team with their
 * results.
 */
public class TorneoJornadaGame {

	private final TorneoJornadaTeamInfo local;
	private final TorneoJornadaTeamInfo visitor;

	public TorneoJornadaGame(JSONObject json) {
		local = new TorneoJornadaTeamInfo(Data.getInstance(json).getJSONObject("local").toJSONObject());
		visitor = new TorneoJornadaTeamInfo(Data.getInstance(json).getJSONObject("visitante").toJSONObject());
	}

	public TorneoJornadaTeamInfo getLocal() {
		return local;
	}

	public TorneoJornadaTeamInfo getVisitor() {
		return visitor;
	}

	/**
	 * A team in a tournament match. In the group phase "puntos" is the score of the match; in a
	 * play-off series "puntos_partidos" holds the score of each game played and "partidos_jugados"
	 * how many have been played. The ranking position is set by the screen.
	 */
	public static class TorneoJornadaTeamInfo {
		private final int id;
		private final int idTeam;
		private final String name;
		private final int points;
		private final int playedGames;
		private final int[] pointsOfPlayoffGames;
		private int position;

		public TorneoJornadaTeamInfo(JSONObject json) {
			id = Data.getInstance(json).getInt("id").toInt();
			idTeam = Data.getInstance(json).getInt("id_franquicia").toInt();
			name = Data.getInstance(json).getString("nombre").toString();
			points = Data.getInstance(json).getInt("puntos").toInt();
			playedGames = Data.getInstance(json).getInt("partidos_jugados").toInt();
			JSONArray array = Data.getInstance(json).getJSONArray("puntos_partidos").toJSONArray();
			pointsOfPlayoffGames = new int[array.length()];
			for (int i = 0; i < array.length(); i++)
				pointsOfPlayoffGames[i] = array.optInt(i);
			position = Data.getInstance(json).getInt("posicion").toInt();
		}

		public int getId() {
			return id;
		}

		public int getIdTeam() {
			return idTeam;
		}

		public String getName() {
			return name;
		}

		public int getPoints() {
			return points;
		}

		public int getPlayedGames() {
			return playedGames;
		}

		/**
		 * Score of the play-off game number game (1 for the first one); 0 for a game not played.
		 */
		public int getPointsOfPlayoffGame(int game) {
			if (game < 1 || game > pointsOfPlayoffGames.length)
				return 0;
			return pointsOfPlayoffGames[game - 1];
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
