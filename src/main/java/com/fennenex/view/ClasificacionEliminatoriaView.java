package com.fennenex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoJornada;
import com.fennenex.data.tournaments.TorneoJornadaGame;
import com.fennenex.tools.Functions;

/**
 * Play-off bracket of a tournament: one column per play-off round, from the first one played
 * (day "-7", sixteenths) to the final (day "-3"), each with its matches, a round still to be drawn with
 * "-" for its teams. A team shows the games
 * won in its series (or its score in a single game); the user's team is drawn in the
 * tournament's licence colour. currentDay tells an event tournament (1) from a regular one, and
 * an event draws in the user's team colour instead.
 */
public class ClasificacionEliminatoriaView extends LinearLayout {

	private static final int FIRST_ROUND = -7;
	private static final int FINAL_ROUND = -3;

	public ClasificacionEliminatoriaView(Context context) {
		super(context);
	}

	public ClasificacionEliminatoriaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Torneo torneo, int currentDay) {
		setOrientation(HORIZONTAL);
		removeAllViews();
		if (torneo == null) return;

		int highlight = currentDay == 1 ? Functions.getColorPrincipalTeam() : Functions.getColorPrincipalTeam(torneo.getLicence());
		int columnWidth = (int) Functions.convertDpToPixel(150);
		int pending = 0;
		for (int round = FIRST_ROUND; round <= FINAL_ROUND; round++) {
			TorneoJornada day = torneo.getDay(round);
			boolean drawn = day != null && day.getGames() != null;
			if (!drawn && pending == 0) continue;
			// A round not drawn yet shows its series with no teams, half as many as the round before.
			TorneoJornadaGame[] games = drawn ? day.getGames() : new TorneoJornadaGame[pending];
			pending = Math.max(1, games.length / 2);

			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(VERTICAL);
			column.setGravity(Gravity.CENTER_VERTICAL);
			for (TorneoJornadaGame game : games) {
				if (drawn && game == null) continue;
				LinearLayout cell = new LinearLayout(getContext());
				cell.setOrientation(VERTICAL);
				int margin = (int) Functions.convertDpToPixel(4);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, margin, margin, margin);
				cell.addView(teamRow(game == null ? null : game.getLocal(), game == null ? null : game.getVisitor(), highlight));
				cell.addView(teamRow(game == null ? null : game.getVisitor(), game == null ? null : game.getLocal(), highlight));
				column.addView(cell, lp);
			}
			addView(column, new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT));
		}
	}

	private TextView teamRow(TorneoJornadaGame.TorneoJornadaTeamInfo team, TorneoJornadaGame.TorneoJornadaTeamInfo rival, int highlight) {
		TextView tv = new TextView(getContext());
		tv.setSingleLine(true);
		int padding = (int) Functions.convertDpToPixel(2);
		tv.setPadding(padding, padding, padding, padding);
		if (team == null) {
			tv.setText("-");
			return tv;
		}
		tv.setText(team.getName() + "  " + result(team, rival));
		boolean mine = team.getId() == Usuario.getInstance().getUserId();
		tv.setBackgroundColor(mine ? highlight : Color.WHITE);
		tv.setTextColor(mine ? Color.WHITE : Color.BLACK);
		return tv;
	}

	/**
	 * Games won in the series, counted game by game against the rival; a single game (no series
	 * scores) shows the points.
	 */
	private static int result(TorneoJornadaGame.TorneoJornadaTeamInfo team, TorneoJornadaGame.TorneoJornadaTeamInfo rival) {
		if (team.getPlayedGames() <= 0 || rival == null) return team.getPoints();
		int won = 0;
		for (int game = 1; game <= team.getPlayedGames(); game++) {
			if (team.getPointsOfPlayoffGame(game) > rival.getPointsOfPlayoffGame(game)) won++;
		}
		return won;
	}
}
