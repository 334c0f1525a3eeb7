package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.fennenex.core.MainActivity;
import com.fennenex.core.login.Login;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Launcher asks the stand-in for the game URL, Login loads the config and texts and, with no account, offers the
     * sign-in menu. Sign-up without accepting the terms, or with a too short name, is refused with the app's
     * message; then it picks a franchise and lands on Home with the tab bar.
     */
    @Test
    public void aNewDeviceSignsUpPicksAFranchiseAndOpensHome() {
        AppRunner app = new AppRunner().launch();
        try {
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_anonimo")));
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_facebook")));

            app.tap("login_tv_anonima");
            // the privacy link opens the policy's own page
            app.tap("login_ll_login_anonimo_tv_politica");
            String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) app.view("ayuda_wv")).getLastLoadedUrl();
            assertTrue(url, url.contains("seccion=politica"));
            app.tap("ayuda_iv_cerrar");
            app.type("login_ll_login_anonimo_et_nombre", "Coach Bob");
            app.tap("login_ll_login_anonimo_tv_login");
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("error", "politica_ko")));
            // the alert's two closes take no click, so they draw nothing
            for (String close : new String[] {"inc_alerta_iv_close", "inc_alerta_energia_iv_cerrar"})
                assertNull(((ImageView) app.view(close)).getDrawable());

            app.tap("login_ll_login_anonimo_cb");
            app.type("login_ll_login_anonimo_et_nombre", "Bo");
            app.tap("login_ll_login_anonimo_tv_login");
            assertTrue(app.texts().contains(Lang.get("alertas", "manager_vacio")));

            app.type("login_ll_login_anonimo_et_nombre", "Coach Bob");
            app.tap("login_ll_login_anonimo_tv_login");
            app.tap("item_sel_franquicia_tv_equipo");
            app.tap("inc_login_selected_team_tv_aceptar");
            app.tap("item_fin_bienvenida_tv_aceptar");
            assertEquals(MainActivity.class, app.activity().getClass());
            assertEquals("Home", app.topFragment());
            assertTrue(app.texts().contains(Lang.get(R.string.section_home)));
        } finally {
            app.close();
        }
    }

    /** The game-account page reports an account that the server refuses: the error shows, then the sign-in menu again. */
    @Test
    public void aRefusedGameAccountSignInOffersTheMenuAgain() {
        AppRunner app = new AppRunner().launch();
        try {
            app.tap("login_tv_ftb");
            android.webkit.WebView page = (android.webkit.WebView) app.view("inc_webview_wv");
            ((com.fennenex.core.connect.ConnectWithFTB) org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("Android"))
                    .creationSuccess("{}");
            app.settle();
            assertTrue(app.texts().contains(Lang.get("error", "error_generico")));
            app.tap("inc_alerta_tv_aceptar");
            android.view.View anonymous = app.view("login_tv_anonima");
            assertEquals(0f, anonymous.getTranslationY(), 0f);
            assertTrue(anonymous.hasOnClickListeners());
        } finally {
            app.close();
        }
    }

    /** A device whose account has a franchise goes from Launcher straight to Home. */
    @Test
    public void aReturningUserOpensHome() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            assertEquals(MainActivity.class, app.activity().getClass());
            assertEquals("Home", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** An account without a franchise gets the franchise picker; once one is picked, Welcome leads to Home. */
    @Test
    public void anAccountWithoutTeamPicksAFranchise() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Cy", "");
        try {
            assertEquals(Login.class, app.activity().getClass());
            app.tap("item_sel_franquicia_tv_equipo");
            app.tap("inc_login_selected_team_tv_aceptar");
            app.tap("item_fin_bienvenida_tv_aceptar");
            assertEquals(MainActivity.class, app.activity().getClass());
            assertEquals("Home", app.topFragment());
            assertTrue(app.server().state().userByDevice(Config.deviceuid).franchiseId() > 0);
        } finally {
            app.close();
        }
    }

    /** The franchise confirm closed with X opens again for the next pick (Login shows its one ConfirmTeam again). */
    @Test
    public void aClosedFranchiseConfirmOpensAgain() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Eve", "");
        try {
            app.tap("item_sel_franquicia_tv_equipo");
            app.tap("inc_login_selected_team_iv_close");
            app.tap("item_sel_franquicia_tv_equipo");
            assertTrue(app.texts().contains(Lang.get("login", "estas_seguro")));
        } finally {
            app.close();
        }
    }

    /** An older version is told that a new one is out, and may go on playing after "later". */
    @Test
    public void anOutdatedVersionIsToldToUpdate() {
        AppRunner app = new AppRunner();
        app.server().state().publishVersion("1.10");
        app.launchSignedUp("Coach Di", "3");
        try {
            assertEquals(MainActivity.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("error", "outdatedVersion")));
            app.tap("inc_juego_obsoleto_tv_mastarde");
            assertFalse(app.texts().contains(Lang.get("error", "outdatedVersion")));
            assertEquals("Home", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** A returning player whose update may wait (the config's version_obsoleta 2) goes on from the cover after "later". */
    @Test
    public void aPostponableUpdateAtTheCoverLeadsOnAfterLater() throws Exception {
        AppRunner app = new AppRunner();
        java.lang.reflect.Field config = com.fennenex.stubserver.GameState.class.getDeclaredField("config");
        config.setAccessible(true);
        ((com.google.gson.JsonObject) config.get(app.server().state())).addProperty("config_version_obsoleta", 2);
        app.launchReturning();
        try {
            assertTrue(app.texts().contains(Lang.get("alertas", "actualizar_mas_tarde")));
            app.tap("inc_juego_obsoleto_tv_mastarde");
            assertEquals(MainActivity.class, app.activity().getClass());
        } finally {
            app.close();
        }
    }
}
