/*
 * DailyContest loads the day's contests from the server and draws them as rows in one container.
 * loadDatos posts DailyContest/getData. On a clean reply it rebuilds the contests field from
 * DailyContest.contests and calls showContests. showContests empties the container and, for each
 * contest in server order, adds a header row from createContest and then one row from createEvent
 * for each of its events. listListener is handed to DailyContestDetalleFinalizado, so that screen
 * can ask for a redraw from the contests already held, without a new request.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.dailycontext.DailyContestDetalleFinalizado;
import com.fennenex.core.dailycontext.DailyContestPrizes;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily contest hub: the contests of the day (DailyContest/getData → DailyContest.contests) with
 * their state and countdown and, for each of its events, the entry cost, users, jackpot and the
 * user's position. An event's prizes open in a popup; a finished event the user entered opens its
 * final ranking (DailyContestDetalleFinalizado), which calls back when a prize is collected.
 */
public class DailyContest extends CommonFragment {

	/**
	 * Told when the data of a contest shown by the hub has changed (a prize was collected).
	 */
	public interface DataContestListCallback {
		void setDataChanged();
	}

	/**
	 * Filled only by loadDatos and read by showContests. Each successful reply replaces its whole
	 * content.
	 */
	private final List<DailyContestData> contests = new ArrayList<>();

	/**
	 * Redraws from the contests list as it is held; it makes no server call.
	 */
	private final DataContestListCallback listListener = this::showContests;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.daily_contest, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.daily_contest_tv_titulo)).setText(Lang.get(R.string.section_dailyContest));
		// Back closes this screen. Reload repeats the same request as the first load.
		view.findViewById(R.id.daily_contest_iv_back).setOnClickListener(v -> miInterfaz.finishFragment());
		view.findViewById(R.id.daily_contest_iv_reload).setOnClickListener(v -> loadDatos());

		loadDatos();
	}

	private void loadDatos() {
		// The callback reads the server reply from receivedData, which this fragment inherits.
		new ConnectToServerAsyncTask().execute(new Connect_Holder("DailyContest/getData", "", 2, null, () -> {
			// On an error the method returns, so the previous contests and rows stay on screen.
			if (ErrorManager.getInstance().check(receivedData)) return;
			JSONObject dailyContest = receivedData.optJSONObject("DailyContest");
			// A missing DailyContest object or contests array gives null. The list is then cleared
			// and the empty label shows.
			JSONArray lista = dailyContest != null ? dailyContest.optJSONArray("contests") : null;

			// Entries that are not JSON objects are skipped. Example: an array of object, string,
			// object gives two contests.
			contests.clear();
			if (lista != null) {
				for (int i = 0; i < lista.length(); i++) {
					JSONObject contest = lista.optJSONObject(i);
					if (contest != null) contests.add(new DailyContestData(contest));
				}
			}
			showContests();
		}));
	}

	private void showContests() {
		View view = getView();
		if (view == null) return;

		// The empty label is shown only when no contest was parsed.
		view.findViewById(R.id.daily_contest_tv_vacio).setVisibility(contests.isEmpty() ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.daily_contest_tv_vacio)).setText(Lang.get("daily_contest", "no_contests"));

		LinearLayout container = (LinearLayout) view.findViewById(R.id.daily_contest_ll_contests);
		// Removing the old rows first keeps reloads and listener redraws from piling up duplicate
		// rows.
		container.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (DailyContestData contest : contests) {
			container.addView(createContest(inflater, container, contest));
			for (DailyContestData.EventData event : contest.events)
				container.addView(createEvent(inflater, container, contest, event));
		}
	}

	private View createContest(LayoutInflater inflater, ViewGroup parent, DailyContestData contest) {
		View item = inflater.inflate(R.layout.item_daily_contest, parent, false);
		((TextView) item.findViewById(R.id.item_daily_contest_tv_nombre)).setText(contest.name);

		String estado;
		// The state text is chosen in order: live, then finished, then processing, and otherwise
		// the countdown. Example: a countdown of -5 seconds is clamped to 0 before formatting.
		if (contest.isLive()) estado = Lang.get(R.string.league_liveNow);
		else if (contest.isFinalizado()) estado = Lang.get(R.string.section_dailycontestfinalizado);
		else if (contest.isProcesando()) estado = Lang.get(R.string.regularSeason_processingGameDay);
		else estado = Functions.getFormattedTextFromSecs(Math.max(0, contest.getCountdown()));
		((TextView) item.findViewById(R.id.item_daily_contest_tv_estado)).setText(estado);
		return item;
	}

	private View createEvent(LayoutInflater inflater, ViewGroup parent, final DailyContestData contest, final DailyContestData.EventData event) {
		View item = inflater.inflate(R.layout.item_daily_contest_event, parent, false);
		((TextView) item.findViewById(R.id.item_daily_contest_event_tv_coste)).setText(Functions.formatearNumero(event.cost));
		((TextView) item.findViewById(R.id.item_daily_contest_event_tv_usuarios)).setText(event.active_users + "/" + event.max_users);
		((TextView) item.findViewById(R.id.item_daily_contest_event_tv_bote)).setText(Functions.formatearNumero(event.jackpot));

		TextView tvPosicion = (TextView) item.findViewById(R.id.item_daily_contest_event_tv_posicion);
		// Position and points appear only for events the user entered; other events hide the row.
		if (event.isInscrito()) {
			tvPosicion.setVisibility(View.VISIBLE);
			tvPosicion.setText(event.position + " · " + Functions.formatearNumero(event.points) + " " + Lang.get(R.string.game_points));
		} else {
			tvPosicion.setVisibility(View.GONE);
		}

		TextView tvPremios = (TextView) item.findViewById(R.id.item_daily_contest_event_tv_premios);
		tvPremios.setText(Lang.get(R.string.teamInfo_prize));
		// The prizes popup is offered for every event, whatever its state.
		tvPremios.setOnClickListener(v -> DailyContestPrizes.showPrizes(event, miInterfaz));

		// A finished contest the user took part in shows its final ranking (and the prize to
		// collect, when there is one).
		TextView tvVer = (TextView) item.findViewById(R.id.item_daily_contest_event_tv_ver);
		if (contest.isFinalizado() && event.isInscrito()) {
			tvVer.setVisibility(View.VISIBLE);
			// The button reads collect when the event has a prize to collect, and go otherwise.
			tvVer.setText(Lang.get(event.tengoPremioRecogible() ? R.string.common_collect : R.string.common_go));
			// The final-ranking screen gets the contest, the event and listListener, and opens
			// with the same four slide animations as the other hubs.
			tvVer.setOnClickListener(v -> miInterfaz.cambiarDeFragment(
					new DailyContestDetalleFinalizado(contest, event, listListener), true,
					R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq,
					R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq));
		} else {
			tvVer.setVisibility(View.GONE);
		}
		return item;
	}
}
