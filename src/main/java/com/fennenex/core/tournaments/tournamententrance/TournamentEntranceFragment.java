/*
 * Builds a tournament's entrance screen from the type, pack and tournament stored in its
 * arguments, and picks an events or a regular presenter by that type. In onActivityCreated the
 * presenter is created first, then the buttons are wired and the tournament is drawn. The
 * tournament is redrawn from three sources: the presenter through refreshTournamentUI, server
 * replies passed to updateTorneo, and a fresh request made when the screen comes back to the top
 * of the back stack. A CountDownTimer shows the cooldown; the old timer is cancelled before each
 * new countdown and when the view is destroyed.
 */
package com.fennenex.core.tournaments.tournamententrance;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Tienda;
import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.core.tournaments.tournamententrance.presenter.events.EventsTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.events.EventsTournamentEntranceFragmentView;
import com.fennenex.core.tournaments.tournamententrance.presenter.regular.RegularTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.regular.RegularTournamentEntranceFragmentView;
import com.fennenex.core.tournaments.tournamentinside.TournamentInsideFragment;
import com.fennenex.lib.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Entrance of one tournament of a pack, opened from the tournament map: shows the tournament and
 * its cooldown, enters it (TournamentInsideFragment), resets the cooldown for coins or leaves it.
 * Type 1 is an event tournament (its presenter calls the Events endpoints); any other type is a
 * regular one, whose actions go through torneos.php here.
 */
public class TournamentEntranceFragment extends EventGameModeBaseFragment
        implements RegularTournamentEntranceFragmentView, EventsTournamentEntranceFragmentView {

    /**
     * These argument keys are written by newInstance and read back by loadArguments and
     * obtainType.
     */
    private static final String KEY_TOURNAMENT_TYPE = "key_tournament_type";
    private static final String KEY_PACK = "key_pack";
    private static final String KEY_TOURNAMENT = "key_tournament";
    /**
     * Any other value counts as regular, including the 0 that obtainType returns when there are no
     * arguments.
     */
    private static final int TYPE_EVENTS = 1;

    /**
     * Set in initializeFragment before super.onActivityCreated runs; until then it is null, and
     * hasToShowEventsHeader checks for that.
     */
    private BaseTournamentEntranceFragmentPresenter presenter;
    private TorneoPack pack;
    /**
     * Each refresh replaces this field. It stays null if the arguments fail to parse, and
     * loadTournament checks for that.
     */
    private Torneo torneo;
    /**
     * Kept so that the next startCooldown and onDestroyView can cancel it.
     */
    private CountDownTimer cooldownTimer;
    /** Set while another fragment lies over the entrance. */
    private boolean covered;

    /** Shown again (back from inside it): the tournament the map gave may have moved on, so it is asked for again. */
    private final androidx.fragment.app.FragmentManager.OnBackStackChangedListener onBackStackChanged = () -> {
        // The listener can fire after the fragment has been removed, and getParentFragmentManager
        // throws when there is no host.
        if (!isAdded()) return;
        androidx.fragment.app.Fragment top = null;
        // The last visible fragment in the manager's list is taken as the top one; if no fragment
        // is visible, top stays null.
        for (androidx.fragment.app.Fragment f : getParentFragmentManager().getFragments()) if (f.isVisible()) top = f;
        // Refetches only when the screen goes from covered to shown. Example: entering the
        // tournament puts the inside screen on top and sets covered to true; going back makes top
        // equal to this, so the refresh runs and covered becomes false.
        if (top == this && covered && torneo != null) refreshTournament();
        covered = top != this;
    };

    /**
     * torneo must not be null, because its toString supplies the stored JSON.
     */
    public static TournamentEntranceFragment newInstance(int type, TorneoPack pack, Torneo torneo) {
        TournamentEntranceFragment fragment = new TournamentEntranceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TOURNAMENT_TYPE, type);
        bundle.putString(KEY_PACK, new Gson().toJson(pack));
        // Torneo.toString() gives back its JSON, read again with new Torneo(JSONObject).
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
        // Without an inflated view, the background, the listeners, the back-stack hook, the
        // presenter start and the first draw are all skipped.
        if (getView() == null) return;

        ImageDownloader.getInstance().getDownloaderBg().setImage(
                (ImageView) getView().findViewById(R.id.tournament_entrance_iv_background),
                BackgroundDownloader.Section.Tournament);

        hookListeners();
        // Removed again in onDestroyView, so each created view registers the listener once.
        getParentFragmentManager().addOnBackStackChangedListener(onBackStackChanged);
        // The presenter starts before the first draw, which uses the tournament taken from the
        // arguments.
        presenter.initialize();
        loadTournament();
    }

    /** Asks for the tournament again: torneos.php for a regular one, Events/getTournament for an event one. */
    private void refreshTournament() {
        boolean events = obtainType() == TYPE_EVENTS;
        // receivedData is read when the request completes. The reply is dropped if the view is
        // gone or ErrorManager reports an error; otherwise updateTorneo picks datos.torneo or
        // Events.datos.torneo from it.
        Runnable success = () -> {
            if (getView() != null && !ErrorManager.getInstance().check(receivedData)) updateTorneo(receivedData);
        };
        // For tournament 42, a regular request sends "op=dame_datos&id_torneo=42" and an event
        // request sends "id_torneo=42".
        new ConnectToServerAsyncTask().execute(new Connect_Holder(events ? "Events/getTournament" : "torneos.php",
                (events ? "" : "op=dame_datos&") + "id_torneo=" + torneo.getId(), 2, null, success));
    }

    private void initializeFragment() {
        loadArguments();
        // Only the events presenter receives the tournament; the regular one is built without it.
        if (obtainType() == TYPE_EVENTS)
            presenter = new EventsTournamentEntranceFragmentPresenterImpl(torneo);
        else
            presenter = new RegularTournamentEntranceFragmentPresenterImpl();
        // The view must be set before initialize is called on the presenter.
        presenter.setView(this);
    }

    private void loadArguments() {
        // A parse failure is only logged, which leaves pack or torneo null, so loadTournament then
        // draws nothing.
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

    @Override
    protected EventGameModeBasePresenter obtainPresenter() {
        return presenter;
    }

    @Override
    protected boolean hasToShowEventsHeader() {
        // Covers the case where the base class asks before initializeFragment has set the
        // presenter.
        return presenter != null && presenter.hasToShowEventsHeader();
    }

    private void hookListeners() {
        View view = getView();
        // The click reads pack and torneo at the moment of the click, so after a refresh the
        // inside screen gets the newest tournament.
        view.findViewById(R.id.tournament_entrance_tv_enter).setOnClickListener(v ->
                miInterfaz.cambiarDeFragment(TournamentInsideFragment.newInstance(obtainType(), pack, torneo)));

        // Reset and leave first show a confirm dialog. Accepting forwards the action to the
        // presenter; cancelling removes the dialog layer. The $$$ in the text becomes the
        // formatted cooldown cost.
        view.findViewById(R.id.tournament_entrance_tv_reset_cooldown).setOnClickListener(v ->
                miInterfaz.setLayer(Dialogs.createViewConfirm(miInterfaz, torneo.getName(),
                        Lang.get("torneos", "reset_cooldown").replace("$$$", Functions.formatearNumero(torneo.getCostOfCooldown())),
                        0, 0, 0,
                        accept -> presenter.onBuyCooldownButtonClick(),
                        cancel -> removeAlertLayer())));

        view.findViewById(R.id.tournament_entrance_tv_leave).setOnClickListener(v ->
                miInterfaz.setLayer(Dialogs.createViewConfirm(miInterfaz, torneo.getName(),
                        Lang.get("torneos", "abandonar_torneo"),
                        0, 0, 0,
                        accept -> presenter.onLeaveTournamentButtonClick(),
                        cancel -> removeAlertLayer())));
    }

    /**
     * Draws the tournament; the cooldown row and its reset button show only while a cooldown runs,
     * and leaving is offered once the tournament has started (current day above 0 or a play-off
     * day).
     */
    private void loadTournament() {
        View view = getView();
        if (view == null || torneo == null) return;

        ImageDownloader.getInstance().setImageCache(
                Torneos.getUrlImageTournament(torneo.getId(), false, obtainType()),
                (ImageView) view.findViewById(R.id.tournament_entrance_iv_trophy));
        ((TextView) view.findViewById(R.id.tournament_entrance_tv_name)).setText(torneo.getName());
        ((TextView) view.findViewById(R.id.tournament_entrance_tv_level)).setText(torneo.getLevel());
        ((TextView) view.findViewById(R.id.tournament_entrance_tv_days)).setText(
                String.format("%s %s/%s", Lang.get("torneos", "partido"),
                        Functions.formatearNumero(Math.max(torneo.getCurrentDay(), 0)),
                        Functions.formatearNumero(torneo.getTotalDays())));

        TextView tvEnter = view.findViewById(R.id.tournament_entrance_tv_enter);
        tvEnter.setText(Lang.get("torneos", "jugar_tu_partido"));
        tvEnter.setTextColor(Functions.getColorContrastePrincipalTeam());
        tvEnter.setBackgroundColor(Functions.getColorPrincipalTeam());

        TextView tvLeave = view.findViewById(R.id.tournament_entrance_tv_leave);
        tvLeave.setText(Lang.get("torneos", "abandonar"));
        tvLeave.setVisibility(torneo.getCurrentDay() != 0 ? View.VISIBLE : View.GONE);

        TextView tvReset = view.findViewById(R.id.tournament_entrance_tv_reset_cooldown);
        tvReset.setText(Functions.formatearNumero(torneo.getCostOfCooldown()));
        // startCooldown decides whether the cooldown text and the reset button are visible.
        startCooldown(torneo.getCooldown());
    }

    /**
     * seconds is the cooldown time left. A value of 0 or less hides the cooldown text and the
     * reset button at once. Otherwise the timer ticks every second; for example, 90 runs for 90000
     * ms, the first tick shows about 90 seconds, and onFinish hides both views.
     */
    private void startCooldown(long seconds) {
        View view = getView();
        if (view == null) return;
        // Cancelling first means two timers never write to the same text.
        if (cooldownTimer != null) cooldownTimer.cancel();

        final TextView tvCooldown = view.findViewById(R.id.tournament_entrance_tv_cooldown);
        final View tvReset = view.findViewById(R.id.tournament_entrance_tv_reset_cooldown);
        if (seconds <= 0) {
            tvCooldown.setVisibility(View.GONE);
            tvReset.setVisibility(View.GONE);
            return;
        }

        tvCooldown.setVisibility(View.VISIBLE);
        tvReset.setVisibility(View.VISIBLE);
        cooldownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division keeps only whole seconds.
                tvCooldown.setText(Functions.getFormattedTextFromSecs(millisUntilFinished / 1000L, true));
            }

            @Override
            public void onFinish() {
                tvCooldown.setVisibility(View.GONE);
                tvReset.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Called after a match (MainActivity.updateTorneos) with the reply that carries the tournament:
     * datos.torneo for a regular one, Events.datos.torneo for an event one.
     */
    public void updateTorneo(JSONObject dataTournaments) {
        if (dataTournaments == null) return;
        JSONObject json = Data.getInstance(dataTournaments).getJSONObject("datos").getJSONObject("torneo").toJSONObject();
        // If datos.torneo is empty, the Events path is tried next; if both are empty, the current
        // tournament and screen are kept.
        if (json.length() == 0)
            json = Data.getInstance(dataTournaments).getJSONObject("Events").getJSONObject("datos").getJSONObject("torneo").toJSONObject();
        if (json.length() == 0) return;
        torneo = new Torneo(json);
        loadTournament();
    }

    @Override
    public void refreshTournamentUI(Torneo tournament) {
        // The presenter's tournament is used as given and the screen is redrawn.
        this.torneo = tournament;
        loadTournament();
    }

    @Override
    public void removeAlertLayer() {
        // Removes the confirm dialog shown by the reset or leave button, found by its layout id.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
    }

    @Override
    public void showNoEnoughCoinsError() {
        loadTienda(Tienda.K_COINS);
    }

    @Override
    public void buyRegularCooldown() {
        // The confirm dialog is removed before the request is sent.
        removeAlertLayer();
        runRegularAction("reset_cooldown");
    }

    @Override
    public void leaveRegularTournament() {
        runRegularAction("abandonar");
    }

    /**
     * Regular tournaments go through torneos.php; the reply carries the updated tournament in
     * datos.torneo.
     */
    private void runRegularAction(String op) {
        Runnable success = () -> {
            // On success the screen is redrawn from datos.torneo and the header is refreshed; if
            // there is an error or the view is gone, both are skipped.
            if (getView() == null || ErrorManager.getInstance().check(receivedData)) return;
            updateTorneo(receivedData);
            actualizarCabecera(true);
        };
        // For example, reset_cooldown on tournament 42 sends "op=reset_cooldown&id_torneo=42".
        new ConnectToServerAsyncTask().execute(new Connect_Holder("torneos.php",
                "op=" + op + "&id_torneo=" + torneo.getId(), 2, null, success));
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the countdown from writing to the old view's text, and removing the
        // listener undoes the hook added in onActivityCreated.
        if (cooldownTimer != null) cooldownTimer.cancel();
        getParentFragmentManager().removeOnBackStackChangedListener(onBackStackChanged);
        super.onDestroyView();
    }
}
