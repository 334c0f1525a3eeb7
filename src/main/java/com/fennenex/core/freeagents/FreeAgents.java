/*
 * A screen that lists free-agent players for auction bidding or for direct purchase, depending on
 * the mode it was created with. loadDatos asks the server for the list, and its callback runs
 * reloadList, updateFeed and the tutorial check. reloadList turns the response into players for
 * SubastasAdapter, and populateList then applies the filters and restarts a one-second timer that
 * keeps the countdowns current. The position filter buttons toggle flags in the adapter and call
 * populateList again. Comprar buys a player and reloads the list from the purchase response, and
 * onDestroyView stops the timer.
 */
package com.fennenex.core.freeagents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.freeagents.feed.FreeAgentsFeedView;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.teamfile.FichaEquipo;
import com.fennenex.core.tutorial.tutorialfreeagents.TutorialFreeAgentsFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.FTBMetrics;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FreeAgents extends CommonFragment
{
    /**
     * Argument key read in onCreate; it names a player whose profile opens automatically once that
     * player turns up in the loaded list.
     */
    private static final String PLAYER_ID = "player_id";
    private static final String IS_PURCHASE = "is_purchase";

    /**
     * Eight position drawables and a final color value for the last filter. That last entry is
     * passed directly to setBackgroundColor, so it must already be a color int, not a resource id.
     */
    private final int[] filtros_on = {
            R.drawable.free_agents_center_btn_on, R.drawable.free_agents_forward_btn_on, R.drawable.free_agents_guard_btn_on, R.drawable.free_agents_kicker_btn_on,
            R.drawable.free_agents_defensiveline_btn_on, R.drawable.free_agents_linebackers_btn_on, R.drawable.free_agents_defensivebacks_btn_on,
    R.drawable.free_agents_punter_btn_on, Functions.getColorPrincipalTeam()};
    /**
     * Matches filtros_on index by index. The last entry is a color resource id, resolved through
     * getResources().getColor before use.
     */
    private final int[] filtros_off = {
            R.drawable.free_agents_center_btn_off, R.drawable.free_agents_forward_btn_off, R.drawable.free_agents_guard_btn_off, R.drawable.free_agents_kicker_btn_off,
            R.drawable.free_agents_defensiveline_btn_off, R.drawable.free_agents_linebackers_btn_off, R.drawable.free_agents_defensivebacks_btn_off,
            R.drawable.free_agents_punter_btn_off, R.color.subastas_mis_subastas_off};
    /**
     * Set while a list request is in flight. loadDatos ignores new calls until the callback clears
     * it, so requests never overlap.
     */
    boolean pidiendo = false;
    private SubastasAdapter subadapter;
    private ConnectToServerAsyncTask datosAT = null;
    /**
     * The timer and task are both replaced on every populateList and cancelled in onDestroyView,
     * so only one countdown refresher runs at a time.
     */
    private Timer tSubasta;
    private TimerTask tTaskSubastas;
    /**
     * -1 means no pending player. Any other id is consumed once by loadJugadores and then reset to
     * -1.
     */
    private int playerIdOverlay = -1;
    private boolean isDirectPurchase = false;
    private FreeAgentsFeedView mFeed;

    /**
     * Direct purchase stays false here, so this opens the auction mode with a player to focus on.
     */
    public static FreeAgents newInstance(int playerId) {
        FreeAgents fragment = new FreeAgents();
        Bundle args = new Bundle();
        args.putInt(PLAYER_ID, playerId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The player id stays unset, so onCreate falls back to -1 and no player profile opens by
     * itself.
     */
    public static FreeAgents newInstance(boolean isPurchase) {
        FreeAgents fragment = new FreeAgents();
        Bundle args = new Bundle();
        args.putBoolean(IS_PURCHASE, isPurchase);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each factory sets only one key; the defaults -1 and false cover the one that is missing.
        if(getArguments() != null) {
            this.playerIdOverlay = getArguments().getInt(PLAYER_ID, -1);
            this.isDirectPurchase = getArguments().getBoolean(IS_PURCHASE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.freeagents, container, false);
    }

    /**
     * Takes effect only on the next loadJugadores, which runs when a server response arrives.
     */
    public void setIdJugadorOverlay(int id) {
        this.playerIdOverlay = id;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loadListeners, which reads its filter flags, and before
        // any server response reaches reloadList.
        setupAdapter();
        ImageView iv = getView().findViewById(R.id.subastas_iv_background);
        ImageDownloader.getInstance().getDownloaderBg().setImage(iv, BackgroundDownloader.Section.FreeAgents);
        loadTextos();
        loadListeners();
        loadDatos(false);
        loadFeed();

        // Establecer listener de scroll al listview
        ListView lv = getView().findViewById(R.id.subastas_lv);
        // Pauses player image loads tagged with ImageDownloader.TAG_PLAYER while the list is
        // dragged or flung, and resumes them once scrolling stops.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Picasso.get().pauseTag(ImageDownloader.TAG_PLAYER);
                        break;
                    case SCROLL_STATE_IDLE:
                        Picasso.get().resumeTag(ImageDownloader.TAG_PLAYER);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Prepara y lanza animacion de entrada de la cabecera
        final View cabecera = getView().findViewById(R.id.subastas_rl_cabecera);
        // Posted so the header is laid out before the animation slides it down from 60dp above its
        // place.
        cabecera.post(new Runnable() {
            @Override
            public void run() {
                new SimpleAnimation()
                        .newAnimation(
                                cabecera, "translationY",
                                -getResources().getDimension(R.dimen._60dp), 0.0f)
                        .setVisibilityInitial(View.INVISIBLE)
                        .setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
                        .start();
            }
        });
        // The metrics code sent depends only on the screen mode.
        FTBMetrics.sendAccede(getContext(), isDirectPurchase ? 1009 : 1008);
        loadAd();
        loadFilters();
    }

    /**
     * Carga los filtros
     * Solo mostrara los filtros desbloqueados
     */
    private void loadFilters(){
        // Users with the defensive positions unlocked keep every filter visible.
        if(Usuario.getInstance().isDefensiveUnlocked() ||
                getView() == null) //Si el usuario tiene defensive desbloqueado , o la view está a nulo, no entramos
            return;

        ConstraintLayout parent = getView().findViewById(R.id.subastas_cl_filters);

        // Hides every child from index 4 on except the last one, which is the "my auctions"
        // filter. With nine children, which matches the nine entries in the filter arrays, indices
        // 0–3 and 8 stay visible and indices 4–7 are hidden.
        for(int i = 0; i < parent.getChildCount(); i++){
            if(i + 1 != parent.getChildCount()) //Si no es el último filtro
                if(i >= 4)//i>=4, para no mostrar el resto
                    ((ImageView)parent.getChildAt(i)).setVisibility(View.GONE); //ocultarlo
        }
    }

    private void loadAd() {
        if(getView() == null)
            return;

        FMBanner banner = getView().findViewById(R.id.adview);
        if(banner == null)
            return;

        // The ad placement follows the mode, just as the title and the endpoint do.
        banner.loadAd(isDirectPurchase ? AdLocation.DIRECT_BUY : AdLocation.AUCTIONS );
    }

    /**
     * Inicializa el feed pero no lo lanza.
     */
    private void loadFeed() {
        if (getView() == null)
            return;

        // Left INVISIBLE on purpose, because updateFeed uses that state to know the feed has not
        // been shown yet.
        mFeed = getView().findViewById(R.id.subastas_feed);
        mFeed.setVisibility(View.INVISIBLE);
    }

    /**
     * Actualiza el Feed
     */
    private void updateFeed() {
        // Reads the feed array from the shared receivedData, so this must run after a response has
        // been stored.
        mFeed.setData(
                Data.getInstance(receivedData)
                        .getJSONObject("FreeAgents")
                        .getJSONArray("feed_subastas")
                        .toJSONArray()
        );

        // When the feed is empty it becomes GONE, and the INVISIBLE check below then skips the
        // entry animation.
        if (!mFeed.feedExist())
            mFeed.setVisibility(View.GONE);

        // Solo lanzar animación si es la primera vez que se entra a este metodo
        if (mFeed.getVisibility() == View.INVISIBLE) {
            // Fades the feed in and shows its first item. This runs only while the feed is still
            // in the INVISIBLE state that loadFeed left it in.
            new SimpleAnimation().newAnimation(mFeed, "alpha", 0.0f, 1.0f).setVisibilityInitial(View.INVISIBLE).start();
            mFeed.showItem(0);
        }
    }

    private void loadTextos()
    {
        ((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(
                Lang.get("seccion", isDirectPurchase ? "compra_directa" : "subasta"));

        ((TextView)getView().findViewById(R.id.subastas_tv_no_puja)).setText(
                Lang.get("subasta", "no_tienes_pujas"));

        ((AppCompatTextView)getView().findViewById(R.id.subastas_tv_mis_pujas)).setText(
                Lang.get("subasta", "pujas"));

        ((AppCompatTextView)getView().findViewById(R.id.subastas_tv_mis_pujas_num)).setText("0");
    }

    /**
     * A null response is ignored, so the previous data stays in place.
     */
    public void reloadList(JSONObject data)
    {
        if(data == null)
            return;

        // Stored before the view check, so the data is kept even when the view is already gone.
        this.receivedData = data;

        // Setting the adapter on each reload keeps the ListView attached to subadapter before the
        // rows are rebuilt.
        if(getView() == null || getView().findViewById(R.id.subastas_lv) == null)
            return;

        ((ListView)getView().findViewById(R.id.subastas_lv)).setAdapter(subadapter);

        loadJugadores();
        populateList();
    }

    public void loadDatos(boolean showWaitView)
    {
        // A second call during a pending request is dropped, not queued, so its showWaitView value
        // is lost.
        if(pidiendo)
            return;

        pidiendo = true;

        // Runs when the request ends. On an error response the list, the feed and the tutorial are
        // left unchanged.
        Runnable onFinished = new Runnable() {
            @Override
            public void run()
            {
                pidiendo = false;

                if(ErrorManager.getInstance().check(receivedData))
                    return;

                reloadList(receivedData);
                updateFeed();
                showFreeAgentsTutorialIfNeeded();
            }
        };

        // Cancels any earlier task before a new one takes its place in datosAT.
        if(datosAT != null)
            datosAT.cancel(true);

        datosAT = new ConnectToServerAsyncTask(showWaitView);

        // The endpoint depends on the mode: getBuyables for direct purchase and getBidables for
        // auctions.
        Connect_Holder ch = new Connect_Holder(
                isDirectPurchase ? "FreeAgents/getBuyables" : "FreeAgents/getBidables",
                "", 2, null, onFinished);

        datosAT.execute(ch);
    }

    private synchronized void loadJugadores()
    {
        // Returns early when the response has no FreeAgents object or no subastas_actuales array,
        // and the adapter keeps its previous list.
        if(receivedData == null || !receivedData.has("FreeAgents") ||
                !receivedData.optJSONObject("FreeAgents").has("subastas_actuales"))
            return;

        // Cargar la nueva lista con los datos recibidos
        ArrayList<Jugador> lista = new ArrayList<>();

        Jugador j;
        for(int i = 0; i < Data.getInstance(receivedData).getJSONObject("FreeAgents")
                .getJSONArray("subastas_actuales").toJSONArray().length(); i++)
        {
            j = new Jugador(Data.getInstance(receivedData)
                    .getJSONObject("FreeAgents")
                    .getJSONArray("subastas_actuales")
                    .getJSONObject(i).toJSONObject());

            lista.add(j);

            // Opens the requested player's profile in bidding mode. The id is reset so later
            // reloads do not open it again.
            if(j.getId() == playerIdOverlay)
            {
                loadPujar(j);
                playerIdOverlay = -1;
            }
        }

        // Hands the full list to the adapter, which populateList later filters through refresh.
        subadapter.setListaComleta(lista);
        subadapter.clear();
    }


    private void loadListeners()
    {
        if(getView() == null)
            return;

        ConstraintLayout filters = getView().findViewById(R.id.subastas_cl_filters);
        // Each child's index pos is the same index used in filtros_on, filtros_off and the
        // adapter's filter flags.
        for(int i = 0; i < filters.getChildCount(); i++)
        {
            final int pos = i;
            final View filter = filters.getChildAt(i);
            /**
             * Filtro de mis subastas (último hijo)
             */
            if(i+1 == filters.getChildCount())
            {
                ImageView iv = (ImageView)filter.findViewById(R.id.subastas_iv_mis_subasta);
                // The last child shows its state through a background color, while position
                // filters change their image resource.
                iv.setBackgroundColor((subadapter.getFiltro(pos))?filtros_on[pos]:getResources().getColor(filtros_off[pos]));
                // Flips the flag in the adapter, repaints the button and rebuilds the visible
                // rows.
                iv.setOnClickListener((clickedView) ->
                {
                    subadapter.setFiltro(pos, !subadapter.getFiltro(pos));
                    ((ImageView)clickedView).setBackgroundColor(
                            subadapter.getFiltro(pos) ? filtros_on[pos] : getResources().getColor(filtros_off[pos]));
                    populateList();
                });
            }
            /**
             * Filtros por posición
             */
            else
            {
                ((ImageView)filter).setImageResource((subadapter.getFiltro(pos)) ? filtros_on[pos] : filtros_off[pos]);
                // Works the same way for position filters, but swaps the drawable instead of the
                // background color.
                filter.setOnClickListener((clickedView)->{
                    subadapter.setFiltro(pos, !subadapter.getFiltro(pos));
                    ((ImageView)clickedView).setImageResource((subadapter.getFiltro(pos)) ? filtros_on[pos] : filtros_off[pos]);
                    populateList();
                });
            }
        }

        /**
         * Muestra el número de jugadores y abre la ficha del equipo al pulsarlo
         */
        getView().findViewById(R.id.cabecera_02_ll_subastas_num).setVisibility(View.VISIBLE);
        // Tapping the header's player count opens the team file screen.
        getView().findViewById(R.id.cabecera_02_ll_subastas_num).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                miInterfaz.cambiarDeFragment(new FichaEquipo());
            }
        });
    }

    private synchronized void populateList()
    {
        subadapter.refresh(getView().findViewById(R.id.subastas_tv_no_puja));
        subadapter.notifyDataSetChanged();
        ((AppCompatTextView)getView().findViewById(R.id.subastas_tv_mis_pujas_num)).setText(subadapter.getMisPujas() + " ");

        // Cancels the previous task first; without this, each call to populateList would add
        // another refresher that ticks every second.
        if(tTaskSubastas != null)
            tTaskSubastas.cancel();

        // TimerTask runs on the Timer's own thread, not the main thread. It checks the adapter and
        // the view on every tick because either can disappear between ticks.
        tTaskSubastas = new TimerTask()
        {
            @Override
            public synchronized void run()
            {
                View view = getView();
                if(subadapter!=null && view != null)
                    subadapter.updateContadoresUI((ListView)view.findViewById(R.id.subastas_lv), tTaskSubastas);
            }
        };

        if(tSubasta != null)
            tSubasta.cancel();

        tSubasta = new Timer();
        // Starts at once and repeats every 1000 ms at a fixed rate.
        tSubasta.scheduleAtFixedRate(tTaskSubastas, 0, 1000);

        // Header counts show the current roster against the maximum; for example, 12 offensive
        // players with a limit of 20 shows "12/20".
        if (getView() != null && getView().findViewById(R.id.cabecera_02_tv_num_players_offensive) != null) {
            String offensiveCount = String.format(
                    Locale.getDefault(), "%d/%d", Usuario.getInstance().getPlantilla().getOffensivePlayers(),
            Usuario.getInstance().getMaxPlayersOffensiveRoster());
            AppCompatTextView offensiveCountTv = getView().findViewById(R.id.cabecera_02_tv_num_players_offensive);
            offensiveCountTv.setText(offensiveCount);
            offensiveCountTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.offensive, null));

            String defenseCount = String.format(
                    Locale.getDefault(), "%d/%d", Usuario.getInstance().getPlantilla().getDefensivePlayers(),
                    Usuario.getInstance().getMaxPlayersDefensiveRoster());
            AppCompatTextView defenseCountTv = getView().findViewById(R.id.cabecera_02_tv_num_players_defense);
            defenseCountTv.setText(defenseCount);
            defenseCountTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defensive, null));
        }
    }

    @Override
    public void onDestroyView()
    {
        // Stops the timer here so no ticks reach a destroyed view, and sets the fields to null so
        // a later populateList builds new ones.
        if(tSubasta != null)
        {
            tSubasta.cancel();
            tSubasta = null;
        }

        if(tTaskSubastas != null)
        {
            tTaskSubastas.cancel();
            tTaskSubastas = null;
        }

        super.onDestroyView();
    }

    private void loadPujar(Jugador j)
    {
        // The last argument differs between these two helpers: 2 opens the profile for bidding and
        // 0 for viewing.
        miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(j, null, j.getId_equipo_real(), 2));
    }
    private void loadConsultarJugador(Jugador j)
    {
        miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(j, null, j.getId_equipo_real(), 0));
    }
    /**
     * Sends the buy request for the player's id. The callback then either rolls the screen back or
     * moves on to the screen that follows a purchase.
     */
    private void Comprar(final Jugador j, final boolean concash)
    {
        Runnable onFinished = new Runnable() {
            @Override
            public void run() {
                // On an error, the data from before the request is put back and the list is
                // requested again. The alert layer and the player card are also closed.
                if(ErrorManager.getInstance().check(receivedData)) {
                    receivedData = lastReceivedData;
                    loadDatos(false);
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
                    miInterfaz.removeLayerById(R.layout.inc_ficha_jugador);
                }
                else {
                    // On success the new response is already in receivedData, so loadJugadores
                    // rebuilds the list from it. populateList runs only while the view exists.
                    miInterfaz.removeLayerById(R.layout.inc_ficha_jugador);
                    loadJugadores();
                    if(getView() != null)
                        populateList();

                    // Looks the player up in the roster after the purchase. Fusion info, when
                    // present, selects the planet-up flow instead of the renewal screen.
                    Jugador currentPlayer = Usuario.getInstance().getPlantilla().getJugadorPorId(j.getId());

                    if(currentPlayer != null && currentPlayer.getFusionInfo() != null) {
                        launchPlayerPlanetUp(currentPlayer);
                    }
                    else {
                        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(j, 1));
                    }

                    // Records the attribution event and the Tapjoy event, each chosen by whether
                    // the player was paid for with cash or with coins.
                    AttributionManager.getInstance().trackEvent(concash ? "player_of_the_day_bought_cash" : "player_bought_coins");
                    EventBus.getDefault().post(new OnTapjoyEvent(concash ? TapjoyEvent.USER_SIGNS_PLAYER_CASH : TapjoyEvent.USER_SIGNS_PLAYER_COIN));
                }
            }
        };

        ConnectToServerAsyncTask data = new ConnectToServerAsyncTask();
        data.execute(
                new Connect_Holder("FreeAgents/buy",
                        "id=" + j.getId(),
                        2, null, onFinished)
        );
    }

    private void setupAdapter()
    {
        // Adapter callbacks route row actions back to this fragment: bidding, buying, viewing a
        // player and reloading the list.
        subadapter = new SubastasAdapter(isDirectPurchase, miInterfaz, new SubastasAdapter.SubastasAdapterCallbacks()
        {
            @Override
            public void abrirFichaParaPujar(Jugador j)
            {
                loadPujar(j);
            }

            @Override
            public void compraDirecta(Jugador j, boolean concash)
            {
                Comprar(j, concash);
            }

            @Override
            public void abrirFichaParaVer(Jugador j)
            {
                loadConsultarJugador(j);
            }

            // Reloads through loadDatos, so the pidiendo guard also covers reloads asked for by
            // the adapter.
            @Override
            public void refresh(boolean update)
            {
                loadDatos(update);
            }
        });
    }

    public boolean isDirectBuy ()
    {
        return isDirectPurchase;
    }

    /**
     * Opens the free-agents tutorial only while its tutorial mission is running; it is called
     * after each successful list load.
     */
    private void showFreeAgentsTutorialIfNeeded() {
        if (!MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialFreeAgents))
            return;

        miInterfaz.cambiarDeFragment(TutorialFreeAgentsFragment.newInstance());
    }
}
