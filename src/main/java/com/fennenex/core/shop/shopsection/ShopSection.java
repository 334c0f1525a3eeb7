/*
 * Shows one shop section as a three-column grid of purchasable items, where the section number in
 * `actual` picks the header, the JSON key in `Tienda.shopData` and the purchase endpoint.
 * `onActivityCreated` runs a fixed setup order: read the section, build the presenter, set the
 * filter buttons, parse items into `listaCompleta`, attach the adapter, start a one-second timer,
 * wire the listeners, then draw the header. Every filter toggle and every reload ends in
 * `populateList`, which refreshes `tiendaAdapter`. A confirmed purchase in the jersey section (5)
 * goes through the presenter; other sections post to the server, then reload the listing and may
 * show a result popup built from the response.
 */
package com.fennenex.core.shop.shopsection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Tienda;
import com.fennenex.core.shop.shopsection.presenter.ShopSectionPresenter;
import com.fennenex.core.shop.shopsection.presenter.ShopSectionPresenterImpl;
import com.fennenex.core.shop.shopsection.presenter.ShopSectionView;
import com.fennenex.core.tutorial.tutorialshop.TutorialShopFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.lib.animations.Flip3dAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ShopSectionView so the presenter can push a new item list through refreshItems and
 * can open the tutorial.
 */
public class ShopSection extends CommonFragment implements ShopSectionView{
    /**
     * Hex colours passed to Color.parseColor: NEGRO for the coins title, VERDE for a rise and ROJO
     * for a drop in the purchase popup.
     */
    public static final String NEGRO = "#2f2f2f";
    public static final String VERDE = "#3dc1a6";
    public static final String ROJO = "#d83054";
    /**
     * Bundle key holding the section number given to newInstance.
     */
    private static final String PARAM_SECTION = "param_section";
    public static final String OP_GOTOCOINS = "ir_a_comprar_escudos";
    public static final String OP_GOTOLOCKER= "ir_a_comprar_camisetas";

    /**
     * Section number from the arguments; 0 means not read yet. setHeader handles 1, 2, 3 and 5,
     * and getCadenaSeccion handles 2, 4 and 5.
     */
    protected int actual;
    /**
     * Set only by setHeader, for sections 2 and 5; it stays null for the other sections.
     */
    String subtitulo;
    /**
     * Built with a reference to this fragment and shared by the grid, the countdown timer and
     * populateList.
     */
    protected final TiendaAdapter tiendaAdapter = new TiendaAdapter(this);
    private ShopSectionPresenter presenter;
    /**
     * Drives updateTimers once per second; onDestroyView cancels it and sets it to null.
     */
    private Timer t;
    /**
     * Stores the section in the arguments Bundle so it survives fragment recreation, e.g.
     * newInstance(5) opens the jersey locker section.
     */
    public static ShopSection newInstance(int secction){
        ShopSection fragment = new ShopSection();

        Bundle arguments = new Bundle();
        arguments.putInt(PARAM_SECTION, secction);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.tienda_seccion, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first, because the header, the JSON key used by loadListado and the purchase
        // rules all read actual.
        loadData();
        presenter = new ShopSectionPresenterImpl();
        // The presenter needs its view set before initialize is called at the end of this method.
        presenter.setView(this);
        View view = getView();
        // With no view there is nothing to bind, so the fragment closes itself before any
        // findViewById call.
        if(view == null){
            miInterfaz.finishFragment();
            return;
        }
        // Filter state is set before loadListado because loading ends in filter(), which reads
        // filterState and redraws the buttons.
        loadFilterState(view);
        loadListado();
        loadReciclerView(view);
        setTimers();
        setListeners(view);
        setHeader(view);
        // Called last, once the list, grid, timer and listeners all exist.
        presenter.initialize();
    }

    private void loadData(){
        // Reads the argument only while actual is still 0, so a section that is already set is not
        // overwritten. A missing key also yields 0.
        if(getArguments() != null && actual == 0) actual = getArguments().getInt(PARAM_SECTION);
    }

    @Override
    public void onDestroyView() {
        // Clearing and nulling the list here is undone by loadListado, which allocates a new list
        // when the field is null.
        if (listaCompleta != null) listaCompleta.clear();
        listaCompleta = null;
        if (t != null) {
            // Cancelling stops later ticks; a tick already posted to the UI thread is stopped by
            // the getView() check in updateTimers.
            t.cancel();
            t = null;
        }
        super.onDestroyView();
    }

    /**
     * Indices into filterState: 0 to 3 are the offensive filters and 4 to 7 the defensive ones, in
     * the same order as the initializer of filterState.
     */
    final int K_QUARTERBACK = 0;
    final int K_OFFENSIVE_LINE = 1;
    final int K_BACK_AND_RECEIVERS = 2;
    final int K_KICKER = 3;
    final int K_DEFENSIVE_LINE = 4;
    final int K_LINE_BACKERS = 5;
    final int K_DEFENSIVE_BACKS = 6;
    final int K_PUNTER = 7;

    private void loadFilterState(View view) {
        // An unlocked defence turns on all four defensive filters. Otherwise their buttons are
        // hidden and their entries keep the initial value false.
        if(Usuario.getInstance().isDefensiveUnlocked()){
            filterState[K_DEFENSIVE_LINE] = true;
            filterState[K_DEFENSIVE_BACKS] = true;
            filterState[K_LINE_BACKERS] = true;
            filterState[K_PUNTER] = true;
        } else {
            view.findViewById(R.id.tienda_seccion_filtro_defensive_line).setVisibility(View.GONE);
            view.findViewById(R.id.tienda_seccion_filtro_line_backers).setVisibility(View.GONE);
            view.findViewById(R.id.tienda_seccion_filtro_defensive_backs).setVisibility(View.GONE);
            view.findViewById(R.id.tienda_seccion_filtro_punters).setVisibility(View.GONE);
        }
    }

    protected void loadReciclerView(View view){
        RecyclerView rv_tienda = view.findViewById(R.id.tienda_seccion_gv);
        rv_tienda.setHasFixedSize(false);
        // Three items per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_tienda.setLayoutManager(manager);
        rv_tienda.setAdapter(tiendaAdapter);
    }

    protected void setTimers() {
        // TimerTask runs on the Timer's background thread, so each tick (first at 0 ms, then every
        // 1000 ms) posts updateTimers to the UI thread.
        t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public synchronized void run() {
                miInterfaz.runOnUiThread(() -> ShopSection.this.updateTimers());
            }
        }, 0, 1000);
    }

    protected void updateTimers() {
        if (getView() == null) return;
        // When the adapter returns true after decrementing its counters, the whole section closes;
        // otherwise only the counter views in the grid are redrawn.
        if (tiendaAdapter.decrementarContadores(Tienda.mUpdateRunnable)) {
            miInterfaz.finishFragment();
        } else {
            RecyclerView listView = getView().findViewById(R.id.tienda_seccion_gv);
            tiendaAdapter.updateContadoresUI(listView);
        }
    }

    protected void setHeader(View view) {
        TextView titulo = view.findViewById(R.id.tienda_seccion_tv_title);
        ImageView imgBg = view.findViewById(R.id.tienda_seccion_header);
        ImageView imgClose = view.findViewById(R.id.tienda_seccion_close);
        // Section 1 gets a dark title and a dark close icon, while 2, 3 and 5 get a white close
        // icon. Section 4 has no case and keeps the layout's defaults.
        switch (actual) {
            case 1:
                titulo.setText(Lang.get(R.string.common_coins));
                titulo.setTextColor(Color.parseColor(NEGRO));
                ((ImageView)view.findViewById(R.id.tienda_seccion_header)).setImageResource(R.drawable.shop_header_coins);
                imgClose.setImageResource(R.drawable.performance_close);
                break;
            case 2:
                titulo.setText(Lang.get(R.string.common_powerUp));
                imgBg.setImageResource(R.drawable.shop_header_power_ups);
                imgClose.setImageResource(R.drawable.close_white);
                subtitulo = Lang.get(R.string.common_powerUp);
                break;
            case 3:
                titulo.setText(Lang.get(R.string.common_cash));
                imgBg.setImageResource(R.drawable.shop_header_cash);
                imgClose.setImageResource(R.drawable.close_white);
                break;
            case 5:
                titulo.setText(Lang.get(R.string.section_vestuario));
                imgBg.setImageResource(R.drawable.shop_header_locker_room);
                imgClose.setImageResource(R.drawable.close_white);
                subtitulo = "JERSEY";
                break;
        }


        // Filtros
        view.findViewById(R.id.tienda_seccion_rl_filtros_equipamientos).setVisibility(actual == 2 ? View.VISIBLE : View.GONE);

        // Ocultar el secundario de puntos.
        view.findViewById(R.id.cabecera_02_iv_background_fila2).setVisibility(View.GONE);
        // Both secondary points rows are hidden in every section.
        view.findViewById(R.id.cabecera_02_ll_down).setVisibility(View.GONE);
    }

    protected void setListeners(View view) {
        // The four offensive filters always get listeners; the defensive four get them only when
        // unlocked, matching the buttons hidden by loadFilterState.
        view.findViewById(R.id.tienda_seccion_filtro_quarterback).setOnClickListener(getFilterClickListener(K_QUARTERBACK));
        view.findViewById(R.id.tienda_seccion_filtro_offensive_line).setOnClickListener(getFilterClickListener(K_OFFENSIVE_LINE));
        view.findViewById(R.id.tienda_seccion_filtro_back_and_receivers).setOnClickListener(getFilterClickListener(K_BACK_AND_RECEIVERS));
        view.findViewById(R.id.tienda_seccion_filtro_kickers).setOnClickListener(getFilterClickListener(K_KICKER));
        if(Usuario.getInstance().isDefensiveUnlocked()){
            view.findViewById(R.id.tienda_seccion_filtro_defensive_line).setOnClickListener(getFilterClickListener(K_DEFENSIVE_LINE));
            view.findViewById(R.id.tienda_seccion_filtro_line_backers).setOnClickListener(getFilterClickListener(K_LINE_BACKERS));
            view.findViewById(R.id.tienda_seccion_filtro_defensive_backs).setOnClickListener(getFilterClickListener(K_DEFENSIVE_BACKS));
            view.findViewById(R.id.tienda_seccion_filtro_punters).setOnClickListener(getFilterClickListener(K_PUNTER));
        }

        view.findViewById(R.id.tienda_seccion_close).setOnClickListener(v -> close());
    }

    /**
     * Each click flips one category and refilters; e.g. a first tap on kickers turns
     * filterState[3] from true to false.
     */
    private View.OnClickListener getFilterClickListener(final int categoria){
        return v -> {
            filterState[categoria] = !filterState[categoria];
            filter();
        };
    }

    private void filter(){
        // getView() can be null if a click or a load arrives after the view is gone.
        View view = getView();
        if(getView() == null) return;

        markSelectedFilter();
        populateList();
        RecyclerView recyclerView = view.findViewById(R.id.tienda_seccion_gv);
        // Returns to the top because the set of visible items has just changed.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Sets the on/off drawable for all eight buttons, including defensive buttons that may be
     * hidden.
     */
    private void markSelectedFilter(){
        View view = getView();
        if(view == null) return;

        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_quarterback))       .setImageResource(filterState[K_QUARTERBACK]           ? R.drawable.free_agents_center_btn_on       : R.drawable.free_agents_center_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_offensive_line))        .setImageResource(filterState[K_OFFENSIVE_LINE]            ? R.drawable.free_agents_forward_btn_on      : R.drawable.free_agents_forward_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_back_and_receivers))        .setImageResource(filterState[K_BACK_AND_RECEIVERS]            ? R.drawable.free_agents_guard_btn_on        : R.drawable.free_agents_guard_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_kickers))           .setImageResource(filterState[K_KICKER]            ? R.drawable.free_agents_kicker_btn_on       : R.drawable.free_agents_kicker_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_defensive_line)).setImageResource(filterState[K_DEFENSIVE_LINE] ? R.drawable.free_agents_defensiveline_btn_on : R.drawable.free_agents_defensiveline_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_line_backers)).setImageResource(filterState[K_LINE_BACKERS] ? R.drawable.free_agents_linebackers_btn_on : R.drawable.free_agents_linebackers_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_defensive_backs)).setImageResource(filterState[K_DEFENSIVE_BACKS]        ? R.drawable.free_agents_defensivebacks_btn_on  : R.drawable.free_agents_defensivebacks_btn_off);
        ((ImageView)view.findViewById(R.id.tienda_seccion_filtro_punters))       .setImageResource(filterState[K_PUNTER]                ? R.drawable.free_agents_punter_btn_on      : R.drawable.free_agents_punter_btn_off);
    }

    protected void close() {
        // Removes the whole shop layer first, then finishes this fragment.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda));
        miInterfaz.finishFragment();
    }

    final int TIPO_PASARELA = 0;
    /**
     * Complete parsed list for the section. refreshItems may replace it with the presenter's list,
     * and it is null after onDestroyView.
     */
    List<Equipamiento> listaCompleta = new ArrayList<>();
    /**
     * Initial filters: the four offensive categories on and the four defensive ones off, until
     * loadFilterState runs.
     */
    boolean[] filterState = {true, true, true, true, false, false, false, false};
    /**
     * Asks the adapter, which holds this fragment, to add its entries, then notifies a full data
     * change so the grid rebinds.
     */
    private void populateList() {
        tiendaAdapter.add();
        tiendaAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds from scratch: it empties or creates listaCompleta and clears the adapter before
     * reading the section's array from the shared Tienda.shopData.
     */
    protected synchronized void loadListado() {
        if (listaCompleta != null) listaCompleta.clear();
        else listaCompleta = new ArrayList<>();
        if (tiendaAdapter != null) tiendaAdapter.clear();

        // getCadenaSeccion returns null for sections 1 and 3, so the array lookup is made with a
        // null key there.
        JSONArray items = Data.getInstance(Tienda.shopData).getJSONArray(getCadenaSeccion()).toJSONArray();
        loadElements(items);
    }

    private synchronized void loadElements(JSONArray jsonElements) {
        // With no view nothing is added and filter() is not reached, so the list stays empty.
        if (jsonElements == null || getView() == null) return;

        for(int i = 0; i < jsonElements.length(); i++) {
            Equipamiento elemento = new Equipamiento(jsonElements.optJSONObject(i));
            listaCompleta.add(elemento);
        }

        // Refilters once after every element is added, not once per element.
        filter();
    }

    /**
     * Builds one entry per extra roster slot, each copied from the first JSON object. If offensive
     * max is 20 and defensive max is 15, firstBlockSlot is 36; with max_allow 38 it adds slots 36,
     * 37 and 38, only 36 unblocked, with min slots 35, 36 and 37. When max_allow is below
     * firstBlockSlot, no entries are added.
     */
    private synchronized void loadSlots(JSONArray jsonElements) {
        if (jsonElements == null || getView() == null) return;
        JSONObject aux = jsonElements.optJSONObject(0);
        int firstBlockSlot = Usuario.getInstance().getMaxPlayersOffensiveRoster() + Usuario.getInstance().getMaxPlayersDefensiveRoster() + 1;
        int maxAllow = aux.optInt("max_allow");

        for(int slot = firstBlockSlot; slot <= maxAllow; slot++) {
            Equipamiento elemento = new Equipamiento(jsonElements.optJSONObject(0));
            // The localized text holds a "$$$" placeholder that is replaced by the slot number.
            elemento.setNombre(Lang.get("shop", "slot_number").replace("$$$", String.valueOf(slot)));
            elemento.setBloqueado(slot > firstBlockSlot);
            elemento.setMin_Slot(slot - 1);
            listaCompleta.add(elemento);
        }

        filter();
    }


    //!! Animación que voltea un layout por otro
    public void flipViews(final View vista1, final View vista2) {
        // Whichever view is visible flips out. When vista1 is visible it turns 0 to -90 degrees
        // and vista2 enters from 90 to 0; otherwise the rotation runs the other way. Each half
        // takes 300 ms.
        final boolean invierte = vista1.getVisibility() == View.VISIBLE;
        final int angulo_a1 = invierte ? -90 : 90;
        final int angulo_a2 = invierte ? 90 : -90;
        final View vorigen = invierte ? vista1 : vista2;
        final View vdestino = invierte ? vista2 : vista1;

        // Posting delays the work until after layout, so getWidth and getHeight return measured
        // sizes for the rotation centre.
        vorigen.post(() -> {
            float centerX = vorigen.getWidth() / 2.0f;
            float centerY = vorigen.getHeight() / 2.0f;
            Flip3dAnimation a = new Flip3dAnimation(0, angulo_a1, centerX, centerY, true);
            a.setDuration(300);
            a.setInterpolator(new LinearInterpolator());
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility swaps only when the first half ends, at the 90-degree point where
                    // neither face is seen.
                    vorigen.setVisibility(View.GONE);
                    vdestino.setVisibility(View.VISIBLE);

                    Flip3dAnimation a = new Flip3dAnimation(angulo_a2, 0, centerX, centerY, true);
                    a.setDuration(300);
                    a.setInterpolator(new LinearInterpolator());
                    // fillAfter keeps the incoming view at its final rotation once the animation
                    // ends.
                    a.setFillAfter(true);

                    vdestino.startAnimation(a);
                }
            });

            vorigen.startAnimation(a);
        });
    }


    protected void showBuyItemDialog(final Equipamiento elemento) {
        // The text uses aviso_equipamiento in section 2 and aviso_general elsewhere, filled with
        // the name, the formatted cost and "escudos" when currency is 1, otherwise "cash".
        String msg = Functions.replaceText(Lang.get("tienda", actual == 2 ? "aviso_equipamiento" : "aviso_general"), elemento.getNombre(), Functions.formatearNumero(elemento.getCoste()), Lang.get("comun", elemento.getCurrency() == 1 ? "escudos" : "cash"));
        // Mostrar Alerta de compra.
        View layerConfirm = Dialogs.createViewConfirm(miInterfaz, "", msg, 0, 0, 0, v -> {
            // The confirm layer is removed before buying. Jerseys (section 5) go to the presenter
            // with the full list; all other sections go to buyItem.
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            if(5 == actual) presenter.onBuyItem(elemento, listaCompleta);
            else buyItem(elemento);
        }, v ->
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));
        ((TextView)layerConfirm.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get("comun", "si"));
        ((TextView)layerConfirm.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get("comun", "no"));
        miInterfaz.setLayer(layerConfirm);
    }


    private void buyItem(Equipamiento elemento) {
        // Runs once the server call finishes. If ErrorManager flags the response, receivedData is
        // put back to lastReceivedData and nothing is reloaded.
        Runnable runFinish = () -> {
            if(ErrorManager.getInstance().check(receivedData)) {
                receivedData = lastReceivedData;
                return;
            }

            // Only power-up purchases are tracked for attribution and posted as a Tapjoy event on
            // the EventBus.
            if(2 == actual) {
                AttributionManager.getInstance().trackEvent("powerup_bought");

                EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.POWER_UP_PURCHASE));
            }

            // Sections other than jerseys replace the shared shop data with the response's "Shop"
            // object, then the listing is rebuilt and the result popup shown.
            if (5 != actual) Tienda.shopData = receivedData.optJSONObject("Shop");
            loadListado();
            loadMensajeCompra();
            populateList();
        };

        ConnectToServerAsyncTask task = new ConnectToServerAsyncTask();
        // Jerseys and other items use different endpoints. The body carries the item id and the
        // section key, e.g. id 7 in section 2 sends "id=7&type=boosters".
        String uri =  5 == actual ? "Jerseys/buy" : "Shop/buyItem";
        task.execute(new Connect_Holder(uri, "id=" + elemento.getId() + "&type=" + getCadenaSeccion(), 2, null, runFinish));
    }

    /**
     * Maps the section number to its JSON key; any section without a case returns null.
     */
    private String getCadenaSeccion() {
        switch (actual) {
            case 2:
                return "boosters";
            case 4:
                return "energies";
            case 5:
                return "jerseys";
        }
        return null;
    }

    private void loadMensajeCompra() {
        // The popup appears only when the response's "Shop" object carries a "mensaje" object.
        JSONObject mensajePopup = receivedData.optJSONObject("Shop").optJSONObject("mensaje");
        if(mensajePopup == null) return;

        View alerta_compra = Layer.inflar(getActivity(), R.layout.inc_alerta_compra_tienda_terminada, null, false);
        if(alerta_compra == null) return;
        // Uses the same id that the close listener later removes by.
        alerta_compra.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_compra_tienda_terminada));

        // Buscamos imagen del entrenador.
        ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView) alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_entrenador), 0, EmployeeDownloader.ImageType.Popup);

        // Close.
        alerta_compra.findViewById(R.id.inc_alerta_iv_close).setOnClickListener(v ->
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_compra_tienda_terminada)));

        // Titulo
        ((TextView) alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_titulo)).setText(mensajePopup.optString("titulo"));

        // Texto compra.
        ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_item)).setText(mensajePopup.optString("nombre"));
        ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_item)).setTextColor(Functions.getColorPrincipalTeam());

        // Imagen.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(mensajePopup.optString("imagen")), (ImageView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_item));

        // Frase.
        ((TextView) alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_desc)).setText(mensajePopup.optString("descripcion"));

        // Barra de valoración.
        if(mensajePopup.optInt("antes", -1) != -1 || mensajePopup.optInt("antes_team_value", -1) != -1) {

            //Tipo 0 es equipamiento, tipo 1 es bot en este caso 1 es estimulo y 0 equipamiento
            if(mensajePopup.optInt("tipo") == 1){

                //Si lo traigo con valor te mostrara el layout del estimulos si nuevo = -1 no te lo mostrara
                if(mensajePopup.optInt("nuevo")!=-1){
                    // With tipo 1 and nuevo not -1, the stimulus block is shown, comparing "antes"
                    // with the user's current bottle count.
                    alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_estimulo).setVisibility(View.VISIBLE);
                }

                //Partidos
                ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_partidos)).setText(Lang.get("comun","partidos"));

                ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_antes)).setText(Functions.formatearNumero(mensajePopup.optInt("antes")));
                ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setText(Functions.formatearNumero(Usuario.getInstance().getNumBotellas()));

            }else {
                // Reached only when "antes" or "antes_team_value" is present (-1 is the missing
                // marker) and tipo isn't 1. A nuevo of 1 shows the equipment comparison; any other
                // value shows the stimulus block.
                if(mensajePopup.optInt("nuevo") == 1) { // Si es nuevo o no.

                    alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_equipamiento).setVisibility(View.VISIBLE); // Activamos el layout de equipamientos.

                    // Activar flechas segun la comparacion de valores antes y despues.
                    loadEquipmentValue(alerta_compra, mensajePopup);

                    //Fondo puntuaciones.
                    loadEquipmentPositionImage((LinearLayout) alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_equipamiento), mensajePopup.optInt("posicion"));

                } else { // Estimulos

                    // This branch always shows the positive arrow and a green "after" value,
                    // whatever the two numbers are.
                    alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_estimulo).setVisibility(View.VISIBLE); // Activar ll de estimulos.

                    // Partidos.
                    ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_partidos)).setText(Lang.get("comun","partidos"));

                    // Numero Botellas.
                    ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_antes)).setText(Functions.formatearNumero(mensajePopup.optInt("antes")));
                    ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setText(Functions.formatearNumero(mensajePopup.optInt("despues")));

                    // Flecha positiva.
                    ((ImageView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_estimulos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
                    ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setTextColor(Color.parseColor(VERDE));
                }
            }
        }

        // Lanzar popup.
        miInterfaz.setLayer(alerta_compra);
    }

    /**
     * Compares the team value stored before the purchase with the user's current power. E.g. antes
     * 120.5 against despues 125 gives a green up arrow, equal values give white with the equal
     * arrow, and a lower value gives red.
     */
    private void loadEquipmentValue(View alerta_compra, JSONObject mensajePopup){
        double antes, despues;
        int posicion;

        // Mostrar valores.
        TextView tv_antes = (TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_antes);
        TextView tv_despues = (TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues);

        // Miramos la posición del equipamiento para cargar los datos.
        posicion = mensajePopup.optInt("posicion_defensiva");
        // A posicion_defensiva of 0 (also the value when the key is missing) compares offensive
        // values; anything else compares defensive values.
        if (posicion == 0) {
            antes = mensajePopup.optDouble("antes_team_value_offensive");
            despues = Usuario.getInstance().getPowerAttack();
        } else {
            antes = mensajePopup.optDouble("antes_team_value_defensive");
            despues = Usuario.getInstance().getPowerDefense();
        }

        tv_antes.setText(Functions.formatearNumero(Double.valueOf(antes)));
        tv_despues.setText(Functions.formatearNumero(Double.valueOf(despues)));

        // Asignar flechas a los valores.
        if(antes < despues){ // Subir
            ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setTextColor(Color.parseColor(VERDE));
            ((ImageView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
        } else if (antes == despues) { // Igual.
            ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setTextColor(Color.parseColor("#ffffff"));
            ((ImageView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_igual);
        } else { // Bajar
            ((TextView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setTextColor(Color.parseColor(ROJO));
            ((ImageView)alerta_compra.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_negativo);
        }
    }

    /**
     * Positions 0, 4, 5, 6, 8 and 10 share a case: 0 gets the "all" background and the others the
     * defensive one. E.g. pos 5 gives bg_value_recomendado_defensive and pos 3 the plain
     * background.
     */
    private void loadEquipmentPositionImage(LinearLayout ll, int pos){
        switch (pos) {
            case 8:
            case 0:
            case 10:
            case 4:
            case 5:
            case 6:
                ll.setBackgroundResource(pos == 0 ? R.drawable.bg_value_recomendado_all : R.drawable.bg_value_recomendado_defensive);
                break;
            default:
                ll.setBackgroundResource(R.drawable.bg_value_recomendado);
        }
    }

    @Override
    public void refreshItems(List<Equipamiento> listaCompleta) {
        // Keeps the presenter's list object as the new complete list, then refreshes the grid
        // without redrawing the filter buttons.
        this.listaCompleta = listaCompleta;
        populateList();
    }

    /**
     * Hands the presenter the sector and the current complete list.
     */
    void suitUpJersey(int sectorId) {presenter.suitUpJersey(sectorId, listaCompleta);}

    @Override
    public void launchTutorial() {
        // Replaces this fragment with the shop tutorial.
        miInterfaz.cambiarDeFragment(TutorialShopFragment.newInstance());
    }
}
