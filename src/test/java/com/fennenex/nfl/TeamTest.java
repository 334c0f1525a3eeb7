package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import com.fennenex.stubserver.TeamState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TeamTest {

    /** A signed-up user on Home; Picasso's provider is one Android creates from the manifest. */
    private static AppRunner start() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        return new AppRunner().launchSignedUp("Coach Ann", "2");
    }

    /** A signed-up user whose level has opened the improve-player and locker buttons. */
    private static AppRunner startUnlocked() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        app.server().state().onFranchiseSelected(user -> {
            TeamState.setButton(user, "equipo", "mejorar_jugador", true);
            TeamState.setButton(user, "equipo", "vestuario", true);
            TeamState.setButton(user, "finanzas", "mejorar_empleado", true);
        });
        return app.launchSignedUp("Coach Ann", "2");
    }

    /** Selects a tab as a tap does: a tap on the current tab shows its root again. */
    private static void openTab(AppRunner app, int index) {
        TabHost tabs = app.activity().findViewById(android.R.id.tabhost);
        if (tabs.getCurrentTab() == index) {
            tabs.setCurrentTab(index == 0 ? 1 : 0);
            app.settle();
        }
        tabs.setCurrentTab(index);
        app.settle();
    }

    /** Taps a player's card in the player selector, turning its pages until the card is shown. */
    private static void tapPlayerInSelector(AppRunner app, int playerId) {
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.view("player_selector_pager");
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            app.settle();
            java.util.List<android.widget.GridView> grids = new java.util.ArrayList<>();
            collect(pager, android.widget.GridView.class, grids);
            for (android.widget.GridView grid : grids)
                for (int i = 0; i < grid.getCount(); i++) {
                    android.view.View card = grid.getChildAt(i - grid.getFirstVisiblePosition());
                    if (((com.fennenex.data.Jugador) grid.getItemAtPosition(i)).getId() == playerId && card != null) {
                        grid.performItemClick(card, i, grid.getItemIdAtPosition(i));
                        app.settle();
                        return;
                    }
                }
        }
        throw new AssertionError("player " + playerId + " not in the selector");
    }

    private static <T> void collect(android.view.View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
    }

    @Test
    public void explore() throws Exception {
        AppRunner app = start();
        try {
            openTab(app, 2);
            System.out.println("TOP1 " + app.topFragment() + " " + app.texts());
            app.tap("team_lineup");
            System.out.println("TOP2 " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team2.png"));
            app.tap("cabecera_02_rl_alineacion_recomendada");
            System.out.println("TOP3 " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team3.png"));
            app.tap("inc_alerta_alineacion_recomendada_tv_guardar");
            System.out.println("TOP3b " + app.topFragment() + " " + app.texts());
            app.tap("lineup_astvp_save");
            System.out.println("TOP4 " + app.topFragment() + " " + app.texts());
        } finally {
            app.close();
        }
    }

    @Test
    public void explore2() throws Exception {
        AppRunner app = start();
        try {
            openTab(app, 2);
            app.tap("team_file");
            System.out.println("TOPF " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team4.png"));
            openTab(app, 0);
            app.tap("home_play_match");
            System.out.println("TOPR " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team5.png"));
            app.tap("item_rival_ll_play");
            System.out.println("TOPM " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team6.png"));
        } finally {
            app.close();
        }
    }

    @Test
    public void explore3() throws Exception {
        AppRunner app = start();
        try {
            openTab(app, 2);
            app.tap("team_file");
            app.tap("ficha_equipo_tv_plantilla");
            System.out.println("TOPP " + app.topFragment() + " " + app.texts());
            app.tap("item_ficha_equipo_plantilla_ll_contenedor");
            System.out.println("TOPQ " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team7.png"));
        } finally {
            app.close();
        }
    }

    @Test
    public void explore4() throws Exception {
        AppRunner app = startUnlocked();
        try {
            openTab(app, 2);
            app.tap("team_improve_player");
            System.out.println("TOPI " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team8.png"));
            app.tap("item_mejorar_jugador_iv_sincargar_addplayer");
            System.out.println("TOPI2 " + app.topFragment() + " " + app.texts());
            tapPlayerInSelector(app, 1002);
            System.out.println("TOPI3 " + app.topFragment() + " " + app.texts());
            app.tap("mejorar_jugador_preview_iv_mejorar");
            System.out.println("TOPI4 " + app.topFragment() + " " + app.texts());
            openTab(app, 2);
            app.tap("team_trainner");
            System.out.println("TOPH " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team9.png"));
            app.tap("item_contratar_empleado_tv_contratar");
            System.out.println("TOPH2 " + app.topFragment() + " " + app.texts());
            app.tap("inc_alerta_tv_aceptar");
            System.out.println("TOPH3 " + app.topFragment() + " " + app.texts());
        } finally {
            app.close();
        }
    }
}
