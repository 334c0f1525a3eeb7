/*
 * Runs a paged welcome sequence: four pages of the user's roster grouped by position, a starting
 * cash page, a starting coins page and a closing page whose button leads to Home.
 * onActivityCreated inflates the welcome layer into the view field, reads an optional
 * ReputacionRecompensa from the arguments, and only then calls loadResources and loadViewPager,
 * which both read that field. loadViewPager fills a HorizontalPager, locks touch and starts a
 * chain of delayed runnables that steps one page every 1.5 seconds, unlocking touch on page index
 * 6. The reward object decides which cash and coin amounts appear as extras and which players get
 * the free-agent look. Back navigation is off while the fragment is resumed and is turned on again
 * when its view is destroyed.
 */
package com.fennenex.core;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.home.Home;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Reputacion.ReputacionRecompensa;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;
import com.fennenex.view.PlayerView;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Welcome extends CommonFragment
{
    private static final String LOG_TAG = "Welcome";

    /**
     * Root of the inflated welcome layer; loadResources, loadViewPager and the page listener look
     * up views through it, so it must be set before they run and is cleared in onDestroyView.
     */
    View view = null;
    /**
     * Reward data from the fragment arguments; stays null when no arguments were passed, and every
     * use checks for null first, so the plain amounts and the non-reward player look are shown
     * instead.
     */
    ReputacionRecompensa reputacion = null;
    /**
     * Tracks whether the gloves image has been slid into view, so the slide-in and slide-out
     * animations run once per change of page rather than on every switch.
     */
    boolean glovesVisibles = false;

    /**
     * Returns only an empty placeholder layout; the visible content is built in onActivityCreated
     * and handed to miInterfaz as a separate layer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // If inflation of the welcome layout fails, the method returns before setting view, so
        // neither the analytics event nor the pager setup runs.
        View cvFrame = Layer.inflar(getActivity(), R.layout.welcome, null, false);
        if(cvFrame == null) return;

        // The layer gets an id derived from the layout, and the closing page's button later
        // removes the layer by asking for the same id again, so both calls must use
        // R.layout.welcome.
        cvFrame.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.welcome));
        miInterfaz.setLayer(cvFrame);
        view = cvFrame;

        GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, "team_registered");
        if(getArguments() != null){
            // The cast assumes the caller stored a ReputacionRecompensa under the key
            // "reputacion"; a missing key leaves the field null.
            reputacion = (ReputacionRecompensa) getArguments().getSerializable("reputacion");
        }

        loadResources();
        loadViewPager();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Back is disabled on every resume, so the user can only leave through the closing page's
        // button; onDestroyView turns it back on.
        miInterfaz.setBackEnabled(false);
    }

    private void loadResources()
    {
        // Fills the full-screen background image through the shared background downloader, using
        // the Welcome section.
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) view.findViewById(R.id.bienvenida_iv_fondo), BackgroundDownloader.Section.Welcome);
    }

    private void loadViewPager()
    {
        // The pager is cleared and reset to screen 0 before any page is added, so a second call on
        // the same layout starts from an empty pager.
        HorizontalPager hpContainer = (HorizontalPager) view.findViewById(R.id.bienvenida_hp_container);
        hpContainer.setFadingEdgeLength(60);
        hpContainer.removeAllViews();
        hpContainer.setItemDivider(1f);
        hpContainer.setCurrentScreen(0, false);

        List<Jugador> lQUarterbacks = new ArrayList<>();
        List<Jugador> lRunningBacks = new ArrayList<>();
        List<Jugador> lOffensiveLine = new ArrayList<>();
        List<Jugador> lKickers = new ArrayList<>();

        // separar los jugadores de tu equipo por posiciones
        for(Jugador jugador : Usuario.getInstance().getPlantilla())
        {
            if(jugador.getPosicion() == 1){
                lQUarterbacks.add(jugador);
            }else if(jugador.getPosicion() == 3){
                lRunningBacks.add(jugador);
            }else if(jugador.getPosicion() == 2){
                lOffensiveLine.add(jugador);
            }else if(jugador.getPosicion() == 7){
                lKickers.add(jugador);
            }
        }

        // jugadores quarterbacks
        View bienvenidaQuarterbacks = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(bienvenidaQuarterbacks != null) loadPageJugadores(hpContainer, bienvenidaQuarterbacks, lQUarterbacks);

        // jugadores running back
        View bienvenidaRunningBacks = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(bienvenidaRunningBacks != null) loadPageJugadores(hpContainer, bienvenidaRunningBacks, lRunningBacks);

        // jugadores offensive line
        View bienvenidaOffensiveLine = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(bienvenidaOffensiveLine != null) loadPageJugadores(hpContainer, bienvenidaOffensiveLine, lOffensiveLine);

        // jugadores kickers
        View bienvenidaKickers = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(bienvenidaKickers != null) loadPageJugadores(hpContainer, bienvenidaKickers, lKickers);

        // cash
        View vVistaCash = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(vVistaCash != null)
        {
            FrameLayout flContent = (FrameLayout) vVistaCash.findViewById(R.id.item_bienvenida_container);
            Layer.inflar(getActivity(), R.layout.item_cash_bienvenida, flContent, true);
            // Builds the badge file name with a two-digit franchise id: id 7 gives
            // "opening_badge_07.png", id 12 gives "opening_badge_12.png". The same name is built
            // for every page.
            ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("opening_badge_" + (Config.id_franquicia < 10? "0" : "") + Config.id_franquicia + ".png"), (ImageView) vVistaCash.findViewById(R.id.bienvenida_iv_logo_equipo));

            ((TextView) (vVistaCash.findViewById(R.id.bienvenida_tv_pos))).setText(Lang.get(R.string.animation_startingCash));
            ((TextView)vVistaCash.findViewById(R.id.bienvenida_tv_pos)).setTextColor(Functions.getColorPrincipalTeam());

            // SRC_ATOP tints the label's background drawable with the team color while keeping the
            // drawable's own shape and transparency.
            vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto_extra).getBackground().setColorFilter(Functions.getColorPrincipalTeam(), PorterDuff.Mode.SRC_ATOP);
            ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto_extra)).setTextColor(Functions.getColorContrastePrincipalTeam());

            // With a positive cash reward, the base number is the budget minus the reward and the
            // reward appears as the extra amount; for example a budget of 1500 with a reward of
            // 500 shows 1000 plus 500.
            if(reputacion != null && reputacion.getCash() > 0){
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_num)).setText(String.format(Locale.getDefault(),"%d", Usuario.getInstance().getPresupuesto() - reputacion.getCash()));
                vVistaCash.findViewById(R.id.item_cash_bienvenida_iv_plus).setVisibility(View.VISIBLE);
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_num_extra)).setText(Functions.formatearNumero(reputacion.getCash()));
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto_extra)).setText(Lang.get(R.string.common_extraCash));
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto)).setText(Lang.get(R.string.common_cash));
                vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto).setBackgroundColor(Functions.getColorPrincipalTeam());
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto)).setTextColor(Functions.getColorContrastePrincipalTeam());
            }else{
                // Without a positive reward the base number, plus sign and base label are hidden,
                // and the full budget is shown in the extra slot instead, labelled as plain cash.
                vVistaCash.findViewById(R.id.item_cash_bienvenida_iv_plus).setVisibility(View.INVISIBLE);
                vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_num).setVisibility(View.INVISIBLE);
                vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto).setVisibility(View.INVISIBLE);
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_num_extra)).setText(String.format(Locale.getDefault(), "%,2d", Usuario.getInstance().getPresupuesto()));
                ((TextView) vVistaCash.findViewById(R.id.item_cash_bienvenida_tv_cantidad_texto_extra)).setText(Lang.get(R.string.common_cash));
            }

            // When all earlier pages were added, the cash page lands at index 4.
            hpContainer.addView(vVistaCash);
        }

        // coins
        View vVistaCoins = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(vVistaCoins != null)
        {
            FrameLayout flContent = (FrameLayout) vVistaCoins.findViewById(R.id.item_bienvenida_container);
            Layer.inflar(getActivity(), R.layout.item_coins_bienvenida, flContent, true);
            ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("opening_badge_" + (Config.id_franquicia < 10? "0" : "") + Config.id_franquicia + ".png"), (ImageView) vVistaCoins.findViewById(R.id.bienvenida_iv_logo_equipo));

            ((TextView) (vVistaCoins.findViewById(R.id.bienvenida_tv_pos))).setText(Lang.get(R.string.animation_startingShields));

            ((TextView)vVistaCoins.findViewById(R.id.bienvenida_tv_pos)).setTextColor(Functions.getColorPrincipalTeam());

            vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto_extra).getBackground().setColorFilter(Functions.getColorPrincipalTeam(), PorterDuff.Mode.SRC_ATOP);
            ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto_extra)).setTextColor(Functions.getColorContrastePrincipalTeam());

            if(reputacion != null && reputacion.getCoins() > 0){
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_num)).setText(""+(Usuario.getInstance().getEscudos() - reputacion.getCoins()));
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_num_extra)).setText(""+reputacion.getCoins());
                vVistaCoins.findViewById(R.id.item_coins_bienvenida_iv_plus).setVisibility(View.VISIBLE);
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto_extra)).setText(Lang.get(R.string.common_extraShields));
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto)).setText(Lang.get(R.string.common_coins));
                vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto).setBackgroundColor(Functions.getColorPrincipalTeam());
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto)).setTextColor(Functions.getColorContrastePrincipalTeam());
            }else{
                // Without a positive coin reward the total shields move to the extra slot,
                // formatted with grouping like the cash page.
                vVistaCoins.findViewById(R.id.item_coins_bienvenida_iv_plus).setVisibility(View.INVISIBLE);
                vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_num).setVisibility(View.INVISIBLE);
                vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto).setVisibility(View.INVISIBLE);
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_num_extra)).setText(String.format(Locale.getDefault(), "%,2d", Usuario.getInstance().getEscudos()));
                ((TextView) vVistaCoins.findViewById(R.id.item_coins_bienvenida_tv_cantidad_texto_extra)).setText(Lang.get(R.string.common_coins));
            }

            hpContainer.addView(vVistaCoins);
        }

        //Fin
        View vVistaFin = Layer.inflar(getActivity(), R.layout.item_bienvenida, hpContainer, false);
        if(vVistaFin != null)
        {
            FrameLayout flContent = (FrameLayout) vVistaFin.findViewById(R.id.item_bienvenida_container);
            Layer.inflar(getActivity(), R.layout.item_fin_bienvenida, flContent, true);
            ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("opening_badge_" + (Config.id_franquicia < 10? "0" : "") + Config.id_franquicia + ".png"), (ImageView) vVistaFin.findViewById(R.id.bienvenida_iv_logo_equipo));
            ((TextView) vVistaFin.findViewById(R.id.item_fin_bienvenida_tv_enhorabuena)).setText(Lang.get(R.string.common_congrats));
            ((TextView) vVistaFin.findViewById(R.id.item_fin_bienvenida_tv_desc)).setText(Lang.get(R.string.animation_congrats).toUpperCase(Locale.getDefault()));
            ((TextView) vVistaFin.findViewById(R.id.item_fin_bienvenida_tv_aceptar)).setText(Lang.get(R.string.animation_play));
            ((TextView) vVistaFin.findViewById(R.id.bienvenida_tv_pos)).setText(Config.equipos.get(Config.id_franquicia).getApodo());
            ((TextView) vVistaFin.findViewById(R.id.bienvenida_tv_pos)).setTextColor(Functions.getColorPrincipalTeam());
            vVistaFin.findViewById(R.id.item_fin_bienvenida_tv_aceptar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The welcome layer is removed by the same derived id it received in
                    // onActivityCreated; the cast on the next line requires miInterfaz to be a
                    // MainActivity, otherwise it throws ClassCastException.
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.welcome));
                    ((MainActivity)miInterfaz).getTabBar().show();
                    // Finishes this fragment and then switches to Home with horizontal enter and
                    // exit animations; the tab bar is shown first so it is visible on Home.
                    miInterfaz.finishFragment();
                    miInterfaz.cambiarDeFragment(new Home(), false, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
                }
            });
            hpContainer.addView(vVistaFin);
        }

        // seteamos el separador
        hpContainer.setSeparadorView((LinearLayout) view.findViewById(R.id.bienvenida_ll_pageindicator));
        // Returns to the first page now that all pages are added; the cascade below starts from
        // index 0 as well.
        hpContainer.setCurrentScreen(0, false);
        Handler handler = new Handler();
        // The first runnable runs at once and shows index 0, then each one posts the next after
        // 1500 ms, so index 6 is reached about 9 seconds later.
        getRunnableAnimationCascade(handler, hpContainer, 0).run();
        hpContainer.setOnScreenSwitchListener(page -> {
            // Index 6 is the closing page when all seven pages were added; reaching it slides the
            // gloves image up from one view-height below its resting place, and leaving it slides
            // the image back down.
            if(page == 6 && !glovesVisibles) {
                new SimpleAnimation().newAnimation(view.findViewById(R.id.bienvenida_iv_gloves), "translationY", view.findViewById(R.id.bienvenida_iv_gloves).getHeight(), 0).setDuration(500).start();
                glovesVisibles = true;
            } else if(glovesVisibles && page != 6){
                new SimpleAnimation().newAnimation(view.findViewById(R.id.bienvenida_iv_gloves), "translationY", 0, view.findViewById(R.id.bienvenida_iv_gloves).getHeight()).setDuration(500).start();
                glovesVisibles = false;
            }
        });
        // Touch is locked right after the cascade starts, so the user cannot swipe while pages
        // advance on their own; the final runnable unlocks it.
        hpContainer.setTouchable(false);
    }

    /**
     * Builds one step of the automatic page cascade: each step shows page indice with animation
     * and posts the step for indice + 1 after 1500 ms, while the step for index 6 shows that page
     * and re-enables touch instead of posting another. The chain is built lazily, so only one
     * pending runnable exists at a time.
     */
    private Runnable getRunnableAnimationCascade(Handler handler, HorizontalPager hpContainer, int indice){
        if(indice == 6)
            return ()->{
                hpContainer.setCurrentScreen(indice, true);
                hpContainer.setTouchable(true);
            };
        else
            return ()->{
                hpContainer.setCurrentScreen(indice, true);
                handler.postDelayed(getRunnableAnimationCascade(handler, hpContainer, indice + 1), 1500);
            };
    }

    /**
     * Fills one player page and adds it to the pager. Only two roster sizes are laid out: a single
     * player goes into the second slot of the inflated layout, and exactly six players make every
     * slot visible; with any other count all slots stay hidden and no player is loaded.
     */
    private void loadPageJugadores(HorizontalPager container, View bienvenida, List<Jugador> lJugadores)
    {
        FrameLayout flContent = (FrameLayout) bienvenida.findViewById(R.id.item_bienvenida_container);
        // Inflated without attaching, so slots can be prepared before flContent.addView attaches
        // the finished frame near the end.
        ConstraintLayout cvFrame = (ConstraintLayout) LayoutInflater.from(bienvenida.getContext()).inflate(R.layout.item_jugadores_bienvenida, flContent, false);
        if(cvFrame == null) return;
        FrameLayout flJugador;
        List<View> lViewJugadores = new ArrayList<>();

        bienvenida.findViewById(R.id.item_bienvenida_iv_shadow).setVisibility(View.VISIBLE);

        // Every slot is hidden first, so only the slots picked below become visible.
        for (int i = 0; i < cvFrame.getChildCount(); i++) cvFrame.getChildAt(i).setVisibility(View.GONE);

        if(lJugadores.size() == 1) {
            cvFrame.getChildAt(1).setVisibility(View.VISIBLE);
            lViewJugadores.add(cvFrame.getChildAt(1));

        }else if (lJugadores.size() == 6) {
            for (int i = 0; i < cvFrame.getChildCount(); i++) {
                cvFrame.getChildAt(i).setVisibility(View.VISIBLE);
                lViewJugadores.add(cvFrame.getChildAt(i));
            }
        }

        // The loop stops at the smaller of the two lists, so extra players or extra slots are left
        // untouched.
        for(int i = 0; i < lJugadores.size() && i < lViewJugadores.size(); i++)
        {
            flJugador = (FrameLayout) lViewJugadores.get(i);
            if(flJugador != null){
                loadViewPlayer(flJugador, lJugadores.get(i));
            }
        }

        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("opening_badge_" + (Config.id_franquicia < 10? "0" : "") + Config.id_franquicia + ".png"), (ImageView) bienvenida.findViewById(R.id.bienvenida_iv_logo_equipo));

        // The position title comes from the first player, which is enough because each list was
        // filled with a single position code; an empty list leaves the title as the layout set it.
        if(lJugadores.size() > 0)
        {
            TextView tvPos = (TextView) bienvenida.findViewById(R.id.bienvenida_tv_pos);
            int posicion = lJugadores.get(0).getPosicion();
            // Codes other than 7, 3, 2 and 1 match no case and leave the title unchanged.
            switch (posicion){
                case 7:
                    tvPos.setText(Lang.get("comun", "kicker"));
                    tvPos.setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_kicker));
                    break;
                case 3:
                    tvPos.setText(Lang.get("comun", "back_and_receiver"));
                    tvPos.setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_running_back));
                    break;
                case 2:
                    tvPos.setText(Lang.get("comun", "offensive_line"));
                    tvPos.setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_offensive_line));
                    break;
                case 1:
                    tvPos.setText(Lang.get("comun", "quarterback"));
                    tvPos.setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_quarterback));
                    break;
            }
        }

        flContent.addView(cvFrame);

        container.addView(bienvenida);
    }

    /**
     * Fills one player slot: the player model from the front and back shirt URLs, the upper-cased
     * full name and team nickname, then the reward or non-reward look.
     */
    private void loadViewPlayer(View v, Jugador jugadorRecompensa)
    {
        v.setVisibility(View.VISIBLE);
        PlayerView playerView = (PlayerView) v.findViewById(R.id.item_mejorar_jugador_pv_player);
        playerView.load(jugadorRecompensa.getId(),
                ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugadorRecompensa),
                ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugadorRecompensa));

        ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_nombre)).setText((jugadorRecompensa.getNombre() + " " + jugadorRecompensa.getApellido()).toUpperCase(Locale.getDefault()));
        ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_team)).setText(jugadorRecompensa.getEquipoApodo());

        // A player counts as a reward only when reputation data exists and lists this player's id.
        if(reputacion != null && reputacion.isPlayerRecompensa(jugadorRecompensa.getId()))
        {
            // mostramos el "Free Agent"
            v.findViewById(R.id.item_jugador_bienvenida_iv_free).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_nombre)).setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_free));
            ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_team)).setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_tv_team_free));
            // The circle image is replaced only for codes 1, 2 and 7; any other code keeps the
            // image the slot already had.
            switch (jugadorRecompensa.getPosicion())
            {
                case 1:
                    ((ImageView) v.findViewById(R.id.item_jugador_bienvenida_iv_circulo)).setImageResource(R.drawable.opening_guard);
                    break;
                case 2:
                    ((ImageView) v.findViewById(R.id.item_jugador_bienvenida_iv_circulo)).setImageResource(R.drawable.opening_center);
                    break;
                case 7:
                    ((ImageView) v.findViewById(R.id.item_jugador_bienvenida_iv_circulo)).setImageResource(R.drawable.opening_forward);
                    break;
            }
        }
        else
        {
            // ocultamos el "Free Agent"
            v.findViewById(R.id.item_jugador_bienvenida_iv_free).setVisibility(View.GONE);
            ((ImageView) v.findViewById(R.id.item_jugador_bienvenida_iv_circulo)).setImageResource(R.drawable.opening_player);
            ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_team)).setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_tv_team));
            // Here the name color depends on the code; code 3 matches no case and keeps its
            // current color.
            switch (jugadorRecompensa.getPosicion())
            {
                case 1:
                    ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_nombre)).setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_guard));
                    break;
                case 2:
                    ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_nombre)).setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_running_back));
                    break;
                case 7:
                    ((TextView) v.findViewById(R.id.item_jugador_bienvenida_tv_nombre)).setTextColor(getResources().getColor(R.color.item_jugador_bienvenida_offensive_line));
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Back is re-enabled before the view is torn down, and both references are cleared
        // afterwards so the destroyed layout and reward data are not held.
        miInterfaz.setBackEnabled(true);
        super.onDestroyView();
        view = null;
        reputacion = null;
    }
}
