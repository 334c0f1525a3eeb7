/*
 * Shows the summer league days and the games of the selected day. onActivityCreated loads every
 * calendar game into partidos, ordered by game time. It then loads the days into a ScoresAdapter
 * and selects the first day with an unfinished game. Tapping a day calls selectDay, which rebuilds
 * the game rows from partidos filtered by that day's game number. Days and games are linked only
 * through that number, and both loads run once per onActivityCreated.
 */
package com.fennenex.core.summerleague;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.adapters.ScoresAdapter;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.data.SummerLeague.Scores;
import com.fennenex.db.Database;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * The summer league calendar: every game day (from the stored calendar), and the games of the
 * selected day with their scores once finished, or "live" while being played. It opens on the
 * first day whose games are not finished yet.
 */
public class SummerLeagueScores extends CommonFragment implements FranchiseBattle {

	private ScoresAdapter adapter;
	/**
	 * Holds every game of the calendar; findFirstOpenDay and selectDay read it. The field is
	 * final, so loadPartidos clears and refills it rather than replacing it.
	 */
	private final List<CalendarioLiga> partidos = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.summer_league_scores, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.summerSeason_summerHashtag));

		// partidos must be loaded, and the adapter created, before findFirstOpenDay runs, because
		// it reads both.
		loadPartidos();
		adapter = new ScoresAdapter(loadDays());
		ListView lvDays = view.findViewById(R.id.summer_league_scores_lv_days);
		lvDays.setAdapter(adapter);
		lvDays.setOnItemClickListener((parent, v, position, id) -> selectDay(position));

		selectDay(findFirstOpenDay());
	}

	private ArrayList<Scores> loadDays() {
		ArrayList<Scores> list = new ArrayList<>();
		Cursor c = Database.db.getScoresCalendar();
		if (c == null) return list;
		if (c.moveToFirst()) {
			do {
				// Same column order as getScoresCalendar: game, date, time, mktime, plays, round.
				list.add(new Scores(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getInt(4) == 1, c.getInt(5)));
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	private void loadPartidos() {
		partidos.clear();
		// No selection is applied, and rows are sorted by game time, so a day's games appear in
		// start order.
		Cursor c = Database.db.queryCalendario(null, "game_mktime ASC", null);
		if (c == null) return;
		if (c.moveToFirst()) {
			do {
				partidos.add(new CalendarioLiga(c));
			} while (c.moveToNext());
		}
		c.close();
	}

	private int findFirstOpenDay() {
		List<Scores> days = adapter.getList();
		for (int i = 0; i < days.size(); i++) {
			for (CalendarioLiga partido : partidos) {
				// A day is open as soon as any game with its number is not finished. If day 1 is
				// all finished and day 2 has a game being played, index 1 is returned.
				if (partido.getGame() == days.get(i).getGame() && partido.getEstadoPartido() != CalendarioLiga.ESTADO_TERMINADO)
					return i;
			}
		}
		// When every day is finished, the last day is chosen; with no days the result is -1, which
		// selectDay ignores.
		return days.isEmpty() ? -1 : days.size() - 1;
	}

	private void selectDay(int position) {
		// This guard covers the -1 from findFirstOpenDay, taps beyond the list and a fragment
		// whose view is already gone.
		if (position < 0 || position >= adapter.getCount() || getView() == null) return;
		adapter.setSelectedItem(position);
		int game = adapter.getList().get(position).getGame();

		LinearLayout llGames = getView().findViewById(R.id.summer_league_scores_ll_games);
		// Clearing first makes switching days replace the game rows instead of appending to them.
		llGames.removeAllViews();
		for (CalendarioLiga partido : partidos) {
			if (partido.getGame() == game)
				llGames.addView(createGameRow(llGames.getContext(), partido));
		}
	}

	private View createGameRow(Context context, CalendarioLiga partido) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);

		String result;
		// A finished game shows its score, a game being played shows the live text, and any other
		// state shows the versus text.
		switch (partido.getEstadoPartido()) {
			case CalendarioLiga.ESTADO_TERMINADO:
				result = Functions.formatearNumero(partido.getHome_pts()) + " - " + Functions.formatearNumero(partido.getVisitor_pts());
				break;
			case CalendarioLiga.ESTADO_JUGANDO:
				result = Lang.get(R.string.league_liveNow);
				break;
			default:
				result = Lang.get(R.string.home_regular_league_vs);
				break;
		}

		String[] texts = {teamName(partido.getId_team_home()), result, teamName(partido.getId_team_visitor())};
		// The team names take 3 of 8 parts each and the result takes 2, with widths split by
		// weight.
		float[] weights = {3f, 2f, 3f};
		// The row is highlighted when the user's franchise plays on either side.
		boolean own = partido.getId_team_home() == Config.id_franquicia || partido.getId_team_visitor() == Config.id_franquicia;
		for (int i = 0; i < texts.length; i++) {
			TextView tv = new TextView(context);
			tv.setText(texts[i]);
			if (own) tv.setTextColor(Functions.getColorPrincipalTeam());
			row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weights[i]));
		}
		return row;
	}

	private String teamName(int teamId) {
		Equipo equipo = Config.equipos.get(teamId);
		// An id missing from Config.equipos gives an empty name instead of failing.
		return equipo != null ? equipo.getNombre() : "";
	}
}
