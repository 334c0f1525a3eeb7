/*
 * Builds the user's division table once, when the activity is created. The code collects the
 * distinct team ids from both sides of every regular-league match, looks up each id's ranking
 * entry and sorts the entries by position into the shared standings list. A list adapter reads
 * that list directly to draw one row per entry. Each row is four weighted text cells built in code
 * and recycled when possible. Only the user's own row is recoloured.
 */
package com.fennenex.core.regularleague;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RankingRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Standings of the user's regular-season division: every team met in the season's matches, with
 * its position, wins and losses, ordered by position. The user's row is drawn in the division
 * colour.
 */
public class RegularLeagueStandings extends CommonFragment {

	/**
	 * Written only by loadStandings and read by the adapter, which keeps no copy of its own, so
	 * the list must be filled before the adapter is attached.
	 */
	private final List<RankingRegularLeague> standings = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.regular_league_standings, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an inflated view there is nothing to fill, so the title, background and list are
		// all skipped.
		if (getView() == null) return;

		((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("regular_season", "regular_season_tit"));
		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.regular_league_standings_iv_background), BackgroundDownloader.Section.League);

		// Runs before setAdapter so the adapter's first getCount already sees the filled list.
		loadStandings();
		((ListView) getView().findViewById(R.id.regular_league_standings_lv)).setAdapter(new StandingsAdapter());
	}

	/**
	 * Rebuilds the list from the league's matches: match ids are gathered first, then each ranking
	 * entry is looked up, then everything is sorted.
	 */
	private void loadStandings() {
		// Cleared first so that a second call replaces the rows instead of adding them again.
		standings.clear();
		RegularLeague league = RegularLeague.getInstance();
		// A set, so a team that plays several matches is listed once; for matches A–B and A–C the
		// ids are {A, B, C}.
		Set<Integer> ids = new HashSet<>();
		// With no matches the list stays empty and the table shows no rows.
		if (league.getPartidos() != null) {
			for (ItemPartidoRegularLeague partido : league.getPartidos()) {
				if (partido.getLocal() != null) ids.add(partido.getLocal().getId());
				if (partido.getVisitante() != null) ids.add(partido.getVisitante().getId());
			}
		}
		for (Integer id : ids) {
			RankingRegularLeague rank = league.getRankRegularLeague(id);
			// Ids with no ranking entry are left out of the table.
			if (rank != null) standings.add(rank);
		}
		// HashSet iteration order is unspecified, so this ascending sort by position is the only
		// thing that fixes the row order; positions 3, 1, 2 come out as 1, 2, 3.
		Collections.sort(standings, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
	}

	private class StandingsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return standings.size();
		}

		@Override
		public RankingRegularLeague getItem(int position) {
			return standings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the ranking id, which is the same value getView compares against the
			// user id.
			return standings.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row only if it is a LinearLayout, the type createRow builds;
			// otherwise a fresh four-cell row is made.
			LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : createRow(parent.getContext());
			RankingRegularLeague rank = standings.get(position);
			// The order must match the four cells of createRow: position, name, wins, losses.
			String[] texts = {
					Functions.formatearNumero(rank.getPosition()),
					rank.getNombre(),
					Functions.formatearNumero(rank.getWins()),
					Functions.formatearNumero(rank.getLossed())
			};
			// A row is the user's when its ranking id equals the user id.
			boolean own = rank.getId() == Usuario.getInstance().getUserId();
			// The colour is set on every bind, not only for the user's row, so a recycled row
			// never keeps the division colour from an earlier entry; other rows get opaque white.
			int color = own ? RegularLeague.getColorDivision(parent.getContext(), RegularLeague.getInstance().getDivision()) : 0xffffffff;
			for (int i = 0; i < texts.length; i++) {
				TextView tv = (TextView) row.getChildAt(i);
				tv.setText(texts[i]);
				tv.setTextColor(color);
			}
			return row;
		}

		private LinearLayout createRow(Context context) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// The cells have zero width, so space is shared by weight: the name gets 4/7 of the
			// row and each number 1/7.
			float[] weights = {1f, 4f, 1f, 1f};
			for (float weight : weights)
				row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
			return row;
		}
	}
}
