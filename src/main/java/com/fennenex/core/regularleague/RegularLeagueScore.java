/*
 * Lists the user's regular-season matches, taken from the shared RegularLeague and filtered to
 * those the user plays, and scrolls to the next day. onActivityCreated sets the header and
 * background, builds the adapter and loads the list. The play listener asks league.php for the
 * last match, marks the previous day as seen, and then either opens MatchDetails or, on an error
 * reply, redraws the list. updateDataDay either scrolls to a day or, for -1, reloads the whole
 * league before redrawing.
 */
package com.fennenex.core.regularleague;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.adapters.PartidosAdapter;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.data.Config;
import com.fennenex.lib.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;

import java.util.ArrayList;

/**
 * The user's matches of the regular season, one per day (PartidosAdapter draws played, pending
 * and future ones). The last played match not seen yet offers "play", which asks league.php
 * (op=last_match) for it and opens MatchDetails. After a match MainActivity calls
 * updateDataDay(-1), which reloads the league.
 */
public class RegularLeagueScore extends CommonFragment {

	private PartidosAdapter adapter;

	private final View.OnClickListener oclPlay = v -> new ConnectToServerAsyncTask().execute(new Connect_Holder(
			Config.config_regular_season_url + "league.php",
			"op=last_match&id=" + Usuario.getInstance().getUserId() + "&id_planet=" + Usuario.getInstance().getPlanetId(),
			2,
			null,
			() -> {
				// The reply can arrive after the fragment has left its activity; without one there
				// is no context to save to and nothing to switch.
				if (getActivity() == null) return;
				// Either way the previous day counts as seen.
				RegularLeague.getInstance().setAnteriorJorandaVista(getActivity().getApplicationContext());
				// On an error reply the list is redrawn at the next day instead of opening the
				// match.
				if (ErrorManager.getInstance().check(receivedData)) {
					loadPartidos(RegularLeague.getInstance().getProxima_jornada());
					return;
				}
				// On success the raw reply is handed to MatchDetails, shown through
				// miInterfaz.cambiarDeFragment.
				miInterfaz.cambiarDeFragment(MatchDetails.newInstance(receivedData));
			}));

	public View.OnClickListener getOclPlay() {
		return oclPlay;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.regular_league_score, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getView() == null) return;

		((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("regular_season", "regular_season_tit"));
		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.regular_league_score_iv_background), BackgroundDownloader.Section.League);

		adapter = new PartidosAdapter(getActivity(), getMisPartidos(), this);
		((ListView) getView().findViewById(R.id.regular_league_score_lv)).setAdapter(adapter);
		loadPartidos(RegularLeague.getInstance().getProxima_jornada());
	}

	private ArrayList<ItemPartidoRegularLeague> getMisPartidos() {
		ArrayList<ItemPartidoRegularLeague> misPartidos = new ArrayList<>();
		int userId = Usuario.getInstance().getUserId();
		ArrayList<ItemPartidoRegularLeague> partidos = RegularLeague.getInstance().getPartidos();
		// Without league data the list starts empty rather than failing.
		if (partidos == null) return misPartidos;
		for (ItemPartidoRegularLeague partido : partidos) {
			if (partido.isUserJugando(userId))
				misPartidos.add(partido);
		}
		return misPartidos;
	}

	/**
	 * Redraws the list and scrolls to the given day (1-based).
	 */
	private void loadPartidos(int day) {
		// Does nothing before onActivityCreated has built the adapter or after the view is gone,
		// so an early updateDataDay is dropped.
		if (getView() == null || adapter == null) return;
		adapter.updatePartidos(getMisPartidos());
		adapter.notifyDataSetChanged();
		ListView lv = getView().findViewById(R.id.regular_league_score_lv);
		// Scrolls to the first match of that day; if no match has it, the list position is left
		// unchanged.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getJornada() == day) {
				lv.setSelection(i);
				break;
			}
		}
	}

	/**
	 * day -1 reloads the league from league.php (op=dame_datos) and shows the next day; any other
	 * value shows that day with the data already held.
	 */
	public void updateDataDay(int day) {
		if (day != -1) {
			loadPartidos(day);
			return;
		}
		// The user's name is URL-encoded so spaces or symbols cannot break the query string.
		new ConnectToServerAsyncTask(true).execute(new Connect_Holder(
				Config.config_regular_season_url + "league.php",
				"op=dame_datos&id=" + Usuario.getInstance().getUserId()
						+ "&server=" + Config.config_id_servidor
						+ "&franquicia=" + Config.id_franquicia
						+ "&nombre=" + Uri.encode(Usuario.getInstance().getNombre())
						+ "&id_planet=" + Usuario.getInstance().getPlanetId(),
				2,
				null,
				() -> {
					// An error reply leaves the held league and the list as they were.
					if (ErrorManager.getInstance().check(receivedData)) return;
					// The datos object of the reply replaces the shared league data before the
					// list is redrawn at its next day.
					RegularLeague.getInstance().updateRegularLeague(Data.getInstance(receivedData).getJSONObject("datos").toJSONObject());
					loadPartidos(RegularLeague.getInstance().getProxima_jornada());
				}));
	}
}
