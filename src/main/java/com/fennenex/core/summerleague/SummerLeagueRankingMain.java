/*
 * Builds the summer league ranking tables in code once the activity is created. It sets the header
 * and conference labels, then fills each conference table. Each table gets a header row and one
 * row per franchise with its position, wins, losses and winning percentage. Rows are plain
 * LinearLayouts of weighted TextViews, not adapter-backed lists, and are rebuilt only when
 * onActivityCreated runs.
 */
package com.fennenex.core.summerleague;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.RankingLiga;
import com.fennenex.db.Database;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Full franchise ranking of the summer league, one table per conference (1 east, 2 west), from the
 * ranking stored by Liga.updateRankingFranquicia, ordered by wins. The user's franchise is
 * highlighted in its team colour.
 */
public class SummerLeagueRankingMain extends CommonFragment implements FranchiseBattle {

	/**
	 * loadConference binds these values as strings against the conference column of the stored
	 * ranking.
	 */
	private static final int CONFERENCE_EAST = 1;
	private static final int CONFERENCE_WEST = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.summer_league_ranking_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// getView is null when no view was created, and then nothing is filled.
		if (view == null) return;

		// The franchise id may be missing from Config.equipos; the title then gets an empty
		// acronym instead of failing.
		Equipo own = Config.equipos.get(Config.id_franquicia);
		((TextView) view.findViewById(R.id.cabecera_02_tv_titulo)).setText(
				Lang.get(R.string.league_completeRanking, own != null ? own.getAcronimo() : ""));
		((TextView) view.findViewById(R.id.summer_league_ranking_main_tv_east)).setText(Lang.get("summer_league", "east"));
		((TextView) view.findViewById(R.id.summer_league_ranking_main_tv_west)).setText(Lang.get("summer_league", "west"));

		fillConference((LinearLayout) view.findViewById(R.id.summer_league_ranking_main_ll_east), CONFERENCE_EAST);
		fillConference((LinearLayout) view.findViewById(R.id.summer_league_ranking_main_ll_west), CONFERENCE_WEST);
	}

	private List<RankingLiga> loadConference(int conference) {
		List<RankingLiga> list = new ArrayList<>();
		// The query uses one bound selection argument and orders rows by wins, highest first. The
		// order of ties is left to the database.
		Cursor c = Database.db.getRankingFranquicia("conference=?", new String[]{String.valueOf(conference)}, "wins DESC");
		// A null cursor gives an empty list, so the table then shows only its header row.
		if (c == null) return list;
		if (c.moveToFirst()) {
			do {
				list.add(new RankingLiga(c));
			} while (c.moveToNext());
		}
		// Each RankingLiga is built from the cursor's current row, so the cursor can be closed
		// once all rows are read.
		c.close();
		return list;
	}

	private void fillConference(LinearLayout table, int conference) {
		// Clearing first keeps rows from doubling when the table is filled again.
		table.removeAllViews();
		Context context = table.getContext();
		table.addView(createRow(context, Lang.get(R.string.classification_pos), Lang.get(R.string.classification_pg),
				Lang.get(R.string.classification_pp), Lang.get(R.string.classification_victoryPercentage), false));

		List<RankingLiga> ranking = loadConference(conference);
		// Ranks follow the query order, so the third row is labelled "3. ".
		for (int i = 0; i < ranking.size(); i++) {
			RankingLiga fila = ranking.get(i);
			// Ids 27 and 28 are not in Config.equipos; they carry their own name.
			Equipo equipo = Config.equipos.get(fila.getId());
			// The row's own long name is used for ids 27 and 28 and for any id missing from
			// Config.equipos.
			String name = (equipo != null && fila.getId() != 27 && fila.getId() != 28) ? equipo.getNombre() : fila.getName_long();
			// The percentage is rounded to three decimals; 0.66666 becomes 666.66, rounds to 667
			// and is shown as 0.667.
			table.addView(createRow(context, (i + 1) + ". " + name,
					Functions.formatearNumero(fila.getWins()),
					Functions.formatearNumero(fila.getLosses()),
					Math.round(fila.getPct() * 1000f) / 1000f + "",
					fila.getId() == Config.id_franquicia));
		}
	}

	private LinearLayout createRow(Context context, String name, String wins, String losses, String pct, boolean own) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		String[] texts = {name, wins, losses, pct};
		// With a width of 0, LinearLayout splits the row by weight, giving the name 4 of 7 parts
		// and each number 1 part.
		float[] weights = {4f, 1f, 1f, 1f};
		for (int i = 0; i < texts.length; i++) {
			TextView tv = new TextView(context);
			tv.setText(texts[i]);
			// Only the row passed with own set to true gets the team colour, and the header row
			// never does.
			if (own) tv.setTextColor(Functions.getColorPrincipalTeam());
			row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weights[i]));
		}
		return row;
	}
}
