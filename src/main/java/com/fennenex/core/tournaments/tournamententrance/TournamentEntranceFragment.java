package com.fennenex.core.tournaments.tournamententrance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.core.tournaments.tournamententrance.presenter.events.EventsTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.events.EventsTournamentEntranceFragmentView;
import com.fennenex.core.tournaments.tournamententrance.presenter.regular.RegularTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.regular.RegularTournamentEntranceFragmentView;
import com.fennenex.core.tournaments.tournamentinside.TournamentInsideFragment;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Entrance of one tournament, opened from the tournament map: shows the cup, the prize won and the
 * waiting time before the next match, and lets the user go in, pay to skip the wait or leave the
 * tournament. Type 1 is an event tournament (events presenter and Events/* calls); any other type
 * is a regular one, whose cooldown and leave requests this screen sends to torneos.php itself.
 */
public class TournamentEntranceFragment extends EventGameModeBaseFragment implements RegularTournamentEntranceFragmentView, EventsTournamentEntranceFragmentView {
	private static final String KEY_TOURNAMENT_TYPE = "key_tournament_type";
	private static final String KEY_PACK = "key_pack";
	private static final String KEY_TOURNAMENT = "key_tournament";

	private BaseTournamentEntranceFragmentPresenter presenter;
	private TorneoPack pack;
	private Torneo torneo;

	public static TournamentEntranceFragment newInstance(int type, TorneoPack pack, Torneo torneo) {
		TournamentEntranceFragment fragment = new TournamentEntranceFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TOURNAMENT_TYPE, type);
		// Same encoding as TournamentInsideFragment: the pack through Gson, the tournament as the
		// JSON text it was read from.
		bundle.putString(KEY_PACK, new Gson().toJson(pack));
		bundle.putString(KEY_TOURNAMENT, torneo.toString());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tournament_entrance, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The presenter must exist before the base class asks for it.
		initializeFragment();

		super.onActivityCreated(savedInstanceState);

		if (getView() == null)
			return;

		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.tournament_entrance_iv_background),
				BackgroundDownloader.Section.Tournament);
		loadAd();
		hookListeners();
		refreshTournamentUI(torneo);

		presenter.initialize();
	}

	@Override
	protected EventGameModeBasePresenter obtainPresenter() {
		return presenter;
	}

	@Override
	protected boolean hasToShowEventsHeader() {
		return presenter != null && presenter.hasToShowEventsHeader();
	}

	private void initializeFragment() {
		loadArguments();
		if (obtainType() != 1) {
			presenter = new RegularTournamentEntranceFragmentPresenterImpl();
		} else {
			presenter = new EventsTournamentEntranceFragmentPresenterImpl(torneo);
		}
		presenter.setView(this);
	}

	private void loadArguments() {
		if (getArguments() == null) return;
		try {
			pack = new Gson().fromJson(getArguments().getString(KEY_PACK), TorneoPack.class);
			torneo = new Torneo(new JSONObject(getArguments().getString(KEY_TOURNAMENT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int obtainType() {
		if (getArguments() == null) return 0;
		return getArguments().getInt(KEY_TOURNAMENT_TYPE);
	}

	private void loadAd() {
		FMBanner ad = getView().findViewById(R.id.adview);
		if (ad == null)
			return;
		ad.loadAd(AdLocation.TOURNAMENTS);
	}

	private void hookListeners() {
		View enter = getView().findViewById(R.id.tournament_entrance_ll_enter);
		enter.setOnTouchListener(new DarkOnTouchListener());
		enter.setOnClickListener(v -> goToTournament());

		View buyCooldown = getView().findViewById(R.id.tournament_entrance_ll_buy_cooldown);
		buyCooldown.setOnTouchListener(new DarkOnTouchListener());
		buyCooldown.setOnClickListener(v -> showBuyCooldownAlert());

		View leave = getView().findViewById(R.id.tournament_entrance_ll_leave);
		leave.setOnTouchListener(new DarkOnTouchListener());
		leave.setOnClickListener(v -> showLeaveAlert());
	}

	private void goToTournament() {
		miInterfaz.cambiarDeFragment(TournamentInsideFragment.newInstance(obtainType(), pack, torneo), false,
				R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
	}

	private void showBuyCooldownAlert() {
		String msg = Functions.replaceText(Lang.get("torneos", "comprar_cooldown"),
				Functions.formatearNumero(torneo.getCostOfCooldown()));
		showConfirmAlert(Lang.get("torneos", "tiempo_espera"), msg, v -> presenter.onBuyCooldownButtonClick());
	}

	private void showLeaveAlert() {
		showConfirmAlert(Lang.get("torneos", "abandonar_torneo"), Lang.get("torneos", "seguro_abandonar"),
				v -> presenter.onLeaveTournamentButtonClick());
	}

	private void showConfirmAlert(String title, String msg, View.OnClickListener onAccept) {
		// The presenters remove the alert themselves (removeAlertLayer) when the action is taken.
		View v = Dialogs.createViewConfirm(miInterfaz, title, msg, 0, 1, Empleados.getSegundoEntrenadorEmp().getNivel(),
				onAccept, view -> removeAlertLayer());
		((TextView) v.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
		((TextView) v.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get(R.string.common_btnCancel));
		miInterfaz.setLayer(v);
	}

	@Override
	public void refreshTournamentUI(Torneo tournament) {
		if (tournament == null || getView() == null)
			return;
		this.torneo = tournament;

		((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(tournament.getHeader());
		((TextView) getView().findViewById(R.id.tournament_entrance_tv_name)).setText(tournament.getName());
		((TextView) getView().findViewById(R.id.tournament_entrance_tv_level)).setText(tournament.getLevel());

		ImageView trophy = getView().findViewById(R.id.tournament_entrance_iv_trophy);
		ImageDownloader.getInstance().setImageCache(Torneos.getUrlImageTournament(tournament.getId(), false, obtainType()), trophy);

		TextView tvPrize = getView().findViewById(R.id.tournament_entrance_tv_prize);
		// prize: 0 none, 1 gold, 2 silver, 3 bronze.
		if (tournament.getPrize() > 0) {
			tvPrize.setVisibility(View.VISIBLE);
			tvPrize.setText(Lang.get("torneos", "premio_torneo"));
		} else {
			tvPrize.setVisibility(View.GONE);
		}

		// With a cooldown running the tournament cannot be played until it ends or is bought off.
		boolean hasCooldown = tournament.getCooldown() > 0;
		getView().findViewById(R.id.tournament_entrance_ll_cooldown).setVisibility(hasCooldown ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.tournament_entrance_ll_enter).setVisibility(hasCooldown ? View.GONE : View.VISIBLE);
		if (hasCooldown) {
			((TextView) getView().findViewById(R.id.tournament_entrance_tv_cooldown))
					.setText(Functions.getFormattedTextFromSecsTorneos(tournament.getCooldown()));
			((TextView) getView().findViewById(R.id.tournament_entrance_tv_buy_cooldown))
					.setText(Lang.get("torneos", "saltar_espera").toUpperCase());
			((TextView) getView().findViewById(R.id.tournament_entrance_tv_buy_cooldown_cost))
					.setText(Functions.formatearNumero(tournament.getCostOfCooldown()));
		}

		((TextView) getView().findViewById(R.id.tournament_entrance_tv_enter)).setText(Lang.get("comun", "continuar").toUpperCase());

		// Leaving makes sense only once the tournament has been started: a first day past 1, or a
		// play-off (negative) day.
		boolean started = tournament.getCurrentDay() > 1 || tournament.getCurrentDay() < 0;
		getView().findViewById(R.id.tournament_entrance_ll_leave).setVisibility(started ? View.VISIBLE : View.GONE);
		((TextView) getView().findViewById(R.id.tournament_entrance_tv_leave)).setText(Lang.get("torneos", "abandonar_torneo").toUpperCase());
	}

	/**
	 * Called by MainActivity.updateTorneos with the reply of a played match; redraws this
	 * tournament when the reply carries it.
	 */
	public void updateTorneo(JSONObject dataTournaments) {
		if (dataTournaments == null || torneo == null)
			return;
		Data data = Data.getInstance(dataTournaments);
		JSONObject jTorneo = data.getJSONObject("datos").getJSONObject("torneo").toJSONObject();
		if (jTorneo.length() == 0)
			jTorneo = data.getJSONObject("Events").getJSONObject("torneo").toJSONObject();
		if (jTorneo.length() == 0)
			return;
		Torneo updated = new Torneo(jTorneo);
		if (updated.getId() == torneo.getId())
			refreshTournamentUI(updated);
	}

	@Override
	public void removeAlertLayer() {
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
	}

	@Override
	public void showNoEnoughCoinsError() {
		ErrorHandler.loadErrorNoCoins((CommonActivity) getActivity());
	}

	@Override
	public void buyRegularCooldown() {
		removeAlertLayer();
		if (torneo == null)
			return;
		sendRegularTournamentRequest("op=resetear_cooldown&id_torneo=" + torneo.getId());
	}

	@Override
	public void leaveRegularTournament() {
		if (torneo == null)
			return;
		sendRegularTournamentRequest("op=abandonar&id_torneo=" + torneo.getId());
	}

	private void sendRegularTournamentRequest(String params) {
		Runnable r = () -> {
			// A failed reply leaves the screen as it was.
			if (ErrorManager.getInstance().check(receivedData))
				return;
			refreshTournamentUI(new Torneo(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject()));
		};
		ConnectToServerAsyncTask connectToServerAsyncTask = new ConnectToServerAsyncTask();
		connectToServerAsyncTask.execute(new Connect_Holder("torneos.php", params, 2, null, r));
	}
}
