/*
 * Shows the screen for putting one player up for sale on the transfer market and sends the sale to
 * the server. The arguments carry a market config, the player and a slot; each load step in
 * onActivityCreated reads them into fields before building the view. A price picker is bounded by
 * the player's market value, scaled by the config's range factors, plus a bonus that grows with
 * the player's level. Each price change redraws the commission, tax and total. Continue swaps to a
 * confirm panel, and accept posts the sale. On the server's reply the activity is updated, a popup
 * layer is shown and a local alarm is set for when the sale ends.
 */
package com.fennenex.core.Mercado;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MercadoVenta;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.interfaces.InterfazDeRetorno;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.CashNumberPicker;
import com.fennenex.view.FontStyleSpan;
import com.fennenex.view.PlayerView;

import java.util.Calendar;

public class MercadoDetalleVenta extends CommonFragment {
    /**
     * Bundle keys; newInstance writes them and loadData reads them back, so both sides must use
     * the same constants.
     */
    private static final String PARAM_CONFIG = "param_config";
    private static final String PARAM_PLAYER = "param_player";
    private static final String PARAM_SLOT = "param_slot";
    MercadoVenta.ConfigMercado config;
    Jugador jugador;
    /**
     * Slot index from the arguments; sellPlayer sends it to the server as one higher.
     */
    int nSlot;
    /**
     * Bound in loadValoresVenta; loadValuesPrecios, showPriceConfirm and sellPlayer all read the
     * current price from it.
     */
    CashNumberPicker selectorCash;
    /**
     * Price bounds from loadValoresVenta, with the level bonus already added to the upper bound.
     */
    int valorMin;
    int valorMax;

    /**
     * Packs the arguments into a Bundle instead of passing them to a constructor, so the framework
     * can rebuild the fragment with the same data.
     */
    public static MercadoDetalleVenta newInstance(MercadoVenta.ConfigMercado config, Jugador jugador,
                                                  int slot) {
        MercadoDetalleVenta mdv = new MercadoDetalleVenta();
        Bundle b = new Bundle();
        b.putSerializable(PARAM_CONFIG, config);
        b.putSerializable(PARAM_PLAYER, jugador);
        b.putInt(PARAM_SLOT, slot);
        mdv.setArguments(b);
        return mdv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inc_mercado_vender,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: loadData must run first because every later step reads config or jugador.
        // loadValoresVenta comes last and ends by filling in the price breakdown once the picker
        // is set up.
        super.onActivityCreated(savedInstanceState);
        loadData();
        loadBackground();
        loadTexts();
        loadListeners();
        loadPlayerInfo();
        loadValoresVenta();
    }

    private void loadData() {
        // With no arguments the fields stay at their defaults.
        if (getArguments() == null)
            return;
        config = (MercadoVenta.ConfigMercado) getArguments().getSerializable(PARAM_CONFIG);
        jugador = (Jugador) getArguments().getSerializable(PARAM_PLAYER);
        nSlot = getArguments().getInt(PARAM_SLOT);
    }

    private void loadBackground() {
        View view = getView();
        ((ResizableImageView) getView().findViewById(
                R.id.inc_mercado_vender_iv_background)).setOnHeight(!Config.is_mobile);

        ImageDownloader.getInstance().getDownloaderBg()
                .setImage((ImageView) view.findViewById(R.id.inc_mercado_vender_iv_background),
                        BackgroundDownloader.Section.Transfers);
    }

    private void loadTexts() {
        View view = getView();

        ((TextView) view.findViewById(R.id.cabecera_02_tv_titulo))
                .setText(Lang.get(R.string.section_mercadoVenta));
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_titulo))
                .setText(Lang.get("mercado", "sacar_mercado"));
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_config_titulo))
                .setText(Lang.get("mercado", "elige_precio"));
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_precio))
                .setText(Lang.get("mercado", "precio"));
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_config_comision))
                .setText(Lang.get("mercado", "comision_agente") + " (" + (int) (config.comision * 100) + "%)");
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_config_tasa))
                .setText(Lang.get("mercado", "impuesto_mercado") + " (" + (int) (config.tasas * 100) + "%)");
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_config_total))
                .setText(Lang.get("mercado", "precio_venta_final"));

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("000 " +
                Lang.get("comun", "cash"));
        // Bolds only the three placeholder digits, characters 0 to 2, and leaves the currency word
        // in the default font.
        stringBuilder.setSpan(new FontStyleSpan(FontTextView.DefaultBoldFont), 0, 3, 0);
        ((TextView) getView().findViewById(R.id.inc_mercado_vender_tv_cash)).setText(stringBuilder);

        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_confirm_titulo))
                .setText(Lang.get("mercado", "estara_venta"));
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_confirm_subtitulo))
                .setText(Lang.get("mercado", "tu_equipo_ganara"));

        // Botones
        TextView btnCancelar = ((TextView) view.findViewById(
                R.id.inc_mercado_vender_iv_confirm_cancel));
        btnCancelar.setText(Lang.get("comun", "btn_cancelar"));
        TextView btnContinuar = ((TextView) view.findViewById(
                R.id.inc_mercado_vender_btn_config_continuar));
        btnContinuar.setText(Lang.get("comun", "continuar"));
        btnContinuar.setTextColor(Functions.getColorContrastePrincipalTeam());
        view.findViewById(R.id.inc_mercado_vender_iv_config_continuar_background)
                .setBackgroundColor(Functions.getColorPrincipalTeam());
        TextView btnAceptar = ((TextView) view.findViewById(R.id.inc_mercado_vender_iv_confirm_ok));
        btnAceptar.setText(Lang.get("comun", "btn_aceptar"));
        btnAceptar.setTextColor(Functions.getColorContrastePrincipalTeam());
        view.findViewById(R.id.inc_mercado_vender_iv_confirm_ok_background)
                .setBackgroundColor(Functions.getColorPrincipalTeam());
        ((TextView) view
                .findViewById(R.id.inc_mercado_vender_iv_confirm_cost))
                .setText(config.coinsVenta + "");
    }

    private void loadListeners() {
        View view = getView();

        // Cancel on the confirm panel only goes back to the price panel; nothing is sent.
        view.findViewById(R.id.inc_mercado_vender_iv_confirm_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToConfig();
                    }
                });
        view.findViewById(R.id.inc_mercado_vender_iv_confirm_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sellPlayer();
                    }
                });
        // Continue only switches panels; the price is read again when the sale is accepted.
        view.findViewById(R.id.inc_mercado_vender_btn_config_continuar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPriceConfirm();
                    }
                });
    }

    /**
     * Rebuilds the commission, tax and total lines from the picker's current value. The total is
     * the price plus both charges, each cut to an int for display. Example: price 1000, comision
     * 0.05, tasas 0.10 gives "+ 50", "+ 100" and a total of 1150.
     */
    private void loadValuesPrecios() {
        int valor = selectorCash.getValue();
        float comision = config.comision * valor;
        float tasa = config.tasas * valor;
        float total = valor + comision + tasa;

        String stringComision = Functions.formatearNumero((int) comision);
        String stringTasa = Functions.formatearNumero((int) tasa);
        String stringTotal = Functions.formatearNumero((int) total);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("+ "
                + stringComision + " " + Lang.get("comun", "cash"));
        // The bold span covers "+ " (two chars) plus the formatted number, so the sign and the
        // amount are bold and the currency word is not.
        stringBuilder.setSpan(new FontStyleSpan(FontTextView.DefaultBoldFont), 0,
                2 + stringComision.length(), 0);
        ((TextView) getView().findViewById(R.id.inc_mercado_vender_tv_config_comision_value))
                .setText(stringBuilder);

        stringBuilder = new SpannableStringBuilder("+ "
                + stringTasa + " " + Lang.get("comun", "cash"));
        stringBuilder.setSpan(new FontStyleSpan(FontTextView.DefaultBoldFont), 0,
                2 + stringTasa.length(), 0);
        ((TextView) getView().findViewById(R.id.inc_mercado_vender_tv_config_tasa_value))
                .setText(stringBuilder);

        ((TextView) getView().findViewById(R.id.inc_mercado_vender_tv_config_total_value))
                .setText(stringTotal + " " + Lang.get("comun", "cash"));
    }

    /**
     * Sets the picker's bounds and start value, then hooks it so each change redraws the
     * breakdown.
     */
    private void loadValoresVenta() {
        // Valor Mercado
        selectorCash = (CashNumberPicker) getView().findViewById(R.id.inc_mercado_vender_ll_precios);
        float valorMercado = jugador.getValorMercado();
        // Both bounds are cut to int after scaling; e.g. value 10000 with ranges 0.8 and 1.2 gives
        // 8000 and 12000 before the level bonus.
        valorMin = (int) (valorMercado * config.rangoMinimo);
        valorMax = (int) (valorMercado * config.rangoMaximo);
        // Añadir suplemento en funcion de los niveles que tenga el jugador
        valorMax += getSuplementoNivel(jugador);
        // Starts at the midpoint using integer division; e.g. 8000 to 12400 starts at 10200.
        int valorInicial = valorMin + (valorMax - valorMin) / 2;
        // init takes the maximum before the minimum.
        selectorCash.init(valorMax, valorMin, Functions.getColorPrincipalTeam());
        selectorCash.setValue(valorInicial);
        selectorCash.setListener(new CashNumberPicker.OnValueChangedListener() {
            @Override
            public void onChanged(int oldVal, int newVal) {
                loadValuesPrecios();
            }
        });
        // Called once by hand because the listener fires only on later changes, so without this
        // the breakdown would stay empty until the user moves the picker.
        loadValuesPrecios();
    }

    /**
     * Sums the upgrade cost of each level from 1 up to the player's level, then divides by the
     * player's rank with integer division. Example with a cost constant of 100 and level 3: 0 +
     * 100 + 300 = 400, and rank 2 gives 200. Level 0 or below skips the loop and returns 0.
     */
    private int getSuplementoNivel(Jugador jugador) {
        int suma = 0;
        for(int i = 1; i <= jugador.getLevel(); i++) {
            suma += getImprovementCost(i);
        }
        suma = suma / jugador.getRango();
        return suma;
    }

    /**
     * Recursive running total: cost(n) = (n - 1) * constant + cost(n - 1), with cost(1) and below
     * equal to 0, which works out to constant * n * (n - 1) / 2. Example with constant 100:
     * cost(2) = 100 and cost(3) = 200 + 100 = 300. The recursion is as deep as the level.
     */
    private int getImprovementCost(int nivel) {
        int constante = Config.config_coste_mejora_jugador;
        if(nivel > 1) {
            return ((nivel - 1) * constante ) + getImprovementCost(nivel - 1);
        }
        return 0;
    }

    private void loadPlayerInfo() {
        // The player card is a separate include, so its children are looked up under that view.
        View jugadorView = getView().findViewById(R.id.mercado_vender_player);
        PlayerView playerView = (PlayerView) jugadorView
                .findViewById(R.id.item_mercado_venta_playerview);
        playerView.setVisibility(View.VISIBLE);
        playerView.load(jugador.getId(),
                ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
                ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
        jugadorView.findViewById(R.id.item_mercado_playervalue).setVisibility(
                View.VISIBLE);
        jugadorView.findViewById(R.id.item_mercado_venta_level).setVisibility(
                View.VISIBLE);

        ((TextView) jugadorView.findViewById(R.id.item_mercado_tv_ribbontext)).setText(
                jugador.getTeamName());
        ((TextView) jugadorView.findViewById(R.id.item_mercado_tv_subtext)).setText(
                jugador.getNombreCompleto().toUpperCase());
        ((TextView) jugadorView.findViewById(R.id.item_mercado_tv_playervalue)).setText(
                jugador.getPlayerValue() + "");


        // Texts color
        ((TextView) jugadorView
                .findViewById(R.id.item_mercado_tv_playervalue))
                .setTextColor(Functions.getColorPrincipalTeam());
        ((ImageView) jugadorView
                .findViewById(R.id.item_mercado_iv_ribbontext))
                .setColorFilter(Functions.getColorPrincipalTeam());
        ((TextView) jugadorView
                .findViewById(R.id.item_mercado_tv_ribbontext))
                .setTextColor(Functions.getColorContrastePrincipalTeam());

        // The level badge image is chosen by the player's level number.
        ImageDownloader.getInstance().getDownloaderLevel()
                .setImage((ImageView) jugadorView
                        .findViewById(R.id.item_mercado_venta_iv_level), jugador.getLevel());
    }

    /**
     * Hides the price panel, shows the confirm panel and prints the chosen price there;
     * backToConfig undoes the swap.
     */
    private void showPriceConfirm() {
        View view = getView();
        view.findViewById(R.id.mercado_vender_sv_config).setVisibility(View.GONE);
        view.findViewById(R.id.mercado_vender_sv_confirm).setVisibility(View.VISIBLE);

        int valor = selectorCash.getValue();
        ((TextView) view.findViewById(R.id.inc_mercado_vender_tv_confirm_cash))
                .setText(Functions.formatearNumero(valor)+ " " + Lang.get("comun", "cash"));
    }

    private void backToConfig() {
        View view = getView();
        view.findViewById(R.id.mercado_vender_sv_config).setVisibility(View.VISIBLE);
        view.findViewById(R.id.mercado_vender_sv_confirm).setVisibility(View.GONE);
    }

    private void showEnVenta(Jugador jugador) {
        // Builds a popup layer from the prize layout to announce the sale; if inflation gives
        // null, no popup appears.
        View viewEnVenta = Layer.inflar(miInterfaz.getMApplicationContext(),
                R.layout.inc_prize, null, false);
        if (viewEnVenta == null)
            return;

        // Gets its id from the same getSafeLayoutId call the accept button uses, so
        // removeLayerById later finds this exact layer.
        viewEnVenta.setId(LayoutIds.getInstance().getSafeLayoutId(
                R.layout.inc_prize));

        viewEnVenta.findViewById(R.id.inc_prize_rl_player).setVisibility(View.VISIBLE);
        ((TextView) viewEnVenta.findViewById(R.id.inc_prize_tv_title))
                .setText(Lang.get("mercado", "a_la_venta"));
        ((TextView) viewEnVenta.findViewById(R.id.inc_prize_tv_subtitle))
                .setText(Lang.get("mercado", "jugador_venta"));

        // Rellenar datos jugador
        ((PlayerView) viewEnVenta.findViewById(R.id.inc_prize_iv_player))
                .load(jugador.getId(),
                        ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
                        ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador),
                        ImageQuality.Low);
        ((TextView) viewEnVenta.findViewById(R.id.inc_prize_tv_player_level_title))
                .setText(Lang.get(R.string.common_level));
        ((TextView) viewEnVenta.findViewById(R.id.inc_prize_tv_player_level_number))
                .setText(Functions.formatearNumero(jugador.getLevel()));
        ((TextView) viewEnVenta.findViewById(R.id.inc_prize_tv_player_name))
                .setText(jugador.getNombreReducido());
        ((TextView) viewEnVenta.findViewById(R.id.inc_prize_tv_player_name))
                .setTextColor(Functions.getColorPrincipalTeam());

        // boton
        final TextView mBtnAccept = (TextView) viewEnVenta
                .findViewById(R.id.inc_prize_tv_accept);
        mBtnAccept.setText(Lang.get(R.string.common_btnAccept));
        mBtnAccept.setTextColor(Functions.getColorContrastePrincipalTeam());
        ((View) mBtnAccept.getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept removes the popup and then closes this fragment, ending the sale flow.
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(
                        R.layout.inc_prize));
                miInterfaz.finishFragment();
            }
        });

        // Employee image 0 in popup style.
        ImageDownloader.getInstance().getDownloaderEmployee()
                .setImage((ImageView) viewEnVenta.findViewById(R.id.inc_prize_iv_employee),
                        0, EmployeeDownloader.ImageType.Popup);

        miInterfaz.setLayer(viewEnVenta);
    }

    /**
     * The price is read when accept is pressed. The callback runs after the server replies and
     * reads the reply from receivedData.
     */
    private void sellPlayer() {
        final int valor = selectorCash.getValue();
        final Runnable sellPlayer = () -> {
            // If ErrorManager reports an error in the reply, the callback stops, so nothing is
            // updated, shown or scheduled.
            if (ErrorManager.getInstance().check(receivedData))
                return;
            // The listed player is rebuilt from the reply's PlayersMarket.player object, so the
            // popup and the alarm use the server's data, including its sale countdown.
            Jugador nuevo = new Jugador(receivedData.optJSONObject("PlayersMarket")
                    .optJSONObject("player"));

            // Update datos
            ((InterfazDeRetorno)getActivity()).updateMercadoVenta(nuevo);
            // The popup is shown only after the activity's market data has been updated with the
            // new player.
            showEnVenta(nuevo);

            // Alarma en venta
            setNotificacionLocal(nuevo);
        };
        // Request body: slot is nSlot + 1, so index 0 goes as slot=1, followed by the player id
        // and the chosen amount.
        CommonFragment.ConnectToServerAsyncTask connect = new CommonFragment.ConnectToServerAsyncTask(false);
        connect.execute(
                new Connect_Holder("PlayersMarket/sellPlayer",
                        "slot=" + (nSlot + 1) + "&id=" + jugador.getId() + "&amount=" + valor,
                        2, null, sellPlayer)
        );
    }

    /**
     * Schedules a local notice for when the sale ends, the player's sale countdown in seconds from
     * now. The text swaps "$$$" for the player's full name.
     */
    private void setNotificacionLocal(Jugador jugador) {
        AlarmController alarmManager = AlarmController.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, jugador.getCountdownVenta());
        String title = Lang.get("notif_push", "sell_market_finished_title");
        String content = Lang.get("notif_push", "sell_market_finished")
                .replace("$$$", jugador.getNombreCompleto());
        // Borrar previa y setear nueva
        alarmManager.cancelAlarm("6#" + jugador.getId());
        alarmManager.setAlarm("6#" + jugador.getId(), calendar,
                title, content);
    }
}
