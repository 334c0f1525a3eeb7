package com.fennenex.data.dailycontest;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ranking of a finished daily contest ("DailyContest" node): the top ten ("top10") and the
 * users around the user ("rivales").
 */
public class DailyContestRanking {

	public ArrayList<DailyContestRankingPosition> top10;
	public ArrayList<DailyContestRankingPosition> userRivals;

	public DailyContestRanking(JSONObject json) {
		top10 = parse(Data.getInstance(json).getJSONArray("top10").toJSONArray());
		userRivals = parse(Data.getInstance(json).getJSONArray("rivales").toJSONArray());
	}

	private static ArrayList<DailyContestRankingPosition> parse(JSONArray array) {
		ArrayList<DailyContestRankingPosition> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			list.add(new DailyContestRankingPosition(Data.getInstance(array).getJSONObject(i).toJSONObject()));
		return list;
	}

	/**
	 * A user's line: the user id, the world (server) it plays in, the name, the position and the
	 * points.
	 */
	public static class DailyContestRankingPosition {
		public int id;
		public int server;
		public String name;
		public int position;
		public int points;

		public DailyContestRankingPosition(JSONObject json) {
			id = Data.getInstance(json).getInt("id").toInt();
			server = Data.getInstance(json).getInt("server").toInt();
			name = Data.getInstance(json).getString("nombre").toString();
			position = Data.getInstance(json).getInt("posicion").toInt();
			points = Data.getInstance(json).getInt("puntos").toInt();
		}
	}
}
