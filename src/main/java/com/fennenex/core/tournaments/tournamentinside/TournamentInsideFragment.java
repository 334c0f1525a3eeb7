/*
 * Shows one tournament's rounds as a list of match rows with a play bar, for both regular and
 * event tournaments. The argument bundle carries the tournament type, pack and tournament.
 * initializeFragment uses the type to pick a presenter, which then calls back through the view
 * methods to fetch data, play a day or open the map. loadRounds reads the tournament's current day
 * and sends negative knockout codes to the knockout view and everything else to the league or
 * group view. The selectedJornada and currentJornada fields are shared with PartidosAdapter and
 * decide which day is listed and how each row is drawn. After a day is played, a preview lists the
 * other results and puts the user's own match in the bottom bar, which opens MatchDetails; the
 * ranking overlay's callback closes the screen once a reward arrives.
 */
package com.fennenex.core.tournaments.tournamentinside;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Tienda;
import com.fennenex.core.dialogs.NoEnergyDialog;
import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.tournaments.TorneosRanking;
import com.fennenex.core.tournaments.tournamentinside.presenter.base.BaseTournamentInsideFragmentPresenter;
import com.fennenex.core.tournaments.tournamentinside.presenter.events.EventsTournamentInsideFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentinside.presenter.events.EventsTournamentInsideFragmentView;
import com.fennenex.core.tournaments.tournamentinside.presenter.regular.RegularTournamentInsideFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentinside.presenter.regular.RegularTournamentInsideFragmentView;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoJornada;
import com.fennenex.data.tournaments.TorneoJornadaGame;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.data.tournaments.TorneoRanking;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentInsideFragment extends EventGameModeBaseFragment implements RegularTournamentInsideFragmentView, EventsTournamentInsideFragmentView {
	/**
	 * Bundle keys written by newInstance and read back by loadArguments and obtainType.
	 */
	private static final String KEY_TOURNAMENT_TYPE = "key_tournament_type";
	private static final String KEY_PACK = "key_pack";
	private static final String KEY_TOURNAMENT = "key_tournament";
	/**
	 * Day currently on screen: positive for league or group days, negative for knockout codes. The
	 * arrow listeners change it, and PartidosAdapter.getView reads it on every bind.
	 */
	private int selectedJornada = 0;
	/**
	 * Tournament's current day as captured by the last league or group load. The adapter compares
	 * it with selectedJornada to choose between upcoming-match and result rows.
	 */
	private int currentJornada = 0;
	/**
	 * One adapter serves the whole screen. Each add call clears it and sets its preview and
	 * playoff flags for every row.
	 */
	private PartidosAdapter partidosAdapter = new PartidosAdapter();
	private BaseTournamentInsideFragmentPresenter presenter;
	private TorneoPack pack;
	private Torneo torneo;
	/**
	 * Starts true; rCheckTorneoEnd sets it to false once a reward is present.
	 */
	private boolean updateTorneos = true;

	/**
	 * The pack is serialised with Gson, but the tournament is stored through its toString.
	 * loadArguments parses that text with JSONObject, so Torneo.toString must produce JSON, and
	 * torneo must be non-null here.
	 */
	public static TournamentInsideFragment newInstance(int type, TorneoPack pack, Torneo torneo){
		TournamentInsideFragment tournamentInsideFragment=new TournamentInsideFragment();
		Gson gson=new Gson();

		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TOURNAMENT_TYPE, type);
		bundle.putString(KEY_PACK, gson.toJson(pack));
		bundle.putString(KEY_TOURNAMENT, torneo.toString());
		tournamentInsideFragment.setArguments(bundle);

		return tournamentInsideFragment;
	}

	@Override
	public int getEventGameId() {
		// With no host interface attached, 0 is returned as the event game id.
		if(miInterfaz == null) return 0;

		// The host must be a MainActivity. The id is taken only when the fragment it reports as
		// current is a TournamentMapFragment; any other fragment gives 0.
		final CommonFragment fragment = (CommonFragment) ((MainActivity) miInterfaz).getCurrentFragment();
		if(!(fragment instanceof TournamentMapFragment)) return 0;

		return ((TournamentMapFragment) fragment).getEventGameId();
	}

	@Override
	public void closeMapFragment() {
		// Closes the current fragment through the host without waiting for a transition.
		miInterfaz.finishFragmentImmediate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle _savedInstanceState) {
		View v = inflater.inflate(R.layout.torneos_inside, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle _savedInstanceState) {
		// The presenter is built before the super call, so obtainPresenter and
		// hasToShowEventsHeader already have it when the base class runs.
		initializeFragment();

		super.onActivityCreated(_savedInstanceState);
		
		if(getView() == null)
			return;

		// The adapter is attached before any data arrives; it stays empty until a day is loaded.
		ListView lvPartidos = (ListView) getView().findViewById(R.id.torneos_inside_lv);
		lvPartidos.setAdapter(partidosAdapter);
		
		// Relies on loadArguments having set both torneo and pack.
		loadTextos();

		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.torneos_iv_background),
				BackgroundDownloader.Section.Tournament);
		loadAd();

		// Runs last, so the list, texts and banner exist before the presenter starts asking the
		// view for data.
		presenter.initialize();
	}

	@Override
	protected EventGameModeBasePresenter obtainPresenter() {
		// Returns null if called before initializeFragment.
		return presenter;
	}

	private void initializeFragment(){
		loadArguments();
		// Type 1 is an event tournament
		if(obtainType() != 1){
			// Any type other than 1 gets the regular presenter, including the 0 that obtainType
			// returns when there are no arguments.
			presenter = new RegularTournamentInsideFragmentPresenterImpl(pack);
		}else{
			presenter = new EventsTournamentInsideFragmentPresenterImpl(pack, torneo);
		}
		// Links the presenter back to this fragment so it can call the view methods below.
		presenter.setView(this);
	}

	private void loadArguments(){
		// Without arguments, pack and torneo stay null.
		if (getArguments() == null) return;
		try{
			pack = new Gson().fromJson(getArguments().getString(KEY_PACK), TorneoPack.class);
			// Parse failures are printed and swallowed. The pack may already be set while torneo
			// stays null.
			torneo = new Torneo(new JSONObject(getArguments().getString(KEY_TOURNAMENT)));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void fetchRegularTournament() {
		// For regular tournaments, the presenter's fetch request is served by a full reload from
		// the server.
		loadData();
	}

	private int obtainType(){
		// getInt returns 0 when the key is absent, which selects the regular flow.
		if(getArguments() == null) return 0;
		return getArguments().getInt(KEY_TOURNAMENT_TYPE);
	}

	private void loadAd() {
		if (getView() == null)
			return;

		// The banner view is optional in the layout; if it is missing, no ad is requested.
		FMBanner ad = getView().findViewById(R.id.adview);
		if (ad == null)
			return;

		ad.loadAd(AdLocation.TOURNAMENTS);
	}

	public void loadData() {
		Runnable r = () -> {
			// The callback reads receivedData for the response. When ErrorManager reports an
			// error, it stops and the screen keeps its current state.
			if(ErrorManager.getInstance().check(receivedData))
				return;

			// Replaces the tournament with the server copy from datos.torneo before rerouting to
			// the right view.
			torneo = new Torneo(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject());

			loadRounds();
		};

		ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();
		// The request is built from torneo.getId(), so torneo must already be set, from the
		// arguments or an earlier load.
		Connect_Holder connectHolder = new Connect_Holder("torneos.php", "op=dame_datos&id_torneo="+torneo.getId(), 2, null, r);
		connectToServerAsyncTask.execute(connectHolder);
	}

	@Override
	public void loadRounds(Torneo torneo) {
		// The presenter hands over a fresh tournament; it replaces the field so that later arrow
		// clicks and plays use it.
		this.torneo = torneo;
		loadRounds();
	}

	private void loadRounds(){
		// Each reload jumps back to the tournament's current day and drops whatever day the user
		// had browsed to.
		selectedJornada = torneo.getCurrentDay();

		// Example: a current day of 3 or -2 goes to loadCurrentJornada, while -4 goes to the
		// knockout view.
		if(selectedJornada < 0 && selectedJornada != -2) {
			// Negative days are knockout rounds. -10 leaves the screen as it is. Every other
			// negative value goes to the knockout view; -2 goes to the group view.
			if(selectedJornada == -10) return;
			loadCurrentJornadaElim(torneo);
		}else loadCurrentJornada(torneo);
	}

	/**
	 * Maps the knockout codes -7 through -3 to localized round labels. Any other value gives an
	 * empty label, so the title then shows only the match number.
	 */
	private String getReferenciaElim(int _day) {
		switch(_day) {
			case -7:
				return Lang.get("torneos", "dieciseisavos_final");
			case -6:
				return Lang.get("torneos", "octavos_final");
			case -5:
				return Lang.get("torneos", "cuartos_final");
			case -4:
				return Lang.get("torneos", "semifinal");
			case -3:
				return Lang.get("torneos", "final");
			default:
				return "";
		}
	}

	private void loadCurrentJornada(final Torneo _torneo){
		if(_torneo == null)
			return;

		// Group-stage rendering applies only to type 2 tournaments on a positive day or on -2. A
		// type 2 tournament on day 0 or -1, and every other type, uses the league view.
		if(_torneo.getType() == 2 && (selectedJornada > 0 || selectedJornada == -2))
			loadCurrentJornadaChampionsFaseGrupos(_torneo);
		else
			loadCurrentJornadaLiga(_torneo);
	}
	
	/**
	 * Carga una jornada concreta de la Fase de Grupos de la CHAMPIONS
	 * @param _torneo
	 */
	private void loadCurrentJornadaChampionsFaseGrupos(final Torneo _torneo){
		if(getView() == null)
			return;

	    // When the current day is -2 and it is selected, day 6 is shown instead. Example:
	    // selectedJornada -2 becomes 6, so the title reads day 6 of the total and the next arrow
	    // hides if the total is 6.
	    if(_torneo.getCurrentDay() == -2)
	    	selectedJornada = (selectedJornada == -2) ?
	    			6 : selectedJornada;
		
		// The next arrow hides on the last day and the previous arrow hides on day 1. These
		// visibility rules are the only bounds on selectedJornada.
		if(selectedJornada == _torneo.getTotalDays()) getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
		else getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);
		
		if(selectedJornada > 1) getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
		else getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);

		((TextView) getView().findViewById(R.id.torneos_inside_tv_jornadanombre)).setText(Lang.get("comun", "jornada_de").replace("$$$", ""+selectedJornada)+" "+_torneo.getTotalDays());

		// No match list is rebuilt when the day is missing, but the buttons below are still wired.
		TorneoJornada jornada = _torneo.getDays() == null ? null : _torneo.getDay(selectedJornada);
		if(jornada != null && jornada.getGames() != null){
			// Captured before the adapter is filled, because getView compares selectedJornada with
			// it.
			currentJornada = _torneo.getCurrentDay();
			partidosAdapter.clear();
			// Uses the three-argument add, which also passes preview as false; each row then picks
			// upcoming or result styling from the day fields.
			partidosAdapter.add(jornada, _torneo.getRanking(), false);
			partidosAdapter.notifyDataSetChanged();
		}
		
		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				// Arrow clicks route back through loadCurrentJornada, so stepping can switch
				// between the group and league renderers if the day's sign changes.
				selectedJornada++;
				loadCurrentJornada(_torneo);
			}
		});
		
		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				selectedJornada--;
				loadCurrentJornada(_torneo);
			}
		});

		setColorButton(getView().findViewById(R.id.torneos_inside_tv_reforzar_equipo), new View.OnClickListener() {
			public void onClick(View _v) {
				miInterfaz.cambiarDeFragment(new Tienda());
			}
		});
		((TextView) getView().findViewById(R.id.torneos_inside_tv_reforzar_equipo)).setText(Lang.get("torneos", "reforzar_equipo").toUpperCase());

		View tvJugarJornada = getView().findViewById(R.id.torneos_inside_ll_jugar_jornada);
		tvJugarJornada.setOnTouchListener(new DarkOnTouchListener());
		tvJugarJornada.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _v) {
				// On day -2 the press is sent as a playoff step; on any other group day it is a
				// normal day.
				procesarJornada(_torneo, _torneo.getCurrentDay() == -2);
			}
		});

		// On day -2 the button shows the move-to-knockouts label with a cost of 0; otherwise it
		// shows the continue label and the configured per-match cost.
		String textoContinuar = _torneo.getCurrentDay() == -2 ? Lang.get("torneos", "pasar_eliminatorias") : Lang.get("comun", "continuar");
		((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(textoContinuar.toUpperCase());
		((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText( _torneo.getCurrentDay() == -2 ? "0" : ""+Config.config_torneos_coste_partido);
	}

	/**
	 * Carga una jornada concreta de la Fase Eliminatoria de la CHAMPIONS
	 * @param _torneo
	 */
	private void loadCurrentJornadaElim(final Torneo _torneo) {
		if(getView() == null)
			return;

		// Without days there is nothing to pick from, and the whole knockout view is left
		// untouched.
		if(_torneo.getDays() == null)
			return;

		TorneoJornada jornada;

		// If the local team of the first tie has played 0 games in the selected round, the
		// previous code is used (for example -4 becomes -5) unless that day is absent. Otherwise
		// the day is looked up by its string key.
		if(_torneo.getDay(selectedJornada).getGame(0).getLocal().getPlayedGames() == 0) {
			if(_torneo.getDay(selectedJornada - 1) == null) jornada = _torneo.getDay(selectedJornada);
			else jornada = _torneo.getDay(selectedJornada - 1);
		}
		else jornada = _torneo.getDay(""+selectedJornada);

		TorneoRanking ranking = _torneo.getRanking();

		// This check uses the looked-up day, but the title and the adapter below use the selected
		// round itself.
		if(jornada != null && jornada.getGames() != null){
			getView().findViewById(R.id.torneos_inside_rl_subheader).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.torneos_inside_ll_botonera_continuar).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.torneos_inside_ll_botonera_jugar).setVisibility(View.GONE);

			if(selectedJornada == _torneo.getTotalDays()) getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
			else getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);

			if(selectedJornada > 1) getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
			else getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);

			// Title is the round label plus a match number equal to the local team's played games
			// plus 1. Example: after 1 game it reads match 2.
			String nombreJornada = getReferenciaElim(selectedJornada)+" "+
					Lang.get("torneos", "partido").replace("$$$", ""+(_torneo.getDay(selectedJornada).getGame(0).getLocal().getPlayedGames() + 1));
			((TextView) getView().findViewById(R.id.torneos_inside_tv_jornadanombre)).setText(nombreJornada);
			
			// Both arrows end up gone whatever the checks above set, so only the current round is
			// shown in this view.
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.GONE);
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.GONE);

			partidosAdapter.clear();
			// Playoff is true and preview false, so every row takes the playoff style.
			partidosAdapter.add(_torneo.getDay(selectedJornada), ranking, true);
			partidosAdapter.notifyDataSetChanged();

			setColorButton(getView().findViewById(R.id.torneos_inside_tv_reforzar_equipo), new View.OnClickListener() {
				public void onClick(View _v) {
					miInterfaz.cambiarDeFragment(new Tienda());
				}
			});
			((TextView) getView().findViewById(R.id.torneos_inside_tv_reforzar_equipo)).setText(Lang.get("torneos", "reforzar_equipo").toUpperCase());
			
			View tvJugarJornada = getView().findViewById(R.id.torneos_inside_ll_jugar_jornada);
			tvJugarJornada.setOnTouchListener(new DarkOnTouchListener());
			tvJugarJornada.setOnClickListener(new View.OnClickListener() {
				public void onClick(View _v) {
					procesarJornada(_torneo, false);
				}
			});
			((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Lang.get("comun", "continuar").toUpperCase());
			((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(""+Config.config_torneos_coste_partido);
			
			// The play bar is active only when the shown round is the tournament's current day,
			// compared directly rather than through currentJornada.
			if(selectedJornada == _torneo.getCurrentDay()) {
				tvJugarJornada.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
				tvJugarJornada.setEnabled(true);
				tvJugarJornada.setClickable(true);
			}
			else {
				tvJugarJornada.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disabled));
				tvJugarJornada.setEnabled(false);
				tvJugarJornada.setClickable(false);
			}
		}
	}
	
	/**
	 * Carga una jornada concreta de la Liga o Fase de Grupos de la CHAMPIONS
	 * @param _torneo
	 */
	private void loadCurrentJornadaLiga(final Torneo _torneo){
		if(getView() == null)
			return;

		// Without days, the league view keeps its previous content.
		if(_torneo.getDays() == null)
			return;
		
		TorneoJornada jornada = _torneo.getDay(selectedJornada);
		TorneoRanking ranking = _torneo.getRanking();

		if(jornada != null && jornada.getGames() != null){
			// Set before the comparison further down and before the adapter is refilled, because
			// both read it.
			currentJornada = _torneo.getCurrentDay();

			getView().findViewById(R.id.torneos_inside_rl_subheader).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.torneos_inside_ll_botonera_continuar).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.torneos_inside_ll_botonera_jugar).setVisibility(View.GONE);

			if(selectedJornada == _torneo.getTotalDays()) getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
			else getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);

			if(selectedJornada > 1) getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
			else getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);

			// Example: day 4 of 10 gives the localized day label with 4 substituted, followed by
			// 10, all in upper case.
			String nombreJornada = Lang.get("comun", "jornada_de").replace("$$$", ""+selectedJornada)+" "+_torneo.getTotalDays();
			((TextView) getView().findViewById(R.id.torneos_inside_tv_jornadanombre)).setText(nombreJornada.toUpperCase());
			
			getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					selectedJornada++;
					loadCurrentJornada(_torneo);
				}
			});
			
			getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					selectedJornada--;
					loadCurrentJornada(_torneo);
				}
			});

			setColorButton(getView().findViewById(R.id.torneos_inside_tv_reforzar_equipo), new View.OnClickListener() {
				public void onClick(View _v) {
					miInterfaz.cambiarDeFragment(new Tienda());
				}
			});
			((TextView) getView().findViewById(R.id.torneos_inside_tv_reforzar_equipo)).setText(Lang.get("torneos", "reforzar_equipo").toUpperCase());
			
			View tvJugarJornada = getView().findViewById(R.id.torneos_inside_ll_jugar_jornada);
			tvJugarJornada.setOnTouchListener(new DarkOnTouchListener());
			tvJugarJornada.setOnClickListener(new View.OnClickListener() {
				public void onClick(View _v) {
					procesarJornada(_torneo, false);
				}
			});
			((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Lang.get("comun", "continuar").toUpperCase());
			((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(""+Config.config_torneos_coste_partido);
			
			// Only the current day can be played; past and future days show the bar faded and not
			// clickable.
			if(selectedJornada == currentJornada) {
				tvJugarJornada.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
				tvJugarJornada.setEnabled(true);
				tvJugarJornada.setClickable(true);
			}
			else {
				tvJugarJornada.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disabled));
				tvJugarJornada.setEnabled(false);
				tvJugarJornada.setClickable(false);
			}

			// The adapter is refilled last, after every header and button reflects the new
			// selectedJornada.
			partidosAdapter.clear();
			partidosAdapter.add(jornada, ranking, false);
			partidosAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Only the playoff flag reaches the presenter, which decides what follows.
	 */
	private void procesarJornada(final Torneo _torneo, final boolean _playoff){
		this.presenter.onPlayMatchButtonClick(_playoff);
	}

	private void loadJornadaPreview(){
		// Type 2 group days (positive) get no preview. The user goes straight on to the next day.
		if(torneo.getType() != 2 || selectedJornada <= 0)
			loadJornadaPreviewNormal(torneo);
		else loadRounds();
	}
	
	/**
	 * Shows the results of the day just played. The user's own match goes in the bottom bar, and
	 * the other matches go in the list as preview rows.
	 */
	private void loadJornadaPreviewNormal(final Torneo _torneo){
		if(getView() == null)
			return;

		getView().findViewById(R.id.torneos_inside_rl_subheader).setVisibility(View.GONE);
		partidosAdapter.clear();

		getView().findViewById(R.id.torneos_inside_ll_botonera_continuar).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_ll_botonera_jugar).setVisibility(View.VISIBLE);
		
		// Back stays disabled during the preview; rCheckTorneoEnd is where it is enabled again in
		// this code.
		miInterfaz.setBackEnabled(false);
		
		TorneoRanking ranking = _torneo.getRanking();
		// A negative selected day means a knockout round.
		boolean playOff = selectedJornada < 0;
		
		// A knockout preview shows the selected round. A league preview shows the day before the
		// current one, because playing has already advanced it; for example, a current day of 5
		// shows day 4.
		TorneoJornada jornada = playOff ? _torneo.getDay(selectedJornada) : _torneo.getDay(_torneo.getCurrentDay()-1);
		
		partidosAdapter.clear();
		// With preview set to true, the adapter leaves out the user's match, so it appears only in
		// the bar.
		partidosAdapter.add(jornada, ranking, true, playOff);
		partidosAdapter.notifyDataSetChanged();

		TorneoJornadaGame juego;
		TorneoJornadaGame.TorneoJornadaTeamInfo equipo1;
		TorneoJornadaGame.TorneoJornadaTeamInfo equipo2;
		
		// Looks for the user's match among all games and draws it into the bottom bar with the
		// adapter's helpers. If no match involves the user, the bar keeps its previous contents.
		int dayGamesLen = jornada.getGames().length;
		for(int i = 0; i < dayGamesLen; i++){
			if(jornada.getGame(i).getLocal().getId() == Usuario.getInstance().getUserId() || jornada.getGame(i).getVisitor().getId() == Usuario.getInstance().getUserId()){
				View viewPartido = getView().findViewById(R.id.torneos_inside_ll_botonera_jugar);
				// The bar layout is bound with the same holder as a list row, so it must contain
				// the row view ids that ViewToViewHolder looks up.
				PartidosAdapter.ViewHolder holder = partidosAdapter.new ViewHolder();
				ViewToViewHolder(viewPartido, holder);
				
				juego = jornada.getGame(i);
				equipo1 = juego.getLocal();
				equipo2 = juego.getVisitor();
				
				// Fills in the ranking positions that showGroupsItem prints for the two teams.
				setRankingPositions(ranking, equipo1, equipo2);
				
				// The user's side is coloured with the team colour and the other side in black,
				// matching what getView does for list rows.
				if(Usuario.getInstance().getUserId() == equipo1.getId()){
					holder.item_partido_tv_nombre_izq.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_partido_tv_nombre_der.setTextColor(getResources().getColor(R.color.negro_general));
				}else{
					holder.item_partido_tv_nombre_der.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_partido_tv_nombre_izq.setTextColor(getResources().getColor(R.color.negro_general));
				}
				
				partidosAdapter.showCommonInfo(holder, equipo1, equipo2);
				if(playOff)
					partidosAdapter.showPlayoffItem(holder, equipo1, equipo2);
				else
					partidosAdapter.showGroupsItem(holder, equipo1, equipo2);
			}
		}

		((TextView) getView().findViewById(R.id.torneos_inside_tv_jugar_partido)).setText(Lang.get("torneos", "jugar_tu_partido"));
		getView().findViewById(R.id.torneos_inside_tv_jugar_partido).setOnClickListener(view -> {
			// The listener removes itself first, so a second tap cannot open match details twice.
			getView().findViewById(R.id.torneos_inside_tv_jugar_partido).setOnClickListener(null);

			// Event tournaments (type 1) open the details as type 3; every other type opens them
			// as type 2.
			int matchType = obtainType() == 1 ? 3 : 2;
			miInterfaz.cambiarDeFragment(MatchDetails.newInstance(receivedData, matchType));
			// After opening the details, the list returns to the current day, which also drops the
			// preview layout.
			loadRounds();
		});
	}

	/**
	 * Sends the received data to Crashlytics with the user block removed, records an error, then
	 * closes the fragment.
	 */
	private void reportReceivedDataError() {
		JSONObject jsonObject = new JSONObject();
		try {
			// If the data cannot be parsed, the empty object created above is logged instead.
			jsonObject = new JSONObject(receivedData.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonObject.remove("usuario");

		// The log is capped at 5000 characters. Example: with 7000 characters, 5001 < 7000, so
		// substring(0, 5000) is logged; with 4000 characters the whole text is logged.
		FirebaseCrashlytics.getInstance().log(String.format("I/TAG: %s",
				jsonObject.toString().substring(0, 5000 + 1 < jsonObject.toString()
						.length() ? 5000 : jsonObject.toString().length())));

		Throwable error = new Throwable("Match result no es de torneo");
		// Fills the stack trace so the recorded exception points at this method.
		error.fillInStackTrace();

		FirebaseCrashlytics.getInstance().recordException(error);

		miInterfaz.finishFragment();
	}

	/**
	 * Positions are 1-based indexes in the ranking; the team at index 0 gets position 1. A team
	 * missing from the ranking keeps whatever position it had before.
	 */
	private void setRankingPositions(final TorneoRanking _ranking, final TorneoJornadaGame.TorneoJornadaTeamInfo _team1, final TorneoJornadaGame.TorneoJornadaTeamInfo _team2){
		int rankingTeamsLen = _ranking.getTeams().length;
		for(int i = 0; i < rankingTeamsLen; i++){
			// A team appearing twice would end up with its last index.
			if(_ranking.getTeam(i).getId() == _team1.getId())
				_team1.setPosition(i + 1);
			
			if(_ranking.getTeam(i).getId() == _team2.getId())
				_team2.setPosition(i + 1);
		}
	}

	private void loadTextos() {
		if (getView() == null)
			return;

		((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(torneo.getName().toUpperCase());

		TextView tvNivel = (TextView) getView().findViewById(R.id.torneos_inside_tv_nivel);
		tvNivel.setText(pack.getName().toUpperCase());
		tvNivel.setTextColor(Functions.getColorConferenciaById(torneo.getConference()));
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onDestroyView() {
	    // Stores the last response in lastReceivedData before the view is torn down; drawables in
	    // the list are unbound afterwards.
	    lastReceivedData = receivedData;
		removeView();
		super.onDestroyView();
	}

	/**
	 * Callback passed to the ranking overlay. It acts only when the response carries a non-empty
	 * datos.recompensa object; otherwise it does nothing.
	 */
	private Runnable rCheckTorneoEnd = new Runnable() {
		@Override
		public void run() {
			
			Data obj = Data.getInstance(receivedData);
			if(obj.getJSONObject("datos").getJSONObject("recompensa").toJSONObject().length() > 0){
				// Removes the reward overlay and restores back navigation, which the preview had
				// disabled.
				miInterfaz.removeLayerById(R.layout.inc_tournament_reward_overlay);
				miInterfaz.setBackEnabled(true);
				updateTorneos = false;

				// finishFragmentImmediate is called twice, popping this screen and one more
				// fragment before the presenter is told the tournament ended.
				miInterfaz.finishFragmentImmediate();
				miInterfaz.finishFragmentImmediate();
				presenter.onTournamentFinished();
			}
		}
	};

	/**
	 * Shows the ranking overlay only when the response has datos.torneo and the tutorial is
	 * finished; otherwise nothing is shown.
	 */
	public void loadRanking() {
		boolean userTutorialPending = !MissionController.getInstance().isTutorialFinished();
		if(receivedData != null
				&& receivedData.optJSONObject("datos") != null
				&& receivedData.optJSONObject("datos").optJSONObject("torneo") != null
				&& !userTutorialPending
				){
			// The tournament is rebuilt from the response, so the overlay shows the standings
			// after the day just played.
			torneo = new Torneo(receivedData.optJSONObject("datos").optJSONObject("torneo"));
			TorneosRanking.getInstance().show(torneo, obtainType(), miInterfaz, rCheckTorneoEnd);
		}
	}
	
	private void removeView(){
		if(getView() == null)
			return;
		
		// Only the list's drawables are unbound; the rest of the view is left to the framework.
		LiberarMemoria.unbindDrawablesSingle(getView().findViewById(R.id.torneos_inside_lv));
	}

	/**
	 * The team colour and the touch feedback go on the parent of the given view, while the click
	 * goes on the view itself. The view must therefore have a parent View.
	 */
	private void setColorButton(final View _view, final View.OnClickListener _listener){
		View parent = (View) _view.getParent();
		parent.setBackgroundColor(Functions.getColorPrincipalTeam());
		parent.setOnTouchListener(new DarkOnTouchListener());
		_view.setOnClickListener(_listener);
	}
	
	/**
	 * Adapter for the match rows. Rendering depends on its preview and playoff flags and on the
	 * fragment's selectedJornada and currentJornada.
	 */
	private class PartidosAdapter extends BaseAdapter{
		private List<TorneoJornadaGame> list = new ArrayList<TorneoJornadaGame>();
		/**
		 * Preview mode hides the user's match and animates each row as it binds.
		 */
		private boolean preview;
		/**
		 * Playoff mode switches rows between the playoff and result styles; otherwise they switch
		 * between the groups and result styles.
		 */
		private boolean playoff;

		/**
		 * Holds the row views found by ViewToViewHolder. It is also used on the bottom bar in
		 * preview.
		 */
		public class ViewHolder{
			public TextView item_partido_partido_tv_resumen;
			
			public TextView item_partido_tv_nombre_izq;
			public ImageView item_partido_iv_decor_izq;
			public TextView item_partido_tv_pos_izq;
			public TextView item_partido_tv_pos_izq_lbl;
			public ImageView item_partido_iv_bar_sup_local;
			
			public TextView item_partido_vs;
			
			public TextView item_partido_tv_nombre_der;
			public ImageView item_partido_iv_decor_der;
			public TextView item_partido_tv_pos_der;
			public TextView item_partido_tv_pos_der_lbl;
			public ImageView item_partido_iv_bar_sup_visitante;
			
			public ImageView item_partido_iv_big_vs;
			
			public View item_partido_top;
			public View item_partido_fondo;
		};
		
		public void clear(){
			list.clear();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public TorneoJornadaGame getItem(int _index) {
			return list.get(_index);
		}

		@Override
		public long getItemId(int _index) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int _index, View _v, ViewGroup _parent) {
			TorneoJornadaGame partido = list.get(_index);
			TorneoJornadaGame.TorneoJornadaTeamInfo team1 = partido.getLocal();
			TorneoJornadaGame.TorneoJornadaTeamInfo team2 = partido.getVisitor();
			ViewHolder holder;
			
			// New rows are inflated and bound once; recycled rows reuse the holder kept in the
			// view's tag.
			if(_v == null){
				_v = LayoutInflater.from(getActivity()).inflate(R.layout.item_torneos_inside_partido, _parent, false);	
				
				holder = new ViewHolder();
				ViewToViewHolder(_v, holder);
				_v.setTag(holder);
			}else{
				holder = (ViewHolder) _v.getTag();	
			}

			// Both name colours are reset on every bind, so a recycled row does not keep the
			// highlight from the user's match.
			holder.item_partido_tv_nombre_der.setTextColor(getResources().getColor(R.color.negro_general));
			holder.item_partido_tv_nombre_izq.setTextColor(getResources().getColor(R.color.negro_general));

			// In the user's own row the position texts are blanked and the user's side is coloured
			// with the team colour.
			if(Usuario.getInstance().getUserId() == team1.getId() || Usuario.getInstance().getUserId() == team2.getId()){
				holder.item_partido_tv_pos_izq.setText("");
				holder.item_partido_tv_pos_der.setText("");
				
				if(Usuario.getInstance().getUserId() == team1.getId()){
					holder.item_partido_tv_nombre_izq.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_partido_tv_nombre_der.setTextColor(getResources().getColor(R.color.negro_general));
				}else{
					holder.item_partido_tv_nombre_der.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_partido_tv_nombre_izq.setTextColor(getResources().getColor(R.color.negro_general));
				}
			}
			
			showCommonInfo(holder, team1, team2);
			
			// Outside playoffs, a day at or after currentJornada is drawn as an upcoming match
			// with positions, and an earlier day as a result. Example: selected 3 and current 5
			// shows results.
			if(!playoff){
				if(selectedJornada >= currentJornada && !preview)
					showGroupsItem(holder, team1, team2);
				else
					showResult(holder, team1, team2, false, playoff);
			}else{
				// In playoffs, preview rows show the result with the colour bar; other rows show
				// the matchup style.
				if(preview)
					showResult(holder, team1, team2, true, playoff);
				else
					showPlayoffItem(holder, team1, team2);
			}
				
			// Preview rows scale and fade in, then the two position texts and the centre text
			// appear.
			if(preview){
				new SimpleAnimation().newAnimation(_v, "scaleXY", 0.8f, 1f)
			    		 			 .addAnimation("alpha", 0f, 1f)
			    		 .newAnimation(holder.item_partido_tv_pos_izq, "scaleXY", 3f, 1f).setDuration(300).playAfterLast()
			    		 			 .addAnimation("alpha", 0f, 1f).playWithLast().setDuration(100).setVisibilityInitial(View.INVISIBLE)
			    		 .newAnimation(holder.item_partido_tv_pos_der, "scaleXY", 3f, 1f).setDuration(300).playWithLast()
			    		  		     .addAnimation("alpha", 0f, 1f).playWithLast().setVisibilityInitial(View.INVISIBLE).setDuration(300)
			    		 .newAnimation(holder.item_partido_vs, "alpha", 0f, 1f).setDuration(100).setVisibilityInitial(View.INVISIBLE)
			    		 .start();
			}
			
			return _v;
		}
		
		/**
		 * Short form used outside previews; it always passes preview as false.
		 */
		public void add(final TorneoJornada _day, final TorneoRanking _ranking, final boolean _playoff){
			add(_day, _ranking, false, _playoff);
		}
		
		public void add(final TorneoJornada _day, final TorneoRanking _ranking, final boolean _preview, final boolean _playoff){
			// Each add replaces all rows, and the flags apply to every row.
			clear();
			preview = _preview;
			playoff = _playoff;
			
			TorneoJornadaGame partido;
			TorneoJornadaGame.TorneoJornadaTeamInfo team1;
			TorneoJornadaGame.TorneoJornadaTeamInfo team2;
			
			int listLen = _day.getGames().length;
			
			for(int i = 0; i < listLen; i++){
				partido = _day.getGame(i);
				team1 = partido.getLocal();
				team2 = partido.getVisitor();
				
				// In preview the user's own match is shown separately
				if(preview && (team1.getId() == Usuario.getInstance().getUserId() || team2.getId() == Usuario.getInstance().getUserId()))
					continue;
		
				// Positions are set on the shared team objects before the rows are stored, so they
				// are ready when getView runs.
				setRankingPositions(_ranking, team1, team2);
				list.add(partido);
			}
		}
		
		/**
		 * Sets what every row style shares: the team colours, the names and the two decorators.
		 */
		public void showCommonInfo(final ViewHolder _holder, final TorneoJornadaGame.TorneoJornadaTeamInfo _team1, final TorneoJornadaGame.TorneoJornadaTeamInfo _team2){
		// DECORADOR
		    _holder.item_partido_iv_decor_izq.setBackgroundColor(Functions.getColorPrincipalTeam(_team1.getIdTeam()));
		    _holder.item_partido_iv_decor_der.setBackgroundColor(Functions.getColorPrincipalTeam(_team2.getIdTeam()));
		    
		// BASICS
		    _holder.item_partido_tv_nombre_izq.setText(_team1.getName());
		    _holder.item_partido_tv_nombre_der.setText(_team2.getName());
		    ImageDownloader.getInstance().getDownloaderDecorator().setImage(_holder.item_partido_iv_decor_izq, _team1.getIdTeam(), true);
		    ImageDownloader.getInstance().getDownloaderDecorator().setImage(_holder.item_partido_iv_decor_der, _team2.getIdTeam(), false);
		}
		
		/**
		 * Upcoming-match style: each side shows a position such as 3º with its label, over the vs
		 * background.
		 */
		public void showGroupsItem(final ViewHolder _holder, final TorneoJornadaGame.TorneoJornadaTeamInfo _team1, final TorneoJornadaGame.TorneoJornadaTeamInfo _team2){
			_holder.item_partido_fondo.setBackgroundResource(R.drawable.league_grid_past_day);
			
			int color = getResources().getColor(R.color.item_regular_league_match_tv_pos);
			
			_holder.item_partido_tv_pos_izq_lbl.setVisibility(View.VISIBLE);
			_holder.item_partido_tv_pos_der_lbl.setVisibility(View.VISIBLE);
			_holder.item_partido_top.setVisibility(View.GONE);
			
			_holder.item_partido_vs.setText("");
			_holder.item_partido_vs.setBackgroundResource(R.drawable.tournaments_standings_vs);
			
			// Shows the positions filled in by setRankingPositions; a team missing from the
			// ranking shows its earlier value.
			_holder.item_partido_tv_pos_izq.setText(_team1.getPosition()+ "º");
			_holder.item_partido_tv_pos_der.setText(_team2.getPosition()+ "º");
			
			_holder.item_partido_tv_pos_izq.setTextColor(color);
			_holder.item_partido_tv_pos_der.setTextColor(color);
			
			_holder.item_partido_tv_pos_izq_lbl.setText(Lang.get("clasificacion", "pos"));
			_holder.item_partido_tv_pos_der_lbl.setText(Lang.get("clasificacion", "pos"));
		}
		
		/**
		 * Result style: the score goes in the centre, and W or L goes on each side instead of a
		 * position.
		 */
		private void showResult(final ViewHolder _holder, final TorneoJornadaGame.TorneoJornadaTeamInfo _team1, final TorneoJornadaGame.TorneoJornadaTeamInfo _team2, final boolean _showReason, final boolean _playoff){
			// Playoff rows take the points of the game at the team's played-games count; other
			// rows take total points.
			final int goles1 = _playoff ? _team1.getPointsOfPlayoffGame(_team1.getPlayedGames()) : _team1.getPoints();
			final int goles2 = _playoff ? _team2.getPointsOfPlayoffGame(_team2.getPlayedGames()) : _team2.getPoints();
			_holder.item_partido_fondo.setBackgroundResource(R.drawable.league_grid_past_day);
			
			int winPointsColor = getResources().getColor(R.color.game_win);
			int losePointsColor = getResources().getColor(R.color.game_lose);
			
			_holder.item_partido_tv_pos_izq_lbl.setVisibility(View.GONE);
			_holder.item_partido_tv_pos_der_lbl.setVisibility(View.GONE);
			_holder.item_partido_iv_big_vs.setVisibility(View.GONE);
			
			_holder.item_partido_vs.setText(goles1 + "-" + goles2);
			_holder.item_partido_vs.setBackgroundColor(getResources().getColor(R.color.transparente));
			
			// The left side gets W only when it scored strictly more, and the right side gets L
			// whenever the left scored as much or more. Example: 3-1 gives W and L; 2-2 gives L on
			// both sides.
			_holder.item_partido_tv_pos_izq.setText(goles1 > goles2 ? "W" : "L");
			_holder.item_partido_tv_pos_der.setText(goles1 >= goles2 ? "L" : "W");
			
			_holder.item_partido_tv_pos_izq.setTextColor(goles1 > goles2 ? winPointsColor : losePointsColor);
			_holder.item_partido_tv_pos_der.setTextColor(goles1 >= goles2 ? losePointsColor : winPointsColor);
			
			// The top bar with both team colours appears only when showReason is true, which here
			// is playoff preview.
			if(_showReason){
				_holder.item_partido_iv_bar_sup_local.setBackgroundColor(Functions.getColorPrincipalTeam(_team1.getIdTeam()));
				_holder.item_partido_iv_bar_sup_visitante.setBackgroundColor(Functions.getColorPrincipalTeam(_team2.getIdTeam()));
				_holder.item_partido_top.setVisibility(View.VISIBLE);
			}
			else
				_holder.item_partido_top.setVisibility(View.GONE);
		}
		
		/**
		 * Knockout matchup style: positions are hidden, the large vs image is shown, and each side
		 * gets a gradient in its team colour.
		 */
		public void showPlayoffItem(final ViewHolder _holder, final TorneoJornadaGame.TorneoJornadaTeamInfo _team1, final TorneoJornadaGame.TorneoJornadaTeamInfo _team2){
			_holder.item_partido_fondo.setBackgroundResource(R.drawable.league_grid_actual_day);

			_holder.item_partido_top.setVisibility(View.VISIBLE);
			_holder.item_partido_iv_big_vs.setVisibility(View.VISIBLE);
			_holder.item_partido_vs.setText("");
			
			_holder.item_partido_tv_pos_izq.setVisibility(View.INVISIBLE);
			_holder.item_partido_tv_pos_der.setVisibility(View.INVISIBLE);
			_holder.item_partido_tv_pos_izq_lbl.setVisibility(View.INVISIBLE);
			_holder.item_partido_tv_pos_der_lbl.setVisibility(View.INVISIBLE);
			
			_holder.item_partido_iv_bar_sup_local.setBackgroundColor(Functions.getColorPrincipalTeam(_team1.getIdTeam()));
			_holder.item_partido_iv_bar_sup_visitante.setBackgroundColor(Functions.getColorPrincipalTeam(_team2.getIdTeam()));
			
			// Colour 0 is fully transparent, so the left decorator fades from the local team's
			// colour and the right one fades into the visitor's colour.
			GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
					Functions.getColorPrincipalTeam(_team1.getIdTeam()), 0});

			GradientDrawable drawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
					0, Functions.getColorPrincipalTeam(_team2.getIdTeam())});
			
			_holder.item_partido_iv_decor_izq.setBackgroundDrawable(drawable1);
			_holder.item_partido_iv_decor_der.setBackgroundDrawable(drawable2);
		}
	};
	
	/**
	 * Binds holder fields by id. Ids missing from the given view are left null.
	 */
	private void ViewToViewHolder(final View _v, PartidosAdapter.ViewHolder holder){
		holder.item_partido_top = _v.findViewById(R.id.item_partido_ll_top);
		holder.item_partido_fondo = _v.findViewById(R.id.item_partido_rl_bg);
		holder.item_partido_vs = (TextView) _v.findViewById(R.id.item_partido_result_tv_result);
		
	    holder.item_partido_tv_nombre_izq = (TextView) _v.findViewById(R.id.item_partido_tv_nombre_local);
	    holder.item_partido_tv_nombre_der = (TextView) _v.findViewById(R.id.item_partido_tv_nombre_visitante);
	    
	    holder.item_partido_iv_decor_izq = (ImageView) _v.findViewById(R.id.item_partido_played_iv_shape_local);
	    holder.item_partido_iv_decor_der = (ImageView) _v.findViewById(R.id.item_partido_played_iv_shape_visitante);
	    
	    holder.item_partido_tv_pos_izq = (TextView) _v.findViewById(R.id.item_partido_tv_position_local);
	    holder.item_partido_tv_pos_der = (TextView) _v.findViewById(R.id.item_partido_tv_position_visitante);
	    
	    holder.item_partido_tv_pos_izq_lbl = (TextView) _v.findViewById(R.id.item_partido_tv_position_local_lbl);
	    holder.item_partido_tv_pos_der_lbl = (TextView) _v.findViewById(R.id.item_partido_tv_position_visitante_lbl);
	    
	    holder.item_partido_iv_bar_sup_local = (ImageView) _v.findViewById(R.id.item_partido_iv_bar_sup_local);
	    holder.item_partido_iv_bar_sup_visitante = (ImageView) _v.findViewById(R.id.item_partido_iv_bar_sup_visitante);
	    
	    holder.item_partido_iv_big_vs = (ImageView) _v.findViewById(R.id.item_partido_iv_big_vs);
	}

	@Override
	protected boolean hasToShowEventsHeader() {
		// False until initializeFragment has built the presenter.
		return presenter != null && presenter.hasToShowEventsHeader();
	}

	@Override
	public void showNoEnergyError() {
		// Shows the no-energy dialog configured for the not-enough-energy video location.
		final NoEnergyDialog noEnergyDialog = new NoEnergyDialog.NoEnergyDialogBuilder(miInterfaz)
				.setVideoLocation(VideoLocation.NOT_ENOUGH_ENERGY)
				.build();

		noEnergyDialog.show();
	}

	@Override
	public void playRegularTournamentMatch(boolean playoff) {
		// After the day is played, the tournament is replaced from the response. A normal day goes
		// to the preview and a playoff step goes back to the current round.
		Runnable r = () -> {
			if(ErrorManager.getInstance().check(receivedData))
				return;

			torneo = new Torneo(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject());
			JSONObject miPartido = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("mi_partido").toJSONObject();

			// The preview reads receivedData again when its play button is pressed, so it must
			// hold this response.
			if(!playoff) loadJornadaPreview();
			else loadRounds();
		};

		ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();
		Connect_Holder connectHolder = new Connect_Holder("torneos.php", "op=disputar_jornada&id_torneo="+torneo.getId(), 2, null, r, 22);
		connectToServerAsyncTask.execute(connectHolder);
	}

	@Override
	public void onMatchTournamentPlayed(boolean playoff, Torneo torneo, JSONObject receivedData) {
		// Both fields are set before rendering, because the preview and the match-details button
		// read them.
		this.receivedData = receivedData;
		this.torneo = torneo;
		if(playoff){
			loadRounds();
		}else{
			loadJornadaPreview();
		}
	}

	@Override
	public void launchRegularMapTournament(int pendingDays) {
		// Opens the regular tournament map with the given count of pending days.
		miInterfaz.cambiarDeFragment(TournamentMapFragment.newRegularInstance(pendingDays));
	}

	@Override
	public void launchEventsMapTournament(int pendingDays, Event eventGame) {
		// Opens the event tournament map for the given event and pending days.
		miInterfaz.cambiarDeFragment(TournamentMapFragment.newEventsInstance(pendingDays, eventGame));
	}

	@Override
	public void hideEnergyCost() {
		// Skipped when the view is gone.
		if(getView() == null) return;

		final FontTextView coste = getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste);
		final FontTextView jugar = getView().findViewById(R.id.torneos_inside_tv_jugar_jornada);

		// The cost text is removed, and a weight of 1 lets the play label take its space.
		coste.setVisibility(View.GONE);
		final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) jugar.getLayoutParams();
		param.weight = 1f;
		jugar.setLayoutParams(param);
	}
}
