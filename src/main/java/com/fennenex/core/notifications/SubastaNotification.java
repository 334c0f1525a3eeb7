/*
 * Handles auction push results. The amount and the player are parsed from the bundle. A winning
 * player with fusion info is handed to the current fragment; otherwise a layer built from
 * inc_alerta_subastas is shown, with texts, icons and button actions chosen by "estado". The three
 * handled values are "OK" (setAuctionWin), "KO" (setAuctionLoss) and "OK2" (setAuctionFinish).
 * Last, FreeAgents data is reloaded if that fragment is on screen in bidding mode.
 */
package com.fennenex.core.notifications;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.AppRate;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Tienda;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SubastaNotification extends NotificationBase {
    private final static String LOG_TAG = "SubastaNotification";

    @Override
    public void show(MainActivity miInterfaz, Bundle bundle) {
        Functions.myLog(LOG_TAG, bundle.toString());

        // A missing "cantidad" defaults to "0". A non-numeric value such as "12a" is logged and
        // leaves cantidad at 0, so the layer shows 0.
        int cantidad = 0;
        try {
            String sCantidad = bundle.getString("cantidad", "0");
            cantidad = Integer.parseInt(sCantidad);
        } catch (NumberFormatException nfe) {
            Functions.myLog("error", nfe.getMessage());
        }

        Jugador jugador = null;
        // "jugador3" carries the player as a JSON string. Invalid JSON leaves jugador null, which
        // suppresses the layer but still lets the FreeAgents refresh run.
        try {
            jugador = new Jugador(new JSONObject(bundle.getString("jugador3")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean alertNotification = true;
        // Only an "OK" result for a player with fusion info, while a CommonFragment is showing,
        // goes to launchPlayerPlanetUp, and that replaces the alert layer entirely.
        if (miInterfaz.getCurrentFragment() instanceof CommonFragment) {
            String estadoAuction = bundle.getString("estado");
            if ("OK".equals(estadoAuction) && jugador != null && jugador.getFusionInfo() != null) {
                ((CommonFragment) miInterfaz.getCurrentFragment()).launchPlayerPlanetUp(jugador);
                alertNotification = false;
            }
        }

        if (alertNotification && jugador != null) {
            show(miInterfaz, jugador, bundle.getString("estado"), cantidad, bundle.getString("manager"));
        }

        // Runs for every auction push, whether or not a layer was shown.
        refreshFreeAgentsIfNeeded(miInterfaz);
    }

    /**
     * Reloads FreeAgents only when it is the current fragment and not in direct-buy mode;
     * otherwise nothing happens.
     */
    private void refreshFreeAgentsIfNeeded(MainActivity activity) {
        final Fragment fragment = activity.getCurrentFragment();

        if (!(fragment instanceof FreeAgents)) {
            return;
        }

        final FreeAgents freeAgents = (FreeAgents) fragment;
        if (freeAgents.isDirectBuy()) {
            return;
        }

        freeAgents.loadDatos(true);
    }

    private static void show(final MainActivity miInterfaz, Jugador jugador, final String estado, int price, String manager) {
        // Inflated with the application context and not attached, so the setLayer call at the end
        // is what puts it on screen. A null inflate returns before the vibration.
        View view = Layer.inflar(miInterfaz.getApplicationContext(), R.layout.inc_alerta_subastas, miInterfaz.getParentViewContainer(), false);
        if (view == null) return;

        // The layout resource id doubles as the view id, so each button's
        // removeLayerById(R.layout.inc_alerta_subastas) finds this layer.
        view.setId(R.layout.inc_alerta_subastas);

        // These values are copied into locals so the click listeners can use them after this
        // method returns.
        final int equipoId = jugador.getId_equipo_real();
        final int playerId = jugador.getId();
        final String nombrePlayer = jugador.getNombre();

        TextView tv_nombre_jugador = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_nombre_jugador);
        tv_nombre_jugador.setText(nombrePlayer);

        View tv_cancelar = view.findViewById(R.id.inc_alerta_subastas_tv_cancelar);
        // Cancel always closes the layer; only after an "OK" result does it also show the rating
        // prompt tagged "JugadorFichado".
        tv_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(R.layout.inc_alerta_subastas); // quita esta capa
                if (estado.equals("OK")) {
                    new AppRate(miInterfaz).show(true, "JugadorFichado");
                }
            }
        });

        PlayerView playerView = (PlayerView) view.findViewById(R.id.inc_alerta_subastas_pv_jugador);
        // Both shirt images are keyed by the player's real team id, not by the player id.
        playerView.load(
                playerId,
                ImageDownloader.getInstance().getDownloaderShirt().getUrl(equipoId),
                ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(equipoId));

        // Any estado other than the three handled values keeps the inflated layout's default
        // texts, but the device still vibrates and the layer is still shown.
        if (estado.equals("OK")) {
            setAuctionWin(miInterfaz, view, price);

            AttributionManager.getInstance().trackEvent("player_won_auction", "idPlayer=" + playerId);
            EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.USER_SIGNS_PLAYER_WIN));
        } else if (estado.equals("KO")) {
            setAuctionLoss(miInterfaz, view, playerId, price, nombrePlayer);
        } else if (estado.equals("OK2")) {
            setAuctionFinish(miInterfaz, view, price, nombrePlayer, manager);
        }

        // Vibrates for 300 ms each time a layer is built.
        Vibrator v = (Vibrator) miInterfaz.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300);

        miInterfaz.setLayer(view);
    }

    /**
     * Fills the layer for an "OK" result: congrats icon, the price labelled as the user's offer,
     * and an Accept button that leads to the lineup.
     */
    private static void setAuctionWin(final MainActivity activity, View view, int price) {
        ImageView iv_estado = (ImageView) view.findViewById(R.id.inc_alerta_subastas_iv_estado);
        iv_estado.setImageResource(R.drawable.free_agents_popup_congrats_icon);

        TextView tv_titulo = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_titulo);
        tv_titulo.setText(Lang.get("comun", "enhorabuena"));

        TextView tv_subtitulo = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_subtitulo);
        tv_subtitulo.setText(Lang.get("subasta", "ganado_puja"));

        TextView tv_aceptar = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_aceptar);
        tv_aceptar.setText(Lang.get("seccion", "alineacion"));

        TextView tv_cancelar = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_cancelar);
        tv_cancelar.setText(Lang.get("comun", "cerrar"));

        //animar ondas de fondo
        View iv_brillo = view.findViewById(R.id.inc_alerta_subastas_iv_brillo);
        // Rotates the glow view one full turn every 10 seconds, repeating forever; the "KO" branch
        // hides this view instead.
        new SimpleAnimation()
                .newAnimation(iv_brillo, "rotation", 0.0F, 360.0F)
                .setRepeatCount(Animation.INFINITE)
                .setDuration(10000)
                .start();

        // Accept closes the layer and opens LineUpFragment unless it is already shown, finishing
        // Tienda first when that is the current screen. The rating prompt follows in every case.
        view.findViewById(R.id.inc_alerta_subastas_tv_aceptar).setOnClickListener(v -> {
            activity.removeLayerById(R.layout.inc_alerta_subastas); // quita esta capa
            Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(activity.getCurrentPlaceHolder());

            if (!(currentFragment instanceof LineUpFragment)) {
                // cambiar a alineacion
                if (currentFragment instanceof Tienda) {
                    activity.finishFragment();
                    activity.removeAllViews();
                }
                activity.cambiarDeFragment(LineUpFragment.newInstance(true));
            }

            new AppRate(activity).show(true, "JugadorFichado");
        });

        TextView tv_coste = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_coste);
        tv_coste.setText(Lang.get("subasta", "tu_oferta"));

        TextView tv_num_coste = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_num_coste);
        tv_num_coste.setText(Functions.formatearNumero(price));

        ImageView iv_coste = (ImageView) view.findViewById(R.id.inc_alerta_subastas_iv_coste);
        iv_coste.setImageResource(R.drawable.free_agents_popup_cash_icon);
    }

    /**
     * Fills the layer for a "KO" result. Accept goes back to the auction with this player's id so
     * FreeAgents can focus on that player.
     */
    private static void setAuctionLoss(final MainActivity miInterfaz, View view, final int jugador_id, int price, String nombrePlayer) {
        view.findViewById(R.id.inc_alerta_subastas_iv_brillo).setVisibility(View.INVISIBLE);

        ImageView iv_estado = (ImageView) view.findViewById(R.id.inc_alerta_subastas_iv_estado);
        iv_estado.setImageResource(R.drawable.free_agents_popup_alert_icon);

        TextView tv_titulo = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_titulo);
        tv_titulo.setText(Lang.get("subasta", "oferta_superada"));
        tv_titulo.setTextColor(Color.parseColor("#B84749"));

        TextView tv_subtitulo = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_subtitulo);
        tv_subtitulo.setText(Lang.get("subasta", "vuelve_pujar"));

        TextView tv_aceptar = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_aceptar);
        tv_aceptar.setText(Lang.get("subasta", "repujar"));

        TextView tv_cancelar = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_cancelar);
        tv_cancelar.setText(Lang.get("comun", "btn_cancelar"));

        // Only this branch swaps the Accept button background to the bid button drawable.
        view.findViewById(R.id.inc_alerta_subastas_tv_aceptar).setBackgroundResource(R.drawable.free_agents_bid_btn);
        view.findViewById(R.id.inc_alerta_subastas_tv_aceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(R.layout.inc_alerta_subastas); // quita esta capa
                goToAuction(miInterfaz, jugador_id);
            }
        });

        // The name is set again, with the same value show already used.
        TextView tv_nombre_jugador = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_nombre_jugador);
        tv_nombre_jugador.setText(nombrePlayer);

        TextView tv_coste = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_coste);
        tv_coste.setText(Lang.get("subasta", "ultima_oferta"));

        TextView tv_num_coste = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_num_coste);
        tv_num_coste.setText(Functions.formatearNumero(price));

        ImageView iv_coste = (ImageView) view.findViewById(R.id.inc_alerta_subastas_iv_coste);
        iv_coste.setImageResource(R.drawable.free_agents_popup_cash_icon);
    }

    /**
     * Fills the layer for an "OK2" result: "$$$" in the localized subtitle is replaced by the
     * manager, so a template "... $$$" with manager "m1" becomes "... m1".
     */
    private static void setAuctionFinish(final MainActivity miInterfaz, View view, int price, String nombrePlayer, String manager) {
        ImageView iv_estado = (ImageView) view.findViewById(R.id.inc_alerta_subastas_iv_estado);
        iv_estado.setImageResource(R.drawable.free_agents_popup_alert_icon);

        TextView tv_titulo = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_titulo);
        tv_titulo.setText(Lang.get("subasta", "jugador_vendido"));
        tv_titulo.setTextColor(Color.parseColor("#812507"));

        TextView tv_subtitulo = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_subtitulo);
        tv_subtitulo.setText(Lang.get("subasta", "comprado_por").replace("$$$", manager));

        TextView tv_aceptar = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_aceptar);
        tv_aceptar.setText(Lang.get("seccion", "subasta"));

        TextView tv_cancelar = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_cancelar);
        tv_cancelar.setText(Lang.get("comun", "cerrar"));

        view.findViewById(R.id.inc_alerta_subastas_tv_aceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(R.layout.inc_alerta_subastas); // quita esta capa
                // Passes -1 instead of a player id, unlike the "KO" branch, which passes the
                // player's id.
                goToAuction(miInterfaz, -1);
            }
        });

        TextView tv_nombre_jugador = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_nombre_jugador);
        tv_nombre_jugador.setText(nombrePlayer);

        TextView tv_coste = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_coste);
        tv_coste.setText(Lang.get("subasta", "coste"));

        TextView tv_num_coste = (TextView) view.findViewById(R.id.inc_alerta_subastas_tv_num_coste);
        tv_num_coste.setText(Functions.formatearNumero(price));

        ImageView iv_coste = (ImageView) view.findViewById(R.id.inc_alerta_subastas_iv_coste);
        // Uses the coins icon, while the other two results use the cash icon.
        iv_coste.setImageResource(R.drawable.free_agents_coins_icon);
    }

    /**
     * If FreeAgents is already shown, sets its overlay player id, clears the views and reloads it
     * in place with loadDatos(false). Otherwise it leaves Tienda first when that is the current
     * screen, then pushes a new FreeAgents built with the same id.
     */
    private static void goToAuction(MainActivity miInterfaz, final int jugador_id) {
        Fragment currentFragment = miInterfaz.getSupportFragmentManager().findFragmentById(miInterfaz.getCurrentPlaceHolder());
        if (currentFragment instanceof FreeAgents) {
            FreeAgents freeAgentsFragment = ((FreeAgents) currentFragment);
            freeAgentsFragment.setIdJugadorOverlay(jugador_id);
            miInterfaz.removeAllViews();
            freeAgentsFragment.loadDatos(false);
        } else {
            if (currentFragment instanceof Tienda) {
                miInterfaz.finishFragment();
                miInterfaz.removeAllViews();
            }

            miInterfaz.cambiarDeFragment(FreeAgents.newInstance(jugador_id));
        }
    }
}
