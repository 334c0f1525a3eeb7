/*
 * Builds the rows by hand into the given layout. setRanking merges top10 and userRivals through
 * buildRows, inflates one ranking item per merged entry, styles it in fillRow and wires taps to
 * the listener. fillRow styles each row by its list index and its ranking position. The user's row
 * is recognised in both methods by comparing the entry id with Usuario's user id, so it gets team
 * colours and no click handler. Nothing is kept between calls.
 */
package com.fennenex.core.dailycontext;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the ranking of a finished daily contest into a LinearLayout: the top 10, then the rows
 * around the user when the user is not among them. Tapping another manager's row asks for his
 * players; an optional last row opens the contest prizes.
 */
public class DailyContestEventRankingFinalizadoAdapter {

	/**
	 * Alternating row backgrounds, chosen by even or odd list index, not by ranking position.
	 */
	private static final int COLOR_PAR = Color.parseColor("#2f2f30");
	private static final int COLOR_IMPAR = Color.parseColor("#242424");
	/**
	 * Background of the position cell for places 1 to 3.
	 */
	private static final int COLOR_TOP = Color.parseColor("#909090");

	/**
	 * Implemented by the screen: usuarioElegido receives the tapped manager's entry, and
	 * showPrices receives the tap on the prizes row.
	 */
	public interface DailyContestEventRankingListener {
		void usuarioElegido(DailyContestRanking.DailyContestRankingPosition user);

		void showPrices();
	}

	/**
	 * Clears layRanking and adds one row per position. With showPricesRow a last row opens the
	 * prizes of the event.
	 */
	public void setRanking(DailyContestRanking ranking, DailyContestData.EventData evento,
						   final DailyContestEventRankingListener listener, boolean showPricesRow,
						   LinearLayout layRanking) {
		// When either argument is null nothing is cleared, so the previous rows stay.
		if (layRanking == null || ranking == null) return;
		layRanking.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(layRanking.getContext());

		List<DailyContestRanking.DailyContestRankingPosition> rows = buildRows(ranking);
		for (int i = 0; i < rows.size(); i++) {
			final DailyContestRanking.DailyContestRankingPosition player = rows.get(i);
			View row = inflater.inflate(R.layout.item_daily_contest_ranking, layRanking, false);
			fillRow(row, player, i);
			// The user's own row gets no click handler, and neither does any row when listener is
			// null.
			if (player.id != Usuario.getInstance().getUserId() && listener != null)
				row.setOnClickListener(v -> listener.usuarioElegido(player));
			layRanking.addView(row);
		}

		// The prizes row reuses the ranking item with an empty position and empty points. Its only
		// use is the tap, so it is left out when there is no listener.
		if (showPricesRow && listener != null) {
			View row = inflater.inflate(R.layout.item_daily_contest_ranking, layRanking, false);
			((TextView) row.findViewById(R.id.item_daily_contest_ranking_tv_pos)).setText("");
			((TextView) row.findViewById(R.id.item_daily_contest_ranking_tv_name)).setText(Lang.get("daily_contest", "premio"));
			((TextView) row.findViewById(R.id.item_daily_contest_ranking_tv_coins)).setText("");
			row.setOnClickListener(v -> listener.showPrices());
			layRanking.addView(row);
		}
	}

	/**
	 * The top 10 followed by the user's rivals that are not already in it.
	 */
	private List<DailyContestRanking.DailyContestRankingPosition> buildRows(DailyContestRanking ranking) {
		List<DailyContestRanking.DailyContestRankingPosition> rows = new ArrayList<>();
		if (ranking.top10 != null) rows.addAll(ranking.top10);
		if (ranking.userRivals != null) {
			for (DailyContestRanking.DailyContestRankingPosition rival : ranking.userRivals) {
				boolean repeated = false;
				for (DailyContestRanking.DailyContestRankingPosition top : rows) {
					// Rivals match rows by id and server together, so one id on two servers counts
					// as two managers. Example: top10 at positions 1 to 10 and rivals at 9, 10 and
					// 11 give 11 rows.
					if (top.id == rival.id && top.server == rival.server) {
						repeated = true;
						break;
					}
				}
				if (!repeated) rows.add(rival);
			}
		}
		// Order is top10 first, then the remaining rivals in their order.
		return rows;
	}

	private void fillRow(View row, DailyContestRanking.DailyContestRankingPosition player, int index) {
		TextView tvPos = row.findViewById(R.id.item_daily_contest_ranking_tv_pos);
		TextView tvName = row.findViewById(R.id.item_daily_contest_ranking_tv_name);
		TextView tvCoins = row.findViewById(R.id.item_daily_contest_ranking_tv_coins);
		View vName = row.findViewById(R.id.item_daily_contest_ranking_name);
		View vCoins = row.findViewById(R.id.item_daily_contest_ranking_coins);

		tvPos.setText(Functions.formatearNumero(player.position));
		tvName.setText(player.name);
		tvCoins.setText(Functions.formatearNumero(player.points));

		// index is the list position, so colours keep alternating even where positions jump from
		// the top 10 to the rivals.
		int background = index % 2 == 0 ? COLOR_PAR : COLOR_IMPAR;
		vName.setBackgroundColor(background);
		vCoins.setBackgroundColor(background);
		tvPos.setBackgroundColor(background);
		tvName.setTextColor(Color.WHITE);
		tvCoins.setTextColor(Color.WHITE);

		if (player.position <= 3) {
			tvPos.setBackgroundColor(COLOR_TOP);
			tvPos.setTextColor(Color.parseColor("#2f2f2f"));
		} else {
			tvPos.setTextColor(Color.WHITE);
		}

		// The user's row overrides the zebra and podium colours with the team colour. Only the
		// name and position cells change; the points cell keeps its zebra background and white
		// text.
		if (player.id == Usuario.getInstance().getUserId()) {
			int colorTeam = Functions.getColorPrincipalTeam();
			int colorTeamContrast = Functions.getColorContrastePrincipalTeam();
			vName.setBackgroundColor(colorTeam);
			tvPos.setBackgroundColor(colorTeam);
			tvName.setTextColor(colorTeamContrast);
			tvPos.setTextColor(colorTeamContrast);
		}
	}
}
