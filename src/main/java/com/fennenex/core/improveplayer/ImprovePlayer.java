/*
 * Runs the screen where players from the user's squad are levelled up in up to six improvement
 * slots, each showing a countdown. fillData collects the squad players whose state is 3, draws
 * every slot through loadDatosHueco and starts a one-second Timer that calls updateMejorando. A
 * slot either is locked beyond the trainer's slot count, is empty and opens the PlayerSelector, or
 * shows a player with a finish button wired to forzeEnd. When a countdown runs out, or a player is
 * finished early, the data is refreshed from the server and the slots are redrawn. The `mejorando`
 * list is shared between the timer thread and the UI thread, so reads and writes go through
 * methods synchronized on this fragment.
 */
package com.fennenex.core.improveplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.improveplayer.improveplayerpreview.ImprovePlayerPreview;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.playerselector.PlayerSelector;
import com.fennenex.core.tutorial.tutorialimproveplayer.TutorialImprovePlayerFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImprovePlayer extends CommonFragment {
    /**
     * Slot container ids, indexed by a player's improvement position; getHueco maps a position to
     * one of these ids.
     */
    private final int[] idHuecos = {
            R.id.mejorar_jugador_ll_hueco01,
            R.id.mejorar_jugador_ll_hueco02,
            R.id.mejorar_jugador_ll_hueco03,
            R.id.mejorar_jugador_ll_hueco04,
            R.id.mejorar_jugador_ll_hueco05,
            R.id.mejorar_jugador_ll_hueco06};
    /**
     * Players currently improving, rebuilt by fillData. It is guarded by this fragment's lock
     * because the timer thread decrements their countdowns, and it is set to null in
     * onDestroyView.
     */
    private List<Jugador> mejorando = new ArrayList<>();
    /**
     * Ticks once per second while at least one player is improving; each new fillData cancels the
     * previous timer first.
     */
    private Timer tMejorando;
    /**
     * Slot index of the last empty slot tapped, later handed to ImprovePlayerPreview; it stays -1
     * until a slot is tapped.
     */
    private int clickedPos = -1;
    /**
     * True until the entry animation of loadHuecos ends; while it is true, the slot animations
     * wait long enough to run after that entry animation.
     */
    private boolean anim = true;
    /**
     * Lets the first fillData call skip selector.updatePlayers, which runs only on later
     * refreshes.
     */
    private boolean isFirstTime = true;
    private PlayerSelector selector;
    private PlayerSelector.PlayerSelectorListener selectorListener;

    /**
     * Rounds up to whole shields, so any leftover time costs a full one. For example, 1201 gives
     * ceil(1201 / 600) = ceil(2.0017) = 3, 600 gives 1, and 0 gives 0.
     */
    public static int getShieldsToPay(int leftTime) {
        return (int) Math.ceil((float) leftTime / 600);
    }

    /**
     * Static so other fragments can finish a player's improvement early; it uses the given
     * fragment's interface and connection task. If the shield cost is more than the user's
     * balance, it shows the no-coins error. Otherwise it shows a yes/no layer, and only the yes
     * button sends the request.
     */
    public static synchronized void forzeEnd(Jugador jugador, CommonFragment fragment, Runnable onServerResponse) {
        Runnable rTermina = new Runnable()
        {
            @Override
            public void run()
            {
                // If the server reply carries an error, it stops here, so the alarm is kept and
                // the caller's callback does not run.
                if(ErrorManager.getInstance().check(fragment.receivedData))
                    return;

                // Alarm 1 is cancelled only after a successful reply, because the improvement is
                // finished early on the server.
                jugador.cancelAlarm(1);
                if(onServerResponse != null) onServerResponse.run();
            }
        };

        // The cost is computed once, when the dialog is built; the price in the message is the
        // countdown at that moment, not at the moment yes is tapped.
        int escudosPendientes = getShieldsToPay(jugador.getCountdownMejora());
        if(escudosPendientes > Usuario.getInstance().getEscudos())
        {
            ErrorHandler.loadErrorNoCoins(fragment.miInterfaz);
        }
        else
        {
            View v = Layer.inflar(fragment.getContext(), R.layout.inc_alerta_img, null, false);
            // Layer.inflar may return null; in that case no dialog is shown and nothing is
            // charged.
            if(v == null) return;
            // The layer gets a fixed id derived from its layout, so both buttons can later remove
            // it with removeLayerById using the same id.
            v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
            v.findViewById(R.id.inc_alerta_img_rl_jugador).setVisibility(View.VISIBLE);
            ((PlayerView)v.findViewById(R.id.inc_alerta_img_pv_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
            ((TextView)v.findViewById(R.id.inc_alerta_img_tv_nombre_jugador)).setText(jugador.getNombre() +" "+ jugador.getApellido());
            ((TextView)v.findViewById(R.id.inc_alerta_img_tv_msg)).setText(Lang.get("mejorar", "completar_nivel").replace("&PARAM2&", escudosPendientes +""));
            ((TextView)v.findViewById(R.id.inc_alerta_img_tv_aceptar)).setText(Lang.get("comun", "si"));
            ((TextView)v.findViewById(R.id.inc_alerta_img_tv_cancelar)).setText(Lang.get("comun", "no"));
            v.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog without sending anything.
                    fragment.miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
                }
            });
            v.findViewById(R.id.inc_alerta_img_tv_aceptar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new ConnectToServerAsyncTask is created on each tap, because an AsyncTask
                    // instance can be executed only once.
                    CommonFragment.ConnectToServerAsyncTask ca = fragment.new ConnectToServerAsyncTask();
                    Connect_Holder con = new Connect_Holder("PlayerLevelUp/finishLevelUp", "id_jugador="+ jugador.getId(), 2, null, rTermina);
                    ca.execute(new Connect_Holder[]{con});
                    // The dialog is removed right after the request is queued, without waiting for
                    // the reply; rTermina handles the result later.
                    fragment.miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));


                }
            });


            // The confirmation is shown as a layer over the current fragment, not as a new
            // fragment.
            fragment.miInterfaz.setLayer(v);
        }
    }

    public PlayerSelector getSelector() {
        return selector;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mejorar_jugador, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: loadResources sets `selector`, which loadTextos and setListeners use.
        // The slots are drawn only after that.
        loadResources();
        loadTextos();
        setListeners();

        loadHuecos();
        fillData();
        loadAd();

        // This runs last, so the tutorial fragment opens on top of an already drawn screen.
        showImprovePlayerTutorialIfNeeded();
    }

    /**
     * This returns quietly if the view or the banner is not in the layout.
     */
    private void loadAd() {
        if (getView() == null)
            return;
        final FMBanner amv = getView().findViewById(R.id.adview);
        if (amv == null)
            return;
        amv.loadAd(AdLocation.IMPROVE_PLAYER);
    }


    /**
     * It needs getView() to be set; onActivityCreated runs after onCreateView, so the view exists
     * by then.
     */
    private void loadResources() {
        final ImageView fondo = (ImageView) getView().findViewById(R.id.mejorar_jugador_background);
        ImageDownloader.getInstance().getDownloaderBg().setImage(fondo, BackgroundDownloader.Section.ImprovePlayer);
        selector = getView().findViewById(R.id.mejorar_jugador_player_selector);
    }

    /**
     * This is the filter passed to the selector. A player is offered only if all four checks pass:
     * free (not called up), below the trainer's maximum level, below the planet's maximum level,
     * and in an offensive position or with defence unlocked.
     */
    private boolean isPlayerAvailable(Jugador jugador) {
        Planet planet = Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId());
        int nivelMaximo = Empleados.getSegundoEntrenadorEmp().getAbilities().getMaxNivelMejora();
        boolean noConvocado = jugador.isNoConvocadoDesocupado();
        boolean levelBelowTrainer = jugador.getLevel() < nivelMaximo;
        boolean levelBelowFranchise = jugador.getLevel() < planet.getMaxPlayerLevel();
        boolean isLeagueEnabled = jugador.isOffensivePosition() || Usuario.getInstance().isDefensiveUnlocked();
        return noConvocado && levelBelowTrainer && isLeagueEnabled && levelBelowFranchise;
    }

    /**
     * The planet is fetched once, here; the listener keeps using that same planet's maximum level.
     */
    private void setListeners() {
        Planet planet = Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId());
        selectorListener = new PlayerSelector.PlayerSelectorListener() {
            @Override
            public void onSelect(Jugador player) {
                // A busy player gets the busy alert instead of a preview.
                if (!player.isNoConvocadoDesocupado()) {
                    loadAlertaJugadorOcupado(player);
                    return;
                }
                int level = Empleados.getSegundoEntrenadorEmp().getAbilities().getMaxNivelMejora();
                boolean playerLevelTooHigh = player.getLevel() >= level;
                boolean isFranchiseLimitReached = player.getLevel() >= planet.getMaxPlayerLevel();
                // The preview opens only when the level is below both limits; otherwise an alert
                // is chosen below.
                if (!playerLevelTooHigh && !isFranchiseLimitReached) {
                    loadPreviewStats(player.getId());
                } else {
                    String title = Lang.get("alertas", "nivel_maximo");
                    String message = Lang.get("error", "msg_ko_mejora_maxima").replace("$$$", player.getNombre().toUpperCase());
                    // The planet limit wins over the trainer limit. It fills the two "$$$" markers
                    // in order: first the grouped maximum level (for example 1200 becomes "1,200"
                    // in an English locale), then the name in upper case. quote and
                    // quoteReplacement stop "$" from being read as regex syntax.
                    if (isFranchiseLimitReached) {
                        title = Lang.get("alertas", "new_league_category_needed");
                        message = Lang.get("alertas", "new_league_category")
                                .replaceFirst(Pattern.quote("$$$"), Matcher.quoteReplacement(String.format(Locale.getDefault(), "%,d", planet.getMaxPlayerLevel())))
                                .replaceFirst(Pattern.quote("$$$"), Matcher.quoteReplacement(player.getNombre().toUpperCase()));
                    } else if (Empleados.getSegundoEntrenadorEmp().isMejorable()) {
                        loadAlertaMejorEntrenadorRequerido();
                        return;

                    }
                    View alert = Dialogs.createViewAlert(miInterfaz, title, message, 0, Lang.get(R.string.common_btnAccept), null);
                    miInterfaz.setLayer(alert);

                }
            }

            @Override
            public void onClose() {

            }
        };
        // The same listener handles taps, and isPlayerAvailable decides which players the selector
        // lists.
        selector.setListeners(selectorListener, this::isPlayerAvailable);
    }

    /**
     * Tells the user the current trainer caps levels at its maximum level, and offers to go to the
     * hiring screen.
     */
    private void loadAlertaMejorEntrenadorRequerido()
    {
        String subtitulo = Lang.get("alertas" , "contratar_entrenador").replace( "$$$" , Empleados.getSegundoEntrenadorEmp().getAbilities().getMaxNivelMejora() +"");

        View.OnClickListener listener =  new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The layers are cleared and this fragment is finished before HireEmployee opens,
                // so going back does not return to a stale slot view.
                miInterfaz.removeAllViews();
                miInterfaz.finishFragment();
                miInterfaz.cambiarDeFragment(HireEmployee.newInstance( 1 ),
                        true,
                        R.anim.entrada_horizontal_der,
                        R.anim.salida_horizontal_izq,
                        R.anim.salida_horizontal_der,
                        R.anim.entrada_horizontal_izq);
            }
        };

        String title = Lang.get("alertas", "necesitamos_nuevo_entrenador");

        View v = Dialogs.createViewAlert(miInterfaz, title, subtitulo, 0, Lang.get("comun", "ir"), listener);

        miInterfaz.setLayer(v);
    }

    /**
     * This is skipped while the improve tutorial mission runs, so no slot is hidden or moved under
     * the tutorial.
     */
    private void loadHuecos() {
        if (isTutorial()) return;

        final SimpleAnimation a = new SimpleAnimation();

        final float offset = getResources().getDimension(R.dimen._300dp);

        //aplicamos animacion de entrada a todos los huecos
        for (int i = 0; i < idHuecos.length; i++)
        {
            final int idHueco = getHueco(i);
            final View hueco = getView().findViewById(idHueco);
            // A missing slot view is skipped, and the loop goes on to the next one.
            if (hueco == null) continue;

            // Each slot starts 300dp below its final position, corrected by its current y, and
            // slides up to translation 0.
            a.newAnimation(hueco, "translationY", offset - hueco.getY(), 0f);
            a.setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE);
            // The delay is (6 - i + 1) * (300 / 6) = (7 - i) * 50 ms, so slot 0 waits 350 ms and
            // slot 5 waits 100 ms; the last slots rise first.
            a.setStartDelay((idHuecos.length - i + 1) * (300 / idHuecos.length));
            a.setVisibilityInitial(View.INVISIBLE);
        }

        // When the entry animation ends, `anim` is set to false, so later slot animations start
        // without the extra delay.
        a.addListener(new Runnable() {
            @Override
            public void run() {
                anim = false;
            }
        }, false);
        a.start();
    }

    /**
     * Tutorial mode depends only on whether the improve tutorial mission is running.
     */
    private boolean isTutorial() {
        return MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialMejorar);
    }

    private void showImprovePlayerTutorialIfNeeded() {
        if (!isTutorial()) {
            return;
        }
        this.miInterfaz.cambiarDeFragment(TutorialImprovePlayerFragment.newInstance());
    }


    /**
     * Clears the layers, asks the server to refresh the user, and on a reply without error redraws
     * the slots from the updated squad.
     */
    public void loadData()
    {
        miInterfaz.removeAllViews();

        Runnable rTermina = new Runnable()
        {
            @Override
            public void run()
            {
                // If the refresh fails, the previous slot drawing stays as it is.
                if(ErrorManager.getInstance().check(receivedData))
                    return;

                fillData();
            }
        };

        ConnectToServerAsyncTask caUpdateUsuario = new ConnectToServerAsyncTask();
        Connect_Holder call = new Connect_Holder("Users/refresh", null, 2, null,rTermina);
        caUpdateUsuario.execute(new Connect_Holder[]{call});
    }

    /**
     * Synchronized against updateMejorando, so the timer never decrements a list that is being
     * rebuilt.
     */
    public synchronized void fillData() {
        if (mejorando == null)
            mejorando = new ArrayList<>();
        if(mejorando != null)
            mejorando.clear();
        mejorando.clear();

        final List<Jugador> jugadores = Usuario.getInstance().getPlantilla();
        // Only players in state 3 are considered. Their countdown is reset from the initial value
        // given by the server data.
        for (Jugador jugador : jugadores) {
            // 3: jugador en mejora
            if (jugador.getEstado_jugador() == 3) {
                jugador.setCountdownMejora(jugador.getCountdown_mejora_inicial());
                // A countdown of zero still counts as improving. A negative one is finished right
                // away, which starts another server refresh.
                if (jugador.getCountdownMejora() >= 0)
                    mejorando.add(jugador);
                else
                    finishPlayerImprovement(jugador);
            }
        }

        // Every slot is redrawn: locked, empty, being removed or improving.
        for (int i = 0; i < idHuecos.length; i++)
            loadDatosHueco(i);

        // The old timer is cancelled before a new one may start, so two timers never tick the same
        // countdowns.
        if (tMejorando != null)
            tMejorando.cancel();

        // With no improving player there is no timer, and no countdown moves.
        if (mejorando.size() > 0) {
            tMejorando = new Timer();
            // The first tick runs right away, then once every 1000 ms on the Timer's own thread.
            tMejorando.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    updateMejorando();
                }
            }, 0, 1000);
        }

        // On later calls the selector list is refreshed, because busy and level states may have
        // changed.
        if (!isFirstTime) {
            selector.updatePlayers();
        } else {
            isFirstTime = false;
        }
    }

    /**
     * Runs on the timer thread. The decrement happens under the lock, and the text update is
     * posted to the UI thread.
     */
    private synchronized void updateMejorando() {
        if (mejorando == null)
            return;
        // Every improving player loses one unit per tick.
        for (Jugador jugador : mejorando)
            jugador.decCountdownMejora();

        Activity activity = getActivity();
        if (activity != null) {
            // The posted runnable runs later, so it checks the view and the list again before
            // touching them.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null || mejorando == null || mejorando.size() == 0)
                        return;

                    for (int i = 0; i < mejorando.size(); i++) {
                        Jugador jugador = mejorando.get(i);

                        // A countdown that reached zero finishes the player while the state is
                        // still 3. finishPlayerImprovement sets the state to 0, so a later tick
                        // does not finish the same player again.
                        if (jugador.getCountdownMejora() <= 0 && jugador.getEstado_jugador() == 3) {
                            finishPlayerImprovement(jugador);
                        } else {
                            // Only as many entries as there are slots are handled in one pass.
                            if (i >= idHuecos.length)
                                break;
                            // The slot comes from the player's own improvement position, not from
                            // the loop index.
                            final int idHueco = getHueco(jugador.getPosicionMejora());

                            final LinearLayout hueco = (LinearLayout) getView().findViewById(idHueco);
                            // A missing slot view ends the whole pass, not just this player.
                            if (hueco == null)
                                return;



                            // A slot without a time label is left as it is.
                            if (hueco.findViewById(R.id.item_mejorar_jugador_tv_tiempo) != null) {
                                final TextView tvTime = (TextView) hueco.findViewById(R.id.item_mejorar_jugador_tv_tiempo);
                                tvTime.setText(Functions.getFormattedTextFromSecs(jugador.getCountdownMejora()));
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Positions past the last slot give -1, which findViewById treats as "no id", so callers get
     * null.
     */
    private int getHueco(final int i) {
        if (i > idHuecos.length - 1) return -1;
        return idHuecos[i];
    }

    /**
     * The state is set to 0 before the entry is removed, so the check in updateMejorando will not
     * pick this player again. loadData then gets fresh data and redraws.
     */
    private void finishPlayerImprovement(Jugador jugador) {
        jugador.setEstado_jugador(0);
        removePlayerAtPos(jugador.getPosicionMejora());
        loadData();
    }

    private void loadTextos() {
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("seccion", "mejorar_jugador"));
        selector.setTitle(Lang.get("mejorar", "mejora_nivel"));
        selector.setSubtitle(Lang.get("mejorar", "selecciona_jugador"));
    }

    private void loadPreviewStats(final int idPlayer) {
        // The preview receives both the tapped slot and the chosen player's id.
        miInterfaz.cambiarDeFragment(ImprovePlayerPreview.newInstance(clickedPos, idPlayer));
    }

    /**
     * The timer is stopped before the list is dropped. The list is cleared and set to null under
     * the same lock used by updateMejorando, so a pending tick sees null and returns.
     */
    @Override
    public void onDestroyView() {
        if (tMejorando != null) {
            tMejorando.cancel();
            tMejorando = null;
        }

        synchronized (this) {
            mejorando.clear();
            mejorando = null;
        }

        super.onDestroyView();
    }

    /**
     * The order of checks matters: a locked slot wins, then an empty one, then a finished player,
     * then an active one. The slot count comes from the trainer's abilities.
     */
    private void loadDatosHueco(int pos) {
        if (getView() == null) return;

        final int idHueco = getHueco(pos);

        final View hueco = getView().findViewById(idHueco);
        if (hueco == null) return;

        int maxHuecos = Empleados.getSegundoEntrenadorEmp().getAbilities().getHuecosMejora();
        if (pos >= maxHuecos) {
            showLockedSlot(pos, hueco);
            return;
        }

        // This looks the player up by improvement position, not by list index.
        Jugador jugador = getPlayerAtPos(pos);
        if (jugador == null) {
            showEmptySlot(pos, hueco);
            return;
        }

        // A player whose state went back to 0 gets the removal animation, and the entry is dropped
        // at once so the next tick skips it.
        if (jugador.getEstado_jugador() == 0) {
            showRemovePlayerAnim(pos, hueco);
            removePlayerAtPos(pos);
            return;
        }

        showImprovingSlot(hueco, jugador);
    }

    /**
     * Collapses the info, level and timer rows, then shrinks the slot to nothing. When the
     * animation ends, the slot is redrawn empty and grown back to full size.
     */
    private void showRemovePlayerAnim(int pos, View v) {
        final View llDownInfo = v.findViewById(R.id.item_mejorar_jugador_ll_downinfo);
        final View llLevel = v.findViewById(R.id.item_mejorar_jugador_ll_level);
        final View llCrono = v.findViewById(R.id.item_mejorar_jugador_ll_crono);

        float offset = getResources().getDimension(R.dimen._40dp);

        SimpleAnimation a = new SimpleAnimation();
        // The extra 300 ms delay applies only while the entry animation may still run.
        if (anim) a.setStartDelayGeneral(300);

        // Each step lasts 300 / 6 = 50 ms; the three row animations play together, and the
        // scale-down plays after them.
        a.setDurationDefault(300 / idHuecos.length)
                .newAnimation(llDownInfo, "translationY", 0f, -offset)
                .addAnimation("alpha", 0f, 1f).playWithLast()
                .newAnimation(llCrono, "translationY", 0f, offset).playWithLast()
                .newAnimation(llLevel, "alpha", 1f, 0f).playWithLast()

                .newAnimation(v, "scaleXY", 1f, 0f).playAfterLast()

                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment view is gone or hidden by then, the slot is left
                        // collapsed.
                        if (getView() == null || !getView().isShown()) return;
                        showEmptySlot(pos, v);
                        new SimpleAnimation().newAnimation(v, "scaleXY", 0f, 1f).start();
                    }
                }, false);

        a.start();

    }

    /**
     * Draws an empty slot, then replaces its icon and its click, so tapping opens the hiring
     * screen instead of the selector.
     */
    private void showLockedSlot(int pos, View v) {
        showEmptySlot(pos, v);

        final ImageView addPlayer = v.findViewById(R.id.item_mejorar_jugador_iv_sincargar_addplayer);
        addPlayer.setImageResource(R.drawable.improve_player_circle_off);
        // This listener replaces the one showEmptySlot set, which would have opened the selector.
        addPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miInterfaz.cambiarDeFragment(HireEmployee.newInstance(1),
                        true,
                        R.anim.entrada_horizontal_der,
                        R.anim.salida_horizontal_izq,
                        R.anim.salida_horizontal_der,
                        R.anim.entrada_horizontal_izq);
            }
        });
    }

    /**
     * Shows the player card, the team value, the time left, the current and next level, and a
     * finish button, then starts the reveal animation.
     */
    private void showImprovingSlot(View v, Jugador jugador) {
        final View llDownInfo = v.findViewById(R.id.item_mejorar_jugador_ll_downinfo);
        final View llNivel = v.findViewById(R.id.item_mejorar_jugador_ll_level);
        final View llCrono = v.findViewById(R.id.item_mejorar_jugador_ll_crono);

        // Hides the add icon and shows the card rows, undoing what showEmptySlot hid.
        v.findViewById(R.id.item_mejorar_jugador_iv_sincargar_addplayer).setVisibility(View.INVISIBLE);
        v.findViewById(R.id.item_mejorar_jugador_rl_carta_peq).setVisibility(View.VISIBLE);
        v.findViewById(R.id.item_mejorar_jugador_ll_terminar).setVisibility(View.VISIBLE);
        llCrono.setVisibility(View.VISIBLE);
        llNivel.setVisibility(View.VISIBLE);
        llDownInfo.setVisibility(View.VISIBLE);

        ((PlayerView) v.findViewById(R.id.item_mejorar_jugador_pv_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
        ((TextView) llDownInfo.findViewById(R.id.item_mejorar_jugador_tv_terminar)).setText(Lang.get("comun", "terminar"));
        ((TextView) llDownInfo.findViewById(R.id.item_mejorar_jugador_tv_terminar)).setTextColor(Functions.getColorContrastePrincipalTeam());
        // The finish bar uses the team's main colour, and its text uses the contrasting colour.
        llDownInfo.findViewById(R.id.item_mejorar_jugador_ll_terminar).setBackgroundColor(Functions.getColorPrincipalTeam());

        ((TextView) llDownInfo.findViewById(R.id.item_mejorar_jugador_tv_nombre_jugador)).setText(jugador.getNombre().substring(0, 1) + ". " + jugador.getApellido());

        ((TextView) v.findViewById(R.id.item_mejorar_jugador_tv_team_value)).setText(Functions.formatearNumero(Double.valueOf(jugador.getPlayerValue())));
        ((TextView) v.findViewById(R.id.item_mejorar_jugador_tv_team_value)).setTextColor(Functions.getColorPrincipalTeam());

        // The value circle has an offensive and a defensive background, chosen by the player's
        // position.
        final RelativeLayout teamValueRl =(RelativeLayout) v.findViewById(R.id.item_mejorar_jugador_rl_teamvalue);
        if(jugador.isOffensivePosition()) {
            teamValueRl.setBackgroundResource(R.drawable.improve_player_circle_flekys);
        } else {
            teamValueRl.setBackgroundResource(R.drawable.improve_player_circle_flekys_defensive);
        }

        int leftTime = jugador.getCountdownMejora();
        final TextView tvTime = (TextView) llCrono.findViewById(R.id.item_mejorar_jugador_tv_tiempo);
        // A countdown of zero or below is shown as "0s" rather than being passed to the formatter.
        tvTime.setText(leftTime > 0 ? Functions.getFormattedTextFromSecs(leftTime) : "0s");

        final ImageView actualLevel = (ImageView) llNivel.findViewById(R.id.item_mejorar_jugador_iv_nivel_ahora);
        final ImageView nextLevel = (ImageView) llNivel.findViewById(R.id.item_mejorar_jugador_iv_nivel_despues);
        // The two level images show the current level and the level reached after this
        // improvement, one higher.
        ImageDownloader.getInstance().getDownloaderLevel().setImage(actualLevel, jugador.getLevel());
        ImageDownloader.getInstance().getDownloaderLevel().setImage(nextLevel, jugador.getLevel() + 1);

        // Tapping the card opens the player's profile for the configured franchise.
        v.findViewById(R.id.item_mejorar_jugador_rl_carta_peq).setOnClickListener(fragment -> miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(jugador, null, Config.id_franquicia, 1)));

        v.findViewById(R.id.item_mejorar_jugador_tv_terminar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a successful early finish, the slots and the selector are refreshed from
                // local data and level achievements are synced. The squad is not fetched again
                // from the server.
                forzeEnd(jugador, ImprovePlayer.this, new Runnable() {
                    @Override
                    public void run() {
                        fillData();
                        selector.updatePlayers();

                        GPSAchievements.syncPlayerLevelAchievements();

                    }
                });
            }
        });

        showSlotAnim(v);
    }

    /**
     * Hides all player rows and shows the add icon. Tapping the icon stores this slot as
     * clickedPos and opens the selector.
     */
    private void showEmptySlot(final int pos, View v) {
        v.findViewById(R.id.item_mejorar_jugador_rl_carta_peq).setVisibility(View.GONE);
        v.findViewById(R.id.item_mejorar_jugador_ll_crono).setVisibility(View.GONE);
        v.findViewById(R.id.item_mejorar_jugador_ll_downinfo).setVisibility(View.GONE);
        v.findViewById(R.id.item_mejorar_jugador_ll_level).setVisibility(View.GONE);

        final ImageView addPlayer = v.findViewById(R.id.item_mejorar_jugador_iv_sincargar_addplayer);
        addPlayer.setImageResource(R.drawable.improve_player_circle_on);
        addPlayer.setVisibility(View.VISIBLE);
        addPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedPos = pos;
                selector.show();
            }
        });
    }

    private void showSlotAnim(View v) {
        final View llDownInfo = v.findViewById(R.id.item_mejorar_jugador_ll_downinfo);
        final View llNivel = v.findViewById(R.id.item_mejorar_jugador_ll_level);
        final View llCrono = v.findViewById(R.id.item_mejorar_jugador_ll_crono);
        final ImageView actualLevel = (ImageView) llNivel.findViewById(R.id.item_mejorar_jugador_iv_nivel_ahora);
        final ImageView nextLevel = (ImageView) llNivel.findViewById(R.id.item_mejorar_jugador_iv_nivel_despues);

        float offset = getResources().getDimension(R.dimen._40dp);

        SimpleAnimation a = new SimpleAnimation();
        // While the entry animation may still run, a delay of 6 * 300 = 1800 ms keeps this reveal
        // until after it ends.
        if (anim) a.setStartDelayGeneral(idHuecos.length * 300);

        // Steps of 300 ms each: the info row drops in and fades in, then the level row widens,
        // then both level images slide in toward each other, and last the timer row rises.
        a.setDurationDefault(300)
                .newAnimation(llDownInfo, "translationY", -offset, 0)
                .setVisibilityInitial(View.INVISIBLE)
                .addAnimation("alpha", 0f, 1f).playWithLast()
                .newAnimation(llNivel, "scaleX", 0f, 1f)
                .setVisibilityInitial(View.INVISIBLE).playAfterLast()
                .newAnimation(actualLevel, "translationX", offset / 2, 0f)
                .setVisibilityInitial(View.INVISIBLE).playAfterLast()
                .addAnimation("alpha", 0f, 1f).playWithLast()
                .newAnimation(nextLevel, "translationX", -offset / 2, 0f)
                .setVisibilityInitial(View.INVISIBLE).playWithLast()
                .addAnimation("alpha", 0f, 1f).playWithLast()
                .newAnimation(llCrono, "translationY", offset, 0f)
                .setVisibilityInitial(View.INVISIBLE).playAfterLast()
                .addAnimation("alpha", 0f, 1f).playWithLast()

                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // The endless pulse starts only if the view is still shown once the reveal
                        // ends.
                        if (getView() == null || !getView().isShown()) return;
                        final ImageView circle = (ImageView) v.findViewById(R.id.item_mejorar_jugador_iv_circle_anim);
                        circle.setColorFilter(Functions.getColorSecundarioTeam());
                        // The circle grows from 1 to 1.4 while fading from 1 to 0 every 1000 ms,
                        // and repeats forever.
                        new SimpleAnimation()
                                .newAnimation(circle, "scaleXY", 1f, 1.4f)
                                .setDuration(1000)
                                .setRepeatCount(Animation.INFINITE)
                                .setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
                                .addAnimation("alpha", 1f, 0f)
                                .setInterpolator(SimpleAnimation.INTERPOLATOR_ACCCELERATE)
                                .start();
                    }
                }, false);

        a.start();
    }

    /**
     * Returns the first improving player whose improvement position equals pos, or null if the
     * slot is empty.
     */
    private Jugador getPlayerAtPos(int pos) {
        if (mejorando == null) fillData();

        for (int i = 0; i < mejorando.size(); i++)
            if (mejorando.get(i).getPosicionMejora() == pos)
                return mejorando.get(i);
        return null;
    }

    /**
     * Synchronized so that removal does not overlap the timer's decrement. Only the first matching
     * entry is removed, and the search stops there.
     */
    private synchronized void removePlayerAtPos(final int pos) {
        if (mejorando == null) fillData();

        for (int i = 0; i < mejorando.size(); i++) {
            if (mejorando.get(i).getPosicionMejora() == pos) {
                // Removing by object, not by index, drops exactly the matched player.
                mejorando.remove(mejorando.get(i));
                return;
            }
        }
    }

}
