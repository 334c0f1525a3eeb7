/*
 * Shows a full-screen player card: identity data, shirt, a value breakdown, recent-match stat bars
 * and, depending on the type argument, a renewal and sell section or a timed free-agent bid
 * section. newInstance packs the player, team, franchise id and type into the arguments.
 * onActivityCreated moves the player and team into DataHolder, builds the sections, and asks a
 * presenter, which holds this fragment as its view, for match data that drawStatBars renders and
 * updateStats breaks down. Two collapsible areas animate between heights measured only after
 * layout, so their toggles rely on those measurements. Bids and sales go to the server, a success
 * sets recargarAnterior for onDestroyView to act on, and closeFragment plays an exit animation
 * before finishing.
 */
package com.fennenex.core.playerprofile;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.busevents.OnSoldPlayer;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Tienda;
import com.fennenex.core.playerprofile.adapter.PlayerProfileMatchBarsAdapter;
import com.fennenex.core.playerprofile.presenter.PlayerProfilePresenter;
import com.fennenex.core.playerprofile.presenter.PlayerProfilePresenterImpl;
import com.fennenex.core.playerprofile.presenter.PlayerProfileView;
import com.fennenex.core.renewals.userrenewals.UserRenewalsFragment;
import com.fennenex.core.teamfile.FichaEquipo;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.NBAInfo;
import com.fennenex.data.Rival;
import com.fennenex.data.Usuario;
import com.fennenex.data.captain.CaptainImageView;
import com.fennenex.data.dataholder.DataHolder;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.lib.views.AutofitTextView;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements PlayerProfileView so the presenter created in onActivityCreated can call back into
 * it; most methods first check getView(), because callbacks from timers, animators and server
 * responses can arrive after the view is gone.
 */
public class PlayerProfile extends CommonFragment implements PlayerProfileView {

    /**
     * Bottom-margin bounds, in dp, for the average marker placed in drawStatBars: the kMax value
     * scales the ratio average/maximum and the kMin value is its floor. Config.is_mobile chooses
     * the Mobile or the Tablet pair.
     */
    public static final int kMinMobile = 15;
    public static final int kMinTablet = 30;
    public static final int kMaxMobile = 45;
    public static final int kMaxTablet = 90;

    /**
     * Set when a bid succeeds, a sale succeeds or a bid runs out; onDestroyView then passes
     * receivedData to idr.updateFichaEquipo.
     */
    boolean recargarAnterior = false;

    /**
     * Both flags hold the opposite of their names: the animClose methods set them to true and the
     * animOpen methods set them to false, and the click handlers open when the flag is true, so
     * each click flips the area.
     */
    private boolean circulos_abiertos = false;
    private boolean stats_abierto = false;

    /**
     * Per-second bid countdown started by setBidTimer; only onDestroyView cancels it, so it keeps
     * ticking until then.
     */
    Timer tSubata;
    /**
     * Franchise whose main colour tints the value figures and circles; resolved in
     * onActivityCreated, falling back to Config.id_franquicia.
     */
    private int id_franquicia;
    /**
     * Display mode read from the arguments: 1 adds the renewal and sell sections, 2 adds the bid
     * section, uses the real-team shirt and starts with the circles collapsed; any other value
     * adds neither.
     */
    int tipo;

    /**
     * Created and initialized in onActivityCreated, so loadStats must not run before that.
     */
    private PlayerProfilePresenter presenter;

    /**
     * Keys shared by the argument Bundle and DataHolder; the player and team keys are used in both
     * places.
     */
    public static String PARAM_PLAYER = "jugador";
    public static String PARAM_TEAM = "equipo";
    public static String PARAM_ID_LICENSE = "id_franquicia";
    public static String PARAM_TYPE = "tipo";

    /**
     * Stores the player and team as Serializable objects and both ints in a new Bundle; the
     * fragment reads them back in onActivityCreated.
     */
    public static PlayerProfile newInstance(Jugador jugador, Rival equipo, int id_franquicia, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_PLAYER, jugador);
        bundle.putSerializable(PARAM_TEAM, equipo);
        bundle.putInt(PARAM_ID_LICENSE, id_franquicia);
        bundle.putInt(PARAM_TYPE, type);

        PlayerProfile fragment = new PlayerProfile();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public boolean isFullScreenFragment() { return true; }
    @Override public boolean hasTransparencies() { return true; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inc_ficha_jugador, container, false);
    }

    /**
     * Builds the whole card once the activity exists; the order matters, since getPlayer depends
     * on the DataHolder copy made here and loadStats depends on the presenter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an inflated view none of the lookups below can run, so setup stops here.
        if(getView() == null) return;

        presenter = new PlayerProfilePresenterImpl();
        presenter.setView(this);
        presenter.initialize();

        // From this point getPlayer reads the player from DataHolder; once the two entries are
        // removed from the arguments, only the type and franchise id remain there.
        DataHolder.setData(this, PARAM_PLAYER, getArguments().getSerializable(PARAM_PLAYER));
        DataHolder.setData(this, PARAM_TEAM, getArguments().getSerializable(PARAM_TEAM));
        getArguments().remove(PARAM_PLAYER);
        getArguments().remove(PARAM_TEAM);

        // -1 marks a missing argument; for example, a Bundle without the key yields -1, which
        // switches to Config.id_franquicia.
        id_franquicia = getArguments().getInt(PARAM_ID_LICENSE, -1);
        if(id_franquicia == -1) id_franquicia = Config.id_franquicia;
        // obtainType still works because the type key was not removed above.
        tipo = obtainType();

        // Basic info is drawn for every type; the renewal and fire sections only for type 1 and
        // the bid section only for type 2, each appended to the same container.
        setBasicInfoPlayer();
        if(tipo == 1){
            loadRenewalSection();
            loadFireSection();
        }
        if(tipo == 2) loadBidSection();
        loadStats();

        // The circle heights can only be read after layout, so this one-shot listener records
        // them, fills the value block that the toggles depend on, and then unregisters itself so
        // it does not run on every later layout pass.
        final View proxy = getView().findViewById(R.id.inc_ficha_jugador_ll_zona_flekys);
        proxy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(getView() == null) return;

                // The open height is the full circle area; the closed height is just the
                // player-value row, so collapsing shrinks the area down to that row.
                alturaCirculosAbiertos = proxy.getHeight();
                alturaCirculosCerrados = getView().findViewById(R.id.inc_ficha_jugador_ll_player_value).getHeight();
                setPlayerValueInfoPlayer();
                proxy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns 0 when there are no arguments or no type key, which leaves out every optional
     * section.
     */
    private int obtainType(){
        return getArguments() != null ? getArguments().getInt(PARAM_TYPE, 0) : 0;
    }

    /**
     * Fetches the player that onActivityCreated stored in DataHolder under PARAM_PLAYER, and later
     * the copy that drawStatBars writes back.
     */
    private Jugador getPlayer(){
        return (Jugador) DataHolder.getData(this, PARAM_PLAYER, Jugador.class);
    }

    /**
     * Adds the contract card only for players where isRenewalPlayer is true. The layout is
     * inflated without attaching and is added at the end, once it is filled.
     */
    private void loadRenewalSection(){
        Jugador player = getPlayer();
        if(!player.isRenewalPlayer()) return;
        if(getView() == null) return;

        LinearLayout container = getView().findViewById(R.id.inc_ficha_jugador_ll_more);
        View view = Layer.inflar(getActivity(), R.layout.playerprofile_contract, container, false);
        if(view == null) return;

        PlayerProfileRenewalViewHolder holder = new PlayerProfileRenewalViewHolder(view);
        int days = player.getDaysLeft();
        int color = Functions.getRenewalsDaysLeftColor(days);
        // Positive counts get two-digit padding and other counts get grouping: 5 becomes "05",
        // while 0 stays "0" and -1200 becomes "-1,200" in an English locale.
        holder.tvDaysLeft.setText(String.format(Locale.getDefault(), days > 0 ? "%02d" : "%,d", player.getDaysLeft()));
        holder.tvDaysLeft.setTextColor(color);
        holder.ivDaysLeft.setImageResource(Functions.getRenewalsDaysLeftResId(days));
        // Shown as a suffix after the day count, for example "/" followed by the configured
        // maximum contract value.
        holder.tvMaxDaysLeft.setText(String.format("/%s", Config.config_max_contract));
        holder.tvDaysLeftLabel.setText(Lang.get("contracts", "days_left"));
        holder.tvEndDateLabel.setText(Lang.get("contracts", "contract_end_date"));
        holder.tvEndDate.setText(player.getContractEnd());
        // Closes this card before switching to the renewals screen.
        holder.vButton.setOnClickListener(v -> {
            miInterfaz.finishFragment();
            miInterfaz.cambiarDeFragment(UserRenewalsFragment.newInstance());
        });

        container.addView(view);
    }

    /**
     * Runs a countdown only when the relevant deadline is positive: fecha_limited for limited
     * players, fin_subasta for the others. && binds tighter than ||, so the two cases are
     * alternatives.
     */
    private void setBidTimer(){
        Jugador player = getPlayer();
        if(player.getFecha_limited() > 0 && player.isLimitado() || player.getFin_subasta() > 0 && !player.isLimitado()){
            tSubata = new Timer();
            // A delay of 0 fires the first tick at once and then every 1000 ms on the timer's own
            // thread.
            tSubata.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if(activity == null) return;
                    // Views may only be touched on the UI thread, so each tick posts its work
                    // there and rechecks that the view still exists, because the post can run
                    // after the view is destroyed.
                    activity.runOnUiThread(() -> {
                        if(getView() == null) return;
                        TextView tvSubasta = getView().findViewById(R.id.inc_player_profile_bid_tv_time);
                        if (tvSubasta == null) return;
                        // Uses the same limited or non-limited choice as the start condition,
                        // reading the current remaining seconds on each tick.
                        int getSub = player.isLimitado() ? player.getFecha_limitedActual() : player.getFin_subastaActual();
                        if(getView() == null) return;
                        // For example, 95 seconds shows a formatted chrono, 12 shows "< 30 ", and
                        // 0 or less ends the bid view.
                        if (getSub > 30)
                            tvSubasta.setText(Functions.getFormattedTextFromSecsChrono(getSub));
                        else if (getSub > 0)
                            tvSubasta.setText("< 30 ");
                        else {
                            // Expiry asks the previous screen to reload before the card closes;
                            // the timer can still fire until onDestroyView cancels it.
                            recargarAnterior = true;
                            closeFragment();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Inflates the bid block directly into the container and then finds its views through
     * getView(), so the IDs must be unique within the card.
     */
    private void loadBidSection() {
        if(getView() == null) return;

        LinearLayout container = getView().findViewById(R.id.inc_ficha_jugador_ll_more);
        View view = Layer.inflar(getActivity(), R.layout.inc_player_profile_bid, container, true);
        if (view == null) return;

        Jugador player = getPlayer();
        // The time text set below is a placeholder; the first tick, posted to the UI thread after
        // this method returns, replaces it.
        setBidTimer();

        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_fichajes_tv_texto_tu_oferta)).setText(Lang.get("subasta", "tu_oferta"));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_fichajes_tv_texto_presupuesto_pujar)).setText(Lang.get("subasta", "pujar"));
        ((TextView) getView().findViewById(R.id.inc_player_profile_bid_tv_cash_you_have)).setText(Lang.get("comun", "tienes").toUpperCase(Locale.getDefault()));
        ((TextView) getView().findViewById(R.id.inc_player_profile_bid_tv_time)).setText(Functions.getFormattedTextFromSecsChrono(player.getFecha_limited()));
        ((TextView) getView().findViewById(R.id.item_ficha_jugador_fichajes_tv_user_coste)).setText(String.format(Locale.getDefault(),"%,d",Usuario.getInstance().getPresupuesto()));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_fichajes_tv_puja_pres)).setText(Functions.formatearNumero(Config.config_coste_puja_subastas));
        ((TextView) getView().findViewById(R.id.item_ficha_jugador_fichajes_tv_coste)).setText(Functions.formatearNumero(player.getPrecio_siguiente()));
        ((TextView) getView().findViewById(R.id.inc_player_profile_bid_tv_watch_text)).setText(Lang.get("subasta", "subasta_termina_en"));

        // DarkOnTouchListener gives touch feedback, while the click listener does the bid.
        getView().findViewById(R.id.inc_ficha_jugador_fichajes_ll_aceptar_puja_cash).setOnTouchListener(new DarkOnTouchListener());
        getView().findViewById(R.id.inc_ficha_jugador_fichajes_ll_aceptar_puja_cash).setOnClickListener(vvv -> {
            boolean permitir_compra;
            // A bid is allowed when the player is already in the roster, or when the roster side
            // matching the player's position is not at its maximum; for example, 10 offensive
            // players against a maximum of 12 allows an offensive bid. The test uses != and not <.
            Usuario u = Usuario.getInstance();

            //****************** CONTROL DE PLANTILLA LLENA (INICIO) *******************
            permitir_compra = u.getJugadorPlantilla(player.getId()) != null
                                        ||
                            (
                                (player.isOffensivePosition() &&
                                (u.getPlantilla().getOffensivePlayers() != u.getMaxPlayersOffensiveRoster() ) )
                                        ||
                                (!player.isOffensivePosition() &&
                                (u.getPlantilla().getDefensivePlayers() != u.getMaxPlayersDefensiveRoster() ) )
                        );

            if (permitir_compra)
            //****************** CONTROL DE PLANTILLA LLENA (FIN) *******************
            {
                // The budget must cover getPrecio_siguiente, the same amount sent as cantidad;
                // otherwise the no-cash error is shown and nothing is sent.
                if(u.getPresupuesto() >= player.getPrecio_siguiente()){
                    // Runs once the server call finishes; it marks the previous screen for reload
                    // and closes the card.
                    Runnable checkPostSubastas = () -> {
                        //PARA AVISAR DE QUE SE RECARGUE LA FICHA DE EQUIPO
                        recargarAnterior = true;
                        closeFragment();
                    };

                    // Bids with tipo_pago=1 for the player's id at the next price;
                    // checkPostSubastas is passed as the completion action.
                    new ConnectToServerAsyncTask().execute(new Connect_Holder("FreeAgents/bid",
                            "tipo_pago=1" + "&id=" + player.getId() + "&cantidad=" + player.getPrecio_siguiente(),
                            2, null, checkPostSubastas));
                }else{
                    ErrorHandler.loadErrorNoCash(miInterfaz);
                }
            } else {
                // If the side's maximum already equals the configured ceiling, the card closes,
                // and the roster-full alert is shown in both cases.
                if(player.isOffensivePosition() && u.getMaxPlayersOffensiveRoster() == Config.configMaxPlayersOffensiveRoster
                    ||
                    !player.isOffensivePosition() && u.getMaxPlayersDefensiveRoster() == Config.configMaxPlayersDefensiveRoster){
                    closeFragment();
                }

                loadFullRosterError(player.isOffensivePosition());
            }
        });
    }

    /**
     * Fills name, position, height, weight, school, the superstar block, shirt, level badge, logo,
     * close button and captain image; it does not depend on the circle heights.
     */
    private void setBasicInfoPlayer(){
        if(getView() == null) return;
        PlayerProfileViewHolder holder = new PlayerProfileViewHolder(getView());

        Jugador miJugador = getPlayer();
        // Index 0 holds feet and index 1 holds inches; for example, {6, 2} prints "6' 2''"
        // followed by parseAltura's metric value and "m".
        int[] altura = miJugador.getAltura_pies();

        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_nombre)).setText((miJugador.getNombre()+" "+miJugador.getApellido()).toUpperCase(Locale.getDefault()));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_posicion)).setText(String.format("%s - %s", Functions.getPosString(miJugador.getPosicion()), miJugador.getSubpositionType().getId() ));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_height)).setText(altura[0]+"' "+altura[1]+"''"+" | "+Functions.parseAltura(altura[0], altura[1])+"m");
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_peso)).setText((int)miJugador.getPeso_lbs()+" lbs."+" | "+(int)miJugador.getPeso_kg()+" kg.");
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_prior)).setText(miJugador.getSchool().toUpperCase(Locale.getDefault()));

        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_height)).setText(Lang.get("ficha_jugador", "altura"));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_peso)).setText(Lang.get("ficha_jugador", "peso"));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_prior)).setText(Lang.get("ficha_jugador", "antes_nba_pais"));

        // Superstar players get their label and bonus points with a "+" prefix; other players have
        // both groups hidden.
        if (miJugador.isSuperstar()) {
            holder.tvSuperstar.setText(Lang.get("comun", "superstar"));
            holder.tvSuperstarPointsValue.setText( String.format("+%s", Functions.formatearNumero( (double)miJugador.getSuperstarBonusPoints()) ) );
            holder.tvSuperstarPointsTitle.setText(Lang.get("ficha_jugador", "bonus_superestrella"));
            holder.gpSuperstar.setVisibility(View.VISIBLE);
            holder.gpSuperstarPoints.setVisibility(View.VISIBLE);

        } else {
            holder.gpSuperstar.setVisibility(View.GONE);
            holder.gpSuperstarPoints.setVisibility(View.GONE);
        }

        //Cargo la imagen del equipo
        String url_camiseta;
        String back_url_camiseta;

        // Type 2 and untyped cards with no team use the real team's shirt by team id; type 1, and
        // untyped cards that have a team, ask for the shirt by the player object.
        if (tipo == 2) {
            url_camiseta = ImageDownloader.getInstance().getDownloaderShirt().getUrl(miJugador.getId_equipo_real());
            back_url_camiseta = ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(miJugador.getId_equipo_real());
        }else {
            // The team object is only checked for null here; none of its data is read.
            Rival miEquipo = (Rival) DataHolder.getData(this, PARAM_TEAM, Rival.class);

            if (tipo == 1) {
                url_camiseta = ImageDownloader.getInstance().getDownloaderShirt().getUrl(miJugador);
                back_url_camiseta = ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(miJugador);
            } else {
                if(miEquipo != null){
                    url_camiseta = ImageDownloader.getInstance().getDownloaderShirt().getUrl(miJugador);
                    back_url_camiseta = ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(miJugador);
                }else
                {
                    url_camiseta = ImageDownloader.getInstance().getDownloaderShirt().getUrl(miJugador.getId_equipo_real());
                    back_url_camiseta = ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(miJugador.getId_equipo_real());
                }
            }
        }
        // The front and back shirt URLs chosen above are loaded together with the player id.
        PlayerView playerView = getView().findViewById(R.id.inc_ficha_jugador_pv_jugador);
        playerView.load(miJugador.getId(), url_camiseta, back_url_camiseta);

        //Cargo el nivel del jugador
        if(miJugador.getLevel() > 1)
            ImageDownloader.getInstance().getDownloaderLevel().setImage((ImageView) getView().findViewById(R.id.inc_ficha_jugador_iv_nivel), miJugador.getLevel());
        else {
            // Level 1 or below shows no badge, so the badge and its shadow are hidden together.
            getView().findViewById(R.id.inc_ficha_jugador_iv_nivel).setVisibility(View.GONE);
            getView().findViewById(R.id.inc_ficha_jugador_iv_nivel_shadow).setVisibility(View.GONE);
        }

        //Cargo el logotipo
        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                (ImageView) getView().findViewById(R.id.inc_ficha_jugador_iv_logo),
                miJugador.getId_equipo_real(),
                false);

        //inc_ficha_jugador_iv_cerrar
        getView().findViewById(R.id.inc_ficha_jugador_iv_cerrar).setOnClickListener(v -> closeFragment());

        //*********************** FLEKYS (INICIO) **********************
        CaptainImageView civ = getView().findViewById(R.id.inc_ficha_jugador_captain);
        // The captain view decides on its own what to draw from the player passed in.
        civ.loadImage(miJugador);
        //*********************** FLEKYS (FIN) **********************
    }

    /**
     * Runs from the layout listener, after the circle heights are known, because its final step
     * may collapse the circles. Numbers use "+%,.2f", so 1234.5 shows as "+1,234.50" in an English
     * locale.
     */
    private void setPlayerValueInfoPlayer(){
        if(getView() == null) return;
        Jugador miJugador = getPlayer();
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_total_value)).setText(String.format(Locale.getDefault(),"+%,.2f", miJugador.getPlayerValue()));
        ((AutoScaleTextView) getView().findViewById(R.id.inc_ficha_jugador_tv_fp)).setText(String.format(Locale.getDefault(),"+%,.2f", miJugador.getCurrentPtosFantasy()));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_level)).setText(String.format(Locale.getDefault(),"+%,.2f", miJugador.getLevelPoints()));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_equipment)).setText(String.format(Locale.getDefault(),"+%,.2f", miJugador.getBoosterPoints()));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_value)).setText(Lang.get("ficha_jugador", "player_value"));

        ((AutoScaleTextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_fp)).setText(Lang.get("puntos", "ptos_fantasy"));
        ((AutofitTextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_level)).setText(Lang.get("ficha_jugador", "bonus_nivel").replace("$$$", ""+miJugador.getLevel()));
        ((AutofitTextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_equipment)).setText(Lang.get("ficha_jugador", "bonus_equipamiento"));

        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_planet)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_planet)).setText(String.format(Locale.getDefault(), "%.2f", miJugador.getLastSeasonPoints()));
        ((AutofitTextView) getView().findViewById(R.id.inc_ficha_jugador_tv_texto_planet)).setText(Lang.get("ficha_jugador", "last_season"));

        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_total_value)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_fp)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
        ((AutoScaleTextView) getView().findViewById(R.id.inc_ficha_jugador_tv_level)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_equipment)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
        // The same franchise colour tints all four circles, matching the text colours set above.
        int color = Functions.getColorPrincipalTeam(id_franquicia);
        ((ImageView) getView().findViewById(R.id.inc_ficha_jugador_iv_circle_performance)).setColorFilter(color);
        ((ImageView) getView().findViewById(R.id.inc_ficha_jugador_iv_circle_planet)).setColorFilter(color);
        ((ImageView) getView().findViewById(R.id.inc_ficha_jugador_iv_circle_level)).setColorFilter(color);
        ((ImageView) getView().findViewById(R.id.inc_ficha_jugador_iv_circle_equipment)).setColorFilter(color);

        // Toggles the circle area using circulos_abiertos, which is true after a collapse.
        getView().findViewById(R.id.inc_ficha_jugador_iv_contraer_value).setOnClickListener(vtc ->{
            if(circulos_abiertos) animOpenCirculos();
            else animCloseCirculos();
        });
        // Bid cards start with the circles collapsed, with duration 0 so the change appears at
        // once.
        if(2 == tipo) animCloseCirculos(0);
    }

    /**
     * The sell option appears only for players the user has signed, with the description taking
     * the player's nickname in place of $$$.
     */
    private void loadFireSection(){
        if(getView() == null) return;

        Jugador player = getPlayer();
        if(Usuario.getInstance().isJugadorFichado(player.getId())){
            LinearLayout container = getView().findViewById(R.id.inc_ficha_jugador_ll_more);
            View view = Layer.inflar(getActivity(), R.layout.inc_ficha_jugador_despedir, container, false);
            if(view == null) return;

            ((TextView) view.findViewById(R.id.inc_ficha_jugador_despedir_tv_descripcion)).setText(Lang.get("ficha_equipo", "recupera_ficha").replace("$$$", player.getNickname()));
            ((TextView) view.findViewById(R.id.inc_ficha_jugador_despedir_tv_despedir)).setText( Lang.get("ficha_equipo", "vender").toUpperCase(Locale.getDefault()) );
            // The sell button passes the player to sellPlayer, which shows either a confirmation
            // or an alert.
            view.findViewById(R.id.inc_ficha_jugador_despedir_tv_despedir).setOnClickListener(vvv -> sellPlayer(player));
            container.addView(view);
        }
    }

    /**
     * Asks for confirmation only when isNoConvocadoDesocupado is true; otherwise it explains why
     * the sale is blocked.
     */
    public void sellPlayer(Jugador jugador){
        if (jugador.isNoConvocadoDesocupado()){
            String texto = Lang.get("ficha_equipo", "vender_pregunta").replace("$$$", jugador.getNombre());
            // The confirm callback removes the alert layer first and then sends the sale; the
            // cancel callback only removes the layer.
            View layer = Dialogs.createViewConfirm(miInterfaz, "", texto, 0, 0, 0,
                    vvv -> {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));

                        Runnable checkPostVenta = () -> {
                            // On a server error, receivedData is reset to lastReceivedData and the
                            // roster stays unchanged.
                            if (ErrorManager.getInstance().check(receivedData)) {
                                receivedData = lastReceivedData;
                                return;
                            }

                            // On success the player is removed from the local roster, the previous
                            // screen is marked for reload, and OnSoldPlayer is posted before the
                            // card closes.
                            Usuario.getInstance().getPlantilla().remove(jugador);
                            recargarAnterior = true;
                            EventBus.getDefault().post(new OnSoldPlayer(jugador));
                            closeFragment();
                        };

                        // Sells by player id; checkPostVenta handles the response.
                        new ConnectToServerAsyncTask().execute(new Connect_Holder("ficha_equipo.php",
                                "op=vender&id_jugador=" + jugador.getId(),
                                2, null, checkPostVenta));

                    },
                    vvv -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));

            miInterfaz.setLayer(layer);

        } else {
            String texto;

            // The checks run in order, so a lined-up player gets no_vender_alineado even if their
            // state is 3 or 5; any state without a match falls back to jugador_ocupado.
            if(jugador.isConvocado())
                texto = Lang.get("error", "no_vender_alineado");
            else if (jugador.getEstado_jugador() == 3)
                texto = Lang.get("error", "no_vender_mejorando");
            else if (jugador.getEstado_jugador() == 5)
                texto = Lang.get("error", "no_vender_trabajando");
            else
                texto = Lang.get("alertas", "jugador_ocupado");

            // A single-button alert; the sale is never sent from this branch.
            View layer = Dialogs.createViewAlert(miInterfaz, "", texto, 0, Lang.get(R.string.common_btnAccept), null, 0, 0);
            miInterfaz.setLayer(layer);
        }
    }

    /**
     * Asks the presenter for the player's match data by player id and planet id.
     */
    private void loadStats(){
        Jugador mijugador = getPlayer();
        presenter.loadMatchesInfo(mijugador.getId(), mijugador.getPlanetId());
    }
    /**
     * Redraws the stat rows for one NBAInfo entry, either a single match or an average. Rows that
     * the player's position does not use stay hidden.
     */
    protected void updateStats(NBAInfo NBAinfo){
        if(getView() == null) return;
        Jugador miJugador = getPlayer();
        LinearLayout llBars = getView().findViewById(R.id.inc_recent_games_ll_bars);
        // Every row is hidden first, so rows filled by an earlier entry do not remain visible.
        int max = llBars.getChildCount();
        for(int i = 0; i < max; i++)
            llBars.getChildAt(i).setVisibility(View.GONE);

        // Row 0 always shows the result with a scale of 100.
        fillGameStat(llBars.getChildAt(0), 100., Lang.get("ficha_jugador", "victoria"), NBAinfo.getResult(), NBAinfo.getResultPts());

        // Each position code fills a fixed set of rows, each with its own bar scale. Code 1 uses
        // rows 0 to 6, so the layout must hold at least seven rows; unknown codes show only row 0.
        switch(miJugador.getPosicion()){
            case 1:
                fillGameStat(llBars.getChildAt(1),100,Lang.get("ficha_jugador", "porcentaje_comple"), NBAinfo.getPassPerc(), NBAinfo.getPassPercPts());
                fillGameStat(llBars.getChildAt(2),300, Lang.get("ficha_jugador", "yardas_pase"), NBAinfo.getPassYds(), NBAinfo.getPassYdsPts());
                fillGameStat(llBars.getChildAt(3),30, Lang.get("ficha_jugador", "yardas_avance"), NBAinfo.getRushYds(), NBAinfo.getRushYdsPts());
                fillGameStat(llBars.getChildAt(4),300,Lang.get("ficha_jugador", "touchdowns"), NBAinfo.getTd(), NBAinfo.getTdPts());
                fillGameStat(llBars.getChildAt(5),15,Lang.get("ficha_jugador", "sacks"), NBAinfo.getSk(), NBAinfo.getSkPts());
                fillGameStat(llBars.getChildAt(6),90,Lang.get("ficha_jugador", "intercepcion"), NBAinfo.getInt(), NBAinfo.getIntPts());
                break;
            case 2:
                // For match entries the playing time comes as a level (1 or 2) and is shown as a percentage
                fillGameStat(llBars.getChildAt(1),100, Lang.get("ficha_jugador", "porcentaje_tiempo_juego"), NBAinfo.getTipo() == 2 ? (NBAinfo.getPlayTPerc() == 1 ? 50 : NBAinfo.getPlayTPerc() == 2 ? 100 : 0) : NBAinfo.getPlayTPerc(), NBAinfo.getPlayTPercPts());
                fillGameStat(llBars.getChildAt(2),340, Lang.get("ficha_jugador", "peso"), NBAinfo.getPeso(), NBAinfo.getPesoPts());
                fillGameStat(llBars.getChildAt(3),150, Lang.get("ficha_jugador", "sacks"), NBAinfo.getSk() , NBAinfo.getSkPts());
                break;
            case 3:
                fillGameStat(llBars.getChildAt(1),50, Lang.get("ficha_jugador", "yardas_avance"), NBAinfo.getRushYds(), NBAinfo.getRushYdsPts());
                fillGameStat(llBars.getChildAt(2),60,Lang.get("ficha_jugador", "recepciones"), NBAinfo.getRec(), NBAinfo.getRecPts());
                fillGameStat(llBars.getChildAt(3),100,Lang.get("ficha_jugador", "yardas_recepcion"), NBAinfo.getRecYds(), NBAinfo.getRecYdsPts());
                fillGameStat(llBars.getChildAt(4),60,Lang.get("ficha_jugador", "fumbles"), NBAinfo.getFum(), NBAinfo.getFumPts());
                fillGameStat(llBars.getChildAt(5),180,Lang.get("ficha_jugador", "touchdowns"), NBAinfo.getTd(), NBAinfo.getTdPts());
                break;
            case 4:
            case 5:
            case 6:
                fillGameStat(llBars.getChildAt(1),300, Lang.get("ficha_jugador", "placajes"), NBAinfo.getTkl(), NBAinfo.getTklPts());
                fillGameStat(llBars.getChildAt(2),100, Lang.get("ficha_jugador", "placaje_asistencia"), NBAinfo.getTklAst(), NBAinfo.getTklAstPts());
                fillGameStat(llBars.getChildAt(3),150, Lang.get("ficha_jugador", "sacks"), NBAinfo.getSk(), NBAinfo.getSkPts());
                fillGameStat(llBars.getChildAt(4),60, Lang.get("ficha_jugador", "fumbles_forzados"), NBAinfo.getFfmb(), NBAinfo.getFfmbPts());
                fillGameStat(llBars.getChildAt(5),300,Lang.get("ficha_jugador", "intercepcion"), NBAinfo.getInt(), NBAinfo.getIntPts());
                break;
            case 7:
                fillGameStat(llBars.getChildAt(1),360,Lang.get("ficha_jugador", "gol_campo"), NBAinfo.getFgT(), NBAinfo.getFgTPts());
                fillGameStat(llBars.getChildAt(2),30,Lang.get("ficha_jugador", "gol_campo_perdido"), NBAinfo.getFgMiss(), NBAinfo.getFgMissPts());
                fillGameStat(llBars.getChildAt(3),120, Lang.get("ficha_jugador", "puntos_extra"), NBAinfo.getXpT(), NBAinfo.getXpTPts());
                fillGameStat(llBars.getChildAt(4),10, Lang.get("ficha_jugador", "puntos_extra_perdidos"), NBAinfo.getXpMiss(), NBAinfo.getXpMissPts());
                break;
            case 8:
                fillGameStat(llBars.getChildAt(1),6,Lang.get("ficha_jugador", "punt_20_short"), NBAinfo.getPunt20(), NBAinfo.getPunt20Pts());
                fillGameStat(llBars.getChildAt(2),3, Lang.get("ficha_jugador", "punt_touchbacks_short"), NBAinfo.getPuntTb(), NBAinfo.getPuntTbPts());
                fillGameStat(llBars.getChildAt(3),400, Lang.get("ficha_jugador", "punt_yards_short"), NBAinfo.getPuntYds(), NBAinfo.getPuntYdsPts());
                break;
            default:
                break;
        }

        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_titulo)).setText( 1 == NBAinfo.getTipo()
                ? String.format("%s %s", Lang.get("ficha_jugador", "media_puntos_temporada"), NBAinfo.getTitle())
                : 2 == NBAinfo.getTipo()
                ? String.format("%s %s", Lang.get("ficha_jugador", "media_puntos_partidos"), NBAinfo.getTitle())
                : Lang.get("ficha_jugador", "media_puntos_carrera"));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_est_total_texto)).setText(Lang.get("ficha_jugador", "rendimiento_total"));
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_est_total_num)).setText(String.format(Locale.getDefault(), "%.2f",NBAinfo.getTotal()));
    }
    /**
     * Shows one stat row, with the average on the left, the points on the right and a bar sized in
     * proportion to avg/maxVal.
     */
    private void fillGameStat(View item, double maxVal, String title, double avg, double val){
        item.setVisibility(View.VISIBLE);
        ImageView ivMiddle = item.findViewById(R.id.inc_recent_games_iv_bar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivMiddle.getLayoutParams();
        // For example, avg 150, maxVal 300 and a 120 px reference width give a 60 px bar; an avg
        // above maxVal makes the bar wider than the reference.
        params.width = (int) (avg * getResources().getDimensionPixelOffset(R.dimen.inc_ficha_jugador_ll_barrita_width)/maxVal);
        ivMiddle.setLayoutParams(params);

        ((AutoScaleTextView) item.findViewById(R.id.inc_recent_games_tv_antes)).setText(String.format(Locale.getDefault(),"%.2f",avg));
        ((AutoScaleTextView) item.findViewById(R.id.inc_recent_games_tv_despues)).setText(String.format(Locale.getDefault(),"%.2f",val));
        ((AutoScaleTextView) item.findViewById(R.id.inc_recent_games_tv_nombre)).setText(title);
        // Skipped when the fragment is detached, since the colour lookup needs a Context.
        if(getContext() != null) {
            ImageView arrow = item.findViewById(R.id.inc_recent_games_iv_arrow);
            arrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.inc_recent_games_arrow_color));
        }
    }

    /**
     * Heights are measured in the post in drawStatBars; until then both are 0.
     */
    int alturaStatsAbiertos;
    int alturaStatsCerrados;
    /**
     * -1 means keep the animator's default duration.
     */
    private void animOpenStats(){
        animOpenStats(-1);
    }
    /**
     * Animates the stats panel height from closed to open, setting the height and requesting
     * layout on each frame.
     */
    private void animOpenStats(int duracion){
        ValueAnimator mHeightAnim = ValueAnimator.ofInt(alturaStatsCerrados, alturaStatsAbiertos);
        mHeightAnim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // Animator frames can outlive the view, so each frame checks it first.
            if(getView() != null){
                getView().findViewById(R.id.inc_recent_games_parent).getLayoutParams().height = value;
                getView().findViewById(R.id.inc_recent_games_parent).requestLayout();
            }
        });
        if(duracion != -1) mHeightAnim.setDuration(duracion);
        mHeightAnim.start();

        ((ImageView)getView().findViewById(R.id.inc_ficha_jugador_iv_expand_stats)).setImageResource(R.drawable.player_info_close_btn);
        // Marks the panel as open by setting stats_abierto to false, which the toggle reads as
        // "close next".
        stats_abierto = false;
    }
    private void animCloseStats(){
        animCloseStats(-1);
    }
    private void animCloseStats(int duracion){
        ValueAnimator mHeightAnim = ValueAnimator.ofInt(alturaStatsAbiertos, alturaStatsCerrados);
        mHeightAnim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            if(getView() != null){
                getView().findViewById(R.id.inc_recent_games_parent).getLayoutParams().height = value;
                getView().findViewById(R.id.inc_recent_games_parent).requestLayout();
            }
        });
        if(duracion != -1) mHeightAnim.setDuration(duracion);
        mHeightAnim.start();

        ((ImageView)getView().findViewById(R.id.inc_ficha_jugador_iv_expand_stats)).setImageResource(R.drawable.player_info_open_btn);
        stats_abierto = true;
    }
    /**
     * Measured by the layout listener in onActivityCreated.
     */
    int alturaCirculosAbiertos;
    int alturaCirculosCerrados;
    private void animOpenCirculos(){
        animOpenCirculos(-1);
    }
    /**
     * Works the same way as animOpenStats, but on the circle area and circulos_abiertos.
     */
    private void animOpenCirculos(int duracion){
        ValueAnimator mHeightAnim = ValueAnimator.ofInt(alturaCirculosCerrados, alturaCirculosAbiertos);
        mHeightAnim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            if(getView() != null){
                getView().findViewById(R.id.inc_ficha_jugador_ll_zona_flekys).getLayoutParams().height = value;
                getView().findViewById(R.id.inc_ficha_jugador_ll_zona_flekys).requestLayout();
            }
        });
        if(duracion != -1) mHeightAnim.setDuration(duracion);
        mHeightAnim.start();

        ((ImageView)getView().findViewById(R.id.inc_ficha_jugador_iv_contraer_value)).setImageResource(R.drawable.player_info_close_btn);
        circulos_abiertos = false;
    }
    private void animCloseCirculos(){
        animCloseCirculos(-1);
    }
    private void animCloseCirculos(int duracion){
        ValueAnimator mHeightAnim = ValueAnimator.ofInt(alturaCirculosAbiertos, alturaCirculosCerrados);
        mHeightAnim.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            if(getView() != null){
                getView().findViewById(R.id.inc_ficha_jugador_ll_zona_flekys).getLayoutParams().height = value;
                getView().findViewById(R.id.inc_ficha_jugador_ll_zona_flekys).requestLayout();
            }
        });
        if(duracion != -1) mHeightAnim.setDuration(duracion);
        mHeightAnim.start();

        ((ImageView)getView().findViewById(R.id.inc_ficha_jugador_iv_contraer_value)).setImageResource(R.drawable.player_info_open_btn);
        circulos_abiertos = true;
    }

    /**
     * With a live view and activity, the card plays the disappear animation and finishes the
     * fragment when it ends; otherwise it finishes at once.
     */
    private void closeFragment(){
        if(getView() != null && getActivity() != null){
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear_from_center);
            getView().findViewById(R.id.inc_ficha_jugador_ll_ficha).startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation arg0) { }
                @Override public void onAnimationRepeat(Animation arg0) { }
                @Override
                public void onAnimationEnd(Animation arg0) {
                    miInterfaz.finishFragment();
                }
            });
        }else{
            miInterfaz.finishFragment();
        }
    }

    /**
     * Chooses the message and destination by whether the side's maximum has reached the configured
     * ceiling: at the ceiling, maximo_jugadores_permitidos leads to FichaEquipo, and below it,
     * comprar_slots leads to Tienda. The current maximum replaces $$$ in both cases.
     */
    public void loadFullRosterError(boolean isOffensivePosition) {
        Usuario u = Usuario.getInstance();
        String title = Lang.get("alerta", "plantilla_completa");
        String text = null;
        if((isOffensivePosition && u.getMaxPlayersOffensiveRoster() == Config.configMaxPlayersOffensiveRoster)
            ||
            (!isOffensivePosition && u.getMaxPlayersDefensiveRoster() == Config.configMaxPlayersDefensiveRoster))
        {
            text = Lang.get("alertas", "maximo_jugadores_permitidos")
                    .replace("$$$",
                        isOffensivePosition ? ""+u.getMaxPlayersOffensiveRoster() : ""+u.getMaxPlayersDefensiveRoster() );
        }
        else {
            text = Lang.get("alertas", "comprar_slots")
                    .replace("$$$",
                            isOffensivePosition ? ""+u.getMaxPlayersOffensiveRoster() : ""+u.getMaxPlayersDefensiveRoster() );
        }


        // Confirm removes the alert and switches fragment; cancel only removes the alert.
        View mLayer = Dialogs.createViewConfirm(miInterfaz, title, text, 0, 0, 0,
                vv -> {
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
                    if((isOffensivePosition && u.getMaxPlayersOffensiveRoster() == Config.configMaxPlayersOffensiveRoster)
                            ||
                            (!isOffensivePosition && u.getMaxPlayersDefensiveRoster() == Config.configMaxPlayersDefensiveRoster))
                    {
                        miInterfaz.cambiarDeFragment( new FichaEquipo());
                    } else {
                        miInterfaz.cambiarDeFragment( new Tienda());
                    }
                },
                vv -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));

        miInterfaz.setLayer(mLayer);
    }

    /**
     * Cancels the countdown, passes receivedData to idr.updateFichaEquipo when recargarAnterior
     * was set, detaches the presenter, and cleans this fragment's DataHolder data, in that order.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(tSubata != null) tSubata.cancel();
        if (recargarAnterior) idr.updateFichaEquipo(receivedData);
        presenter.onDestroyView();
        DataHolder.clean(this);
    }

    /**
     * Renders the recent-match bars from the JSON passed in, picks the initial selection, places
     * the average marker, and saves the updated player.
     */
    @Override
    public void drawStatBars(JSONObject object){
        Jugador mijugador = getPlayer();
        // Stops when the view is gone or the player has no nba_info list to update.
        if(getView() == null || mijugador.getNba_info() == null) return;

        // Merges the JSON into the player's match list before the adapter reads it.
        mijugador.updateNbaInfo(object);
        LinearLayout mMiddle = getView().findViewById(R.id.inc_ficha_jugador_ll_more);
        View bars = Layer.inflar(getActivity(), R.layout.inc_recent_games, mMiddle, true);
        if(bars == null) return;

        ((TextView) bars.findViewById(R.id.inc_ficha_jugador_tv_recent_titulo)).setText(Lang.get("ficha_jugador","ultimos_partidos_nba"));

        RecyclerView rvBars = getView().findViewById(R.id.inc_recent_games_rv_bars);
        rvBars.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end keeps the newest bars aligned to the right edge.
        llm.setStackFromEnd(true);
        rvBars.setLayoutManager(llm);
        PlayerProfileMatchBarsAdapter adapter = new PlayerProfileMatchBarsAdapter();
        adapter.setFranchiseId(id_franquicia);
        // Tapping a bar shows that entry's stats and marks it as selected.
        adapter.setOnItemClickListener((nbaInfo, position) -> {updateStats(nbaInfo); adapter.onItemSelected(position);});
        rvBars.setAdapter(adapter);

        adapter.renderItems(mijugador.getNba_info());
        ((TextView) getView().findViewById(R.id.inc_ficha_jugador_tv_media)).setText(Functions.formatearNumero(adapter.getAverageValue()));

        final View mRecentGames = getView().findViewById(R.id.inc_recent_games_parent);
        // Heights are read after layout; the closed height is the full panel minus the stats
        // block, so for 400 px and 150 px it is 250 px, and the panel starts collapsed without
        // animation.
        mRecentGames.post(() -> {
            if (!isAdded()) return;
            alturaStatsAbiertos = mRecentGames.getHeight();
            alturaStatsCerrados = alturaStatsAbiertos - getView().findViewById(R.id.inc_ficha_jugador_ll_stats).getHeight();
            animCloseStats(0);
        });

        if(getView() != null){
            ImageView ivShowStats = getView().findViewById(R.id.inc_ficha_jugador_iv_expand_stats);
            ivShowStats.setOnClickListener(vv -> {
                if(stats_abierto) animOpenStats();
                else animCloseStats();
            });
        }
        // With five entries, index 3 is selected before getSelectedPos is read below, and index 4
        // after that.
        if (adapter.getItemCount() > 1)
            adapter.onItemSelected(adapter.getItemCount() - 2);

        if(getContext() != null) {
            ImageView ivMediaIcon = getView().findViewById(R.id.inc_recent_games_iv_media_nba_icon);
            ivMediaIcon.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.black));
        }

        LinearLayout llMedia = getView().findViewById(R.id.inc_ficha_jugador_ll_media);
        RelativeLayout.LayoutParams params_media = (RelativeLayout.LayoutParams) llMedia.getLayoutParams();
        double value = 0;
        // The marker rises in proportion to average/maximum; for example, on mobile an average of
        // 30 and a maximum of 40 give 33.75 dp.
        if(adapter.getMaxValue() > 0)
            value = (Config.is_mobile ? kMaxMobile : kMaxTablet ) * adapter.getAverageValue()/adapter.getMaxValue();
        // Small values are raised to the floor; for example, 45 × 10 / 40 = 11.25 dp on mobile
        // becomes 15 dp. A maximum of 0 leaves the value at 0, so the floor applies.
        double padding_num = (value < (Config.is_mobile ? kMinMobile : kMinTablet) ? (Config.is_mobile ? 15 : 30 ) : value);
        params_media.bottomMargin = (int) Functions.convertDpToPixel((float) padding_num);
        llMedia.setLayoutParams(params_media);

        // Skipped when the list is empty or nothing is selected, because get would fail on an
        // empty list.
        if(mijugador.getNba_info().size() > 0 && adapter.getSelectedPos() >= 0)
            updateStats((NBAInfo) mijugador.getNba_info().get(adapter.getSelectedPos()));

        if (adapter.getItemCount() > 1)
            adapter.onItemSelected(adapter.getItemCount() - 1);

        // Writes the player back under PARAM_PLAYER, so getPlayer returns the object that holds
        // the merged match data.
        DataHolder.setData(this, PARAM_PLAYER, mijugador);
    }
}
