package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennenex.core.MainActivity;
import com.fennenex.core.login.Login;
import com.fennenex.data.Lang;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Launcher asks the stand-in for the game URL, Login loads the config and texts and, with no account, offers the
     * sign-in menu. Sign-up without accepting the terms is refused with the app's message; accepted, it picks a
     * franchise and lands on Home with the tab bar.
     */
    @Test
    public void aNewDeviceSignsUpPicksAFranchiseAndOpensHome() {
        AppRunner app = new AppRunner().launch();
        try {
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_anonimo")));
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_facebook")));

            app.tap("login_tv_anonima");
            app.type("login_ll_login_anonimo_et_nombre", "Coach Bob");
            app.tap("login_ll_login_anonimo_tv_login");
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("error", "politica_ko")));

            app.tap("login_ll_login_anonimo_cb");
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
}
