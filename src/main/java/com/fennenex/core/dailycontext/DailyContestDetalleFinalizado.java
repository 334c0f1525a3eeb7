/*
 * Shows a finished daily contest event: the user's final position, their score or won prize, the
 * players they picked, and a ranking loaded from the server. onActivityCreated restores or stores
 * datos and evento in DataHolder, then fills the texts, header colors, the five player slots and
 * the background before it requests the ranking. The ranking reply fills the list and, for a prize
 * not yet collected, lays a coin-rain overlay on top. Collecting the prize, opening a rival's
 * picks and loading the ranking are each one server call whose success Runnable updates the views,
 * and two of those Runnables read getView().
 */
package com.fennenex.core.dailycontext;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.DailyContest;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.dataholder.DataHolder;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The screen is read-only for picks: setupPlayers hides each slot's add button, and the only
 * action that changes server data is collecting the prize.
 */
public class DailyContestDetalleFinalizado extends CommonFragment {

    /**
     * Marker view inside the scroll content; while any part of it is visible in the ScrollView,
     * the sticky ranking header stays hidden.
     */
    View stickchecker;
    /**
     * Copy of the ranking column header that appears once stickchecker has scrolled out of sight;
     * setTextos labels it with the same texts as the in-list header.
     */
    View daily_contest_detalle_sticky_ranking_header;

    /**
     * Built in the constructor so it exists before any view does; showRanking hands it the ranking
     * and the LinearLayout to fill.
     */
    DailyContestEventRankingFinalizadoAdapter rankingAdapter;

    /**
     * Contest data: only its name is shown here, and it is passed on to the rival simulator. It is
     * also kept in DataHolder with evento.
     */
    DailyContestData datos;
    DailyContestData.EventData evento;

    /**
     * Told that list data changed after the prize is collected; null on a fragment rebuilt through
     * the no-arg constructor, which is why the success path checks it.
     */
    DailyContest.DataContestListCallback listListener;
    /**
     * Null until getEventRanking succeeds; once set, loadDatosRanking sends no further request.
     */
    DailyContestRanking rankingData;

    /**
     * Kept so onDestroyView can remove the same listener instance that setListeners added.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Indexed as [slot][pick - 1]. Example: for pick 2, column 1 reads false, false, false, true,
     * true, so only slots 3 and 4 are visible. Each column marks exactly the slots listed in the
     * matching row of slotsFillOrder.
     */
    boolean[][] slotsVisibilities = {
            {false, false, false, true, true},  // PICK 1
            {true, false, true, false, true},  // PICK 2
            {false, false, false, true, true},  // PICK 3
            {false, true, true, true, true},  // PICK 4
            {false, true, true, true, true}     // PICK 5
    };
    /**
     * Row pick - 1 lists, in order, the slot that each picked player goes to. Example: pick 4 puts
     * evento.jugadores entries 0 to 3 into slots 3, 4, 0 and 2, the four slots slotsVisibilities
     * shows for that pick. Row k has k + 1 entries.
     */
    int[][] slotsFillOrder = {
            {1},
            {3, 4},
            {1, 3, 4},
            {3, 4, 0, 2},
            {1, 3, 4, 0, 2}
    };
    /**
     * The five slot views, filled by setupPlayers; setJugadorSlot indexes into this array, so it
     * must run after they are set.
     */
    View[] playerSlots = {null, null, null, null, null};
    /**
     * Player placed at each slot index; setupPlayers clears it and refills it, and slots left
     * empty stay null.
     */
    Jugador[] jugadoresTemp = {null, null, null, null, null};

    /**
     * The ranking adapter is created here so that both constructors share it.
     */
    public DailyContestDetalleFinalizado() {
        rankingAdapter = new DailyContestEventRankingFinalizadoAdapter();
    }

    /**
     * The no-arg constructor leaves datos, evento and listListener null. Every setup step in
     * onActivityCreated reads evento, so it must be set before the view is created. When the
     * system rebuilds the fragment (a rotation), onActivityCreated takes datos and evento back
     * from DataHolder; listListener stays null.
     */
    public DailyContestDetalleFinalizado(DailyContestData datos, DailyContestData.EventData evento, DailyContest.DataContestListCallback listListener) {
        this();
        this.datos = datos;
        this.evento = evento;
        this.listListener = listListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; all filling waits for onActivityCreated, where getView() returns this
        // layout.
        return inflater.inflate(R.layout.daily_contest_detalle_finalizado, container, false);
    }

    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so its own observer would be a new empty
        // one; the listener sits on the window's observer.
        if (scrollListener != null && getActivity() != null) {
            ViewTreeObserver vto = getActivity().getWindow().getDecorView().getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, hence the check.
            if (vto.isAlive()) vto.removeOnScrollChangedListener(scrollListener);
        }
        scrollListener = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The contest and event are kept in DataHolder, which outlives a rotation, so a fragment
        // rebuilt through the no-arg constructor finds them again.
        if (evento == null) {
            datos = (DailyContestData) DataHolder.getData(this, "datos", DailyContestData.class);
            evento = (DailyContestData.EventData) DataHolder.getData(this, "evento", DailyContestData.EventData.class);
        } else {
            DataHolder.setData(this, "datos", datos);
            DataHolder.setData(this, "evento", evento);
        }
        // evento and datos must be set before these calls: every step below reads evento, and
        // setHeader also reads datos.name. loadDatosRanking runs last because its reply draws into
        // the ranking list and may open the prize overlay over the finished screen.
        setTextos();
        setHeader();
        setupPlayers();
        setListeners();
        setBackground();
        loadDatosRanking();
    }

    private void setTextos(){
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        View layout = getView();
        ((TextView)layout.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_dailycontestfinalizado));
        //Cabecera tabla clasificacion
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_pos)).setText(Lang.get("daily_contest", "pos"));
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_manager)).setText(Lang.get("daily_contest", "manager"));
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_points)).setText(Lang.get("daily_contest", "puntos"));
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_prize)).setText(Lang.get("daily_contest", "premio"));
        //Cabecera tabla clasificacion STICKY
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_pos)).setText(Lang.get("daily_contest", "pos"));
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_manager)).setText(Lang.get("daily_contest", "manager"));
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_points)).setText(Lang.get("daily_contest", "puntos"));
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_prize)).setText(Lang.get("daily_contest", "premio"));
        //LABEL RECOGER
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_recoger)).setText(Lang.get("comun", "recoger"));
        // The collect button takes the team's main color, and its label takes the matching
        // contrast color.
        layout.findViewById(R.id.daily_contest_detalle_recoger_back).setBackgroundColor(Functions.getColorPrincipalTeam());
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_recoger)).setTextColor(Functions.getColorContrastePrincipalTeam());
        //RECOMPENSA / PUNTUACION
        DailyContestData.EventData.Prize prize = evento.getPrizeForPos(evento.position);
        // Same test as in showAnimacionPremio: when getPrizeForPos returns null for
        // evento.position, or the prize is already collected, the score block is shown; otherwise
        // the won amount is. Example: position 7 with an uncollected prize of 50 shows 50 and
        // hides the score.
        if (prize==null || evento.prize_picked) {
            ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_yourscore_label)).setText(Lang.get("daily_contest", "tu_puntuacion"));
            ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setText(evento.points+"");
            ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setTextColor(Functions.getColorPrincipalTeam());
            layout.findViewById(R.id.daily_contest_detalle_recompensa).setVisibility(View.GONE);
            layout.findViewById(R.id.daily_contest_detalle_yourscore).setVisibility(View.VISIBLE);
        } else {
            ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_recompensa_label)).setText(Lang.get("daily_contest", "has_ganado"));
            ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_recompensa_value)).setText(prize.cantidad+"");
            layout.findViewById(R.id.daily_contest_detalle_recompensa).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.daily_contest_detalle_yourscore).setVisibility(View.GONE);
        }
    }
    /**
     * Colors the position badge: positions 1, 2 and 3 each get a fixed background with the same
     * dark text color, and any other value, including 0 or a negative one, uses the team's main
     * color and its contrast color.
     */
    private void setHeader(){
        View layout = getView();
        //COLORES
        int bckColor = 0;
        int fontColor = 0;
        switch (evento.position){
            case 1:
                bckColor = Color.parseColor("#cd9317");
                fontColor = Color.parseColor("#2f2f2f");
                break;
            case 2:
                bckColor = Color.parseColor("#969696");
                fontColor = Color.parseColor("#2f2f2f");
                break;
            case 3:
                bckColor = Color.parseColor("#bd6d2c");
                fontColor = Color.parseColor("#2f2f2f");
                break;
            default:
                bckColor = Functions.getColorPrincipalTeam();
                fontColor = Functions.getColorContrastePrincipalTeam();
        }
        // The tab bar border always uses the team color, whatever the position.
        layout.findViewById(R.id.daily_contest_detalle_iv_borde_tabbar).setBackgroundColor(Functions.getColorPrincipalTeam());
        //NOMBRE EVENTO
        ((TextView)layout.findViewById(R.id.inc_daily_contest_header_tv_nombre)).setText(datos.name);
        ((TextView)layout.findViewById(R.id.inc_daily_contest_header_tv_finished)).setText(Lang.get("daily_contest", "concurso_terminado"));
        //POSICION
        TextView tvPos = (TextView)layout.findViewById(R.id.daily_contest_detalle_tv_rank_pos);
        tvPos.setText(evento.position+"");
        tvPos.setTextColor(fontColor);
        layout.findViewById(R.id.inc_daily_contest_header_resultado_posicion).setBackgroundColor(bckColor);
        ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_rank_label)).setTextColor(fontColor);
    }
    /**
     * Fills playerSlots, so it must run before anything calls setJugadorSlot. evento.pick has to
     * be between 1 and 5, or the array lookups go out of range.
     */
    private void setupPlayers(){
        View layout = getView();
        //Array de views
        playerSlots[0] = layout.findViewById(R.id.daily_contest_detalle_jugador1);
        playerSlots[1] = layout.findViewById(R.id.daily_contest_detalle_jugador2);
        playerSlots[2] = layout.findViewById(R.id.daily_contest_detalle_jugador3);
        playerSlots[3] = layout.findViewById(R.id.daily_contest_detalle_jugador4);
        playerSlots[4] = layout.findViewById(R.id.daily_contest_detalle_jugador5);
        //VISIBILIDAD
        for (int i=0; i<playerSlots.length; i++){
            // Example: pick 1 reads column 0, so slot 1 is VISIBLE and the other four are
            // INVISIBLE, which keeps their space in the layout.
            int visibility = slotsVisibilities[i][evento.pick-1] ? View.VISIBLE : View.INVISIBLE;
            playerSlots[i].setVisibility(visibility);
            playerSlots[i].findViewById(R.id.item_daily_contest_detalle_player_add).setVisibility(View.GONE); //NUNCA PUEDE ESTAR ESTE BOTON, AQUI SOLO SE PUEDE LEER
        }
        //LIMPIAMOS LOS JUGADORES
        jugadoresTemp[0] = jugadoresTemp[1] = jugadoresTemp[2] = jugadoresTemp[3] = jugadoresTemp[4] = null;
        //JUGADORES
        for (int kp=0; kp<evento.jugadores.size(); kp++){
            // evento.jugadores must hold no more than pick entries, since row pick - 1 of
            // slotsFillOrder has exactly pick entries. A null entry is allowed and shows the
            // empty-slot placeholder.
            int num_slot = slotsFillOrder[evento.pick-1][kp];
            setJugadorSlot(num_slot, evento.jugadores.get(kp));
            jugadoresTemp[num_slot] = evento.jugadores.get(kp);
        }
    }
    private void setListeners(){
        final View layout = getView();
        //Sticky ranking header
        daily_contest_detalle_sticky_ranking_header = layout.findViewById(R.id.daily_contest_detalle_sticky_ranking_header);
        stickchecker = layout.findViewById(R.id.stickchecker);
        final ScrollView scroll = (ScrollView)layout.findViewById(R.id.daily_contest_detalle_scroll);
        // Runs on every scroll change and takes a fresh hit rect of the ScrollView each time.
        // getLocalVisibleRect returns true while any part of stickchecker is on screen, so the
        // sticky header appears only after the marker has scrolled away.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                scroll.getHitRect(scrollBounds);
                daily_contest_detalle_sticky_ranking_header.setVisibility(stickchecker.getLocalVisibleRect(scrollBounds) ? View.GONE : View.VISIBLE);
            }
        };
        scroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        //BOTON RECOGER
        layout.findViewById(R.id.daily_contest_detalle_recoger_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recogerPremio();
            }
        });
    }
    /**
     * Fills one slot view. A null player shows the no-player placeholder and hides the player
     * view, while the points block is shown either way and keeps its earlier text.
     */
    private void setJugadorSlot(int slot, Jugador jugador){
        View slot_view = playerSlots[slot];
        slot_view.findViewById(R.id.item_daily_contest_detalle_player_noplayer).setVisibility(jugador==null ? View.VISIBLE : View.GONE);
        slot_view.findViewById(R.id.item_daily_contest_detalle_player_points).setVisibility(View.VISIBLE);
        if (jugador!=null)
            ((TextView)slot_view.findViewById(R.id.item_daily_contest_detalle_player_tv_points)).setText(jugador.getTotalPoints()+"");
        PlayerView playerview = (PlayerView)slot_view.findViewById(R.id.item_daily_contest_detalle_player_playerview);
        playerview.setVisibility(jugador==null ? View.GONE : View.VISIBLE);
        // The shirt and back-shirt image URLs are looked up by the player's real team id.
        if (jugador!=null)
            playerview.load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador.getId_equipo_real()), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador.getId_equipo_real()));
    }
    private void setBackground(){
        View layout = getView();
        ResizableImageView rv = (ResizableImageView)layout.findViewById(R.id.daily_contest_detalle_iv_background);
        // setOnHeight receives true on devices that are not mobile; what it changes is up to
        // ResizableImageView.
        rv.setOnHeight(!Config.is_mobile);
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView)layout.findViewById(R.id.daily_contest_detalle_iv_background), BackgroundDownloader.Section.Home);
    }

    /**
     * Sends collectPrize for this event. On success it sets prize_picked locally, swaps the reward
     * block for the score block as setTextos does for a collected prize, and tells listListener
     * that the data changed.
     */
    private void recogerPremio(){
        Runnable code_on_success = new Runnable() {
            @Override
            public void run() {
                // When the error check returns true the callback ends with nothing updated, so a
                // failed collect leaves the reward block and its button in place.
                if (ErrorManager.getInstance().check(receivedData)) {
                    return;
                }
                //ACTUALIZAR DATOS LOCALES
                evento.prize_picked = true;
                //CAMBIAR VISIBILIDAD PUNTOS
                View layout = getView();
                ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_yourscore_label)).setText(Lang.get("daily_contest", "tu_puntuacion"));
                ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setText(evento.points+"");
                ((TextView)layout.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setTextColor(Functions.getColorPrincipalTeam());
                layout.findViewById(R.id.daily_contest_detalle_recompensa).setVisibility(View.GONE);
                layout.findViewById(R.id.daily_contest_detalle_yourscore).setVisibility(View.VISIBLE);
                //ACTUALIZAR LISTA
                if (listListener!=null){
                    listListener.setDataChanged();
                }
            }
        };
        new CommonFragment.ConnectToServerAsyncTask(false).execute(
                new Connect_Holder("DailyContest/collectPrize", "id_event="+evento.id, 2, null, code_on_success)
        );
    }

    private void loadDatosRanking(){
        // Once a ranking exists for this fragment instance, no second request is sent.
        if (rankingData != null) return;
        Runnable code_on_success = new Runnable() {
            @Override
            public void run() {
                if (ErrorManager.getInstance().check(receivedData))
                    return;
                // A reply without a DailyContest object is ignored, so neither the ranking nor the
                // prize overlay is shown.
                if (!receivedData.has("DailyContest"))
                    return;
                rankingData = new DailyContestRanking(receivedData.optJSONObject("DailyContest"));
                showRanking();
                // The overlay comes after the list, so the ranking is already filled underneath
                // it.
                showAnimacionPremio();
            }
        };
        new CommonFragment.ConnectToServerAsyncTask(false).execute(
                new Connect_Holder("DailyContest/getEventRanking", "id="+evento.id, 2, null, code_on_success)
        );
    }

    /**
     * Draws the ranking into the LinearLayout through the adapter. Tapping a user fetches that
     * rival's picks, and the prizes entry opens the prize table for this event.
     */
    public void showRanking(){
        LinearLayout layRanking = (LinearLayout)getView().findViewById(R.id.inc_daily_contest_ranking_lv);
        rankingAdapter.setRanking(rankingData, evento, new DailyContestEventRankingFinalizadoAdapter.DailyContestEventRankingListener() {
            @Override
            public void usuarioElegido(DailyContestRanking.DailyContestRankingPosition user) {
                getRivalInfo(user);
            }

            @Override
            public void showPrices() {
                DailyContestPrizes.showPrizes(evento, miInterfaz);
            }
        }, true, layRanking);
    }

    /**
     * Does nothing when getPrizeForPos returns null or the prize is already collected. Otherwise
     * it inflates an overlay with the prize, position and score, adds it as a layer, and removes
     * it on any tap.
     */
    private void showAnimacionPremio(){
        DailyContestData.EventData.Prize prize = evento.getPrizeForPos(evento.position);
        if (prize==null || evento.prize_picked)
            return;
        final View layout = miInterfaz.getLayoutInflater().inflate(R.layout.inc_daily_contest_animacion_finalizado, null, false);
        // The layer gets a fixed id from LayoutIds, so the click handler can remove it by that
        // same id.
        layout.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_animacion_finalizado));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_animacion_finalizado));
            }
        });
        int color = Functions.getColorPrincipalTeam();
        ((ImageView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_recompensa_border)).setColorFilter(color);
        ((ImageView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_rank_border)).setColorFilter(color);
        ((ImageView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_score_border)).setColorFilter(color);
        //LABELS
        ((TextView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_recompensa_label)).setText(Lang.get("daily_contest", "has_ganado"));
        ((TextView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_rank_label)).setText(Lang.get("daily_contest", "tu_posicion"));
        ((TextView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_score_label)).setText(Lang.get("daily_contest", "tu_puntuacion"));
        //VALUES
        TextView tvRecompensa = (TextView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_recompensa_value);
        tvRecompensa.setText(prize.cantidad+"");
        tvRecompensa.setTextColor(color);
        TextView tvPosicion = (TextView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_rank_value);
        tvPosicion.setText(evento.position+"");
        tvPosicion.setTextColor(color);
        TextView tvPuntuacion = (TextView)layout.findViewById(R.id.daily_contest_animacion_finalizado_tv_score_value);
        tvPuntuacion.setText(evento.points+"");
        tvPuntuacion.setTextColor(color);
        //LLUVIA DE MONEDITAS
        layout.post(new Runnable() {
            @Override
            public void run() {
                playLluviaDeMonedas(layout);
            }
        });
        // The coin animation was posted rather than run at once, so it executes on a later pass of
        // the UI thread, after setLayer has added this view.
        miInterfaz.setLayer(layout);
    }

    /**
     * Sets three rows of two coin views falling from above their own place down to the screen
     * height, all built into one SimpleAnimation.
     */
    public void playLluviaDeMonedas(View layout){
        //Array de vistas
        View[][] lluvias = {
                {layout.findViewById(R.id.inc_daily_contest_finalizado_lluvia11), layout.findViewById(R.id.inc_daily_contest_finalizado_lluvia12)},
                {layout.findViewById(R.id.inc_daily_contest_finalizado_lluvia21), layout.findViewById(R.id.inc_daily_contest_finalizado_lluvia22)},
                {layout.findViewById(R.id.inc_daily_contest_finalizado_lluvia31), layout.findViewById(R.id.inc_daily_contest_finalizado_lluvia32)}
        };
        //Tamaño de la pantalla
        Display display = miInterfaz.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int to = size.y; // Ocultar en el fondo de la pantalla
        //Animación conjunta
        SimpleAnimation sa = new SimpleAnimation();
        // Each row lasts 300 ms longer than the one before, and the second coin of a row starts
        // half a duration late. Example: row kt = 2 runs 3000 + 2 * 300 = 3600 ms, so its second
        // coin waits 1800 ms.
        int base_duration = 3000;
        final int dif_duration = 300;
        for (int kt=0; kt<lluvias.length; kt++){
            for (int kp=0; kp<lluvias[kt].length; kp++){
                //Vista
                final View riego = lluvias[kt][kp];
                //Duración base + retardo al de atrás
                int moneda_base_duration = base_duration+(kt*dif_duration);
                int moneda_offset = (kp*(moneda_base_duration/2));
                //Ocultar la moneda
                riego.setAlpha(0.0f);
                // Starting at minus the view's height moves the coin up by its own height. If the
                // view has not been laid out, the height is 0 and the coin starts at its own
                // place. Its alpha stays 0 until the added listener sets it to 1.
                int from = -riego.getHeight();
                //Animarla y mostrarla en el listener (repetición infinita, reinicio)
                sa.newAnimation(riego, "translationY", from, to)
                        .setDuration(moneda_base_duration)
                        .setStartDelay(moneda_offset)
                        .setRepeatCount(-1)
                        .setRepeatMode(1)
                        .addListener(new Runnable() {
                            @Override
                            public void run() {
                                riego.setAlpha(1.0f);
                            }
                        }, true)
                        .playWithLast();
            }
        }
        // Nothing moves until start(). The repeat count of -1 and mode 1 make each coin restart
        // from the top again and again, as the inline note says.
        sa.start();
    }

    /**
     * Asks getUserPlayers for the rival's picks in this event, sending the rival's id and their
     * server as id_world. On success it turns the players array into Jugador objects, opens the
     * rival popup with the rival's points and name, and hands the pick count, popup, contest data
     * and rival players to DailyContestInfoApuestas.
     */
    public void getRivalInfo(final DailyContestRanking.DailyContestRankingPosition user) {
        Runnable code_on_success = new Runnable() {
            @Override
            public void run() {
                if (ErrorManager.getInstance().check(receivedData)){
                    return;
                }
                if (!receivedData.has("DailyContest")) {
                    return;
                }
                //Lista de players del otro user
                ArrayList<Jugador> jugadores_rival = new ArrayList<>();
                // The players array is read without a null check, so a reply that has DailyContest
                // must also contain it.
                JSONArray jugadores = receivedData.optJSONObject("DailyContest").optJSONArray("players");
                for (int k=0; k<jugadores.length(); k++){
                    jugadores_rival.add(new Jugador(jugadores.optJSONObject(k)));
                }
                //Simulador de apuesta con los jugadores
                View infoApuesta = DailyContestInfoApuestas.createRivalPopup(miInterfaz);
                //Datos
                TextView tv = ((TextView)infoApuesta.findViewById(R.id.daily_contest_detalle_infapuesta_puntos));
                tv.setText(user.points+" "+Lang.get("daily_contest", "puntos"));
                // Points are shown as the number followed by the localized points word, in the
                // team color.
                tv.setTextColor(Functions.getColorPrincipalTeam());
                ((TextView)infoApuesta.findViewById(R.id.daily_contest_detalle_infapuesta_manager)).setText(user.name);
                //Texto label
                ((TextView)infoApuesta.findViewById(R.id.inc_daily_contest_apuesta_tv_label_eligejugador)).setText(Lang.get("daily_contest", "selecciona_jugador_puntuacion"));
                //Simulador
                new DailyContestInfoApuestas(evento.pick, infoApuesta, datos, jugadores_rival);
            }
        };
        //Lanzar la llamada
        new CommonFragment.ConnectToServerAsyncTask(false).execute(
                new Connect_Holder("DailyContest/getUserPlayers", "id_event="+evento.id+"&id_user="+user.id+"&id_world="+user.server, 2, null, code_on_success)
        );
    }
}
