package com.fennenex.data.game.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of a played match ("resumen"), parsed by Gson: whether the user won, and per team
 * ("local" / "visitante", the same keys as the match data) the points, the points of each
 * quarter (overtimes after the fourth), the MVP and the players' statistics.
 */
public class GameResultBrief {

	public static final String TYPE_LOCAL = "local";
	public static final String TYPE_AWAY = "visitante";

	@Expose
	@SerializedName("victoria")
	private int victory;

	@Expose
	@SerializedName(TYPE_LOCAL)
	private TeamBrief local;

	@Expose
	@SerializedName(TYPE_AWAY)
	private TeamBrief away;

	public boolean isVictory() {
		return victory == 1;
	}

	private TeamBrief team(String type) {
		TeamBrief team = TYPE_AWAY.equals(type) ? away : local;
		return team == null ? new TeamBrief() : team;
	}

	public int getPoints(String type) {
		return team(type).points;
	}

	public int getMvp(String type) {
		return team(type).mvp;
	}

	/**
	 * Points of the quarter (1 for the first); -1 for a quarter not played, such as an overtime
	 * that did not happen.
	 */
	public int getQuarterPoints(String type, int quarter) {
		List<Integer> quarters = team(type).quarters;
		if (quarters == null || quarter < 1 || quarter > quarters.size() || quarters.get(quarter - 1) == null)
			return -1;
		return quarters.get(quarter - 1);
	}

	public List<GameResultBriefPlayerInfo> getTeamStats(String type) {
		List<GameResultBriefPlayerInfo> stats = team(type).stats;
		return stats == null ? new ArrayList<>() : stats;
	}

	static class TeamBrief {
		@Expose
		@SerializedName("puntos")
		int points;

		@Expose
		@SerializedName("mvp")
		int mvp;

		@Expose
		@SerializedName("cuartos")
		List<Integer> quarters;

		@Expose
		@SerializedName("stats")
		List<GameResultBriefPlayerInfo> stats;
	}
}
