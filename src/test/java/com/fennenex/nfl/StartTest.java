package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennenex.core.login.Login;
import com.fennenex.data.Lang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launcher asks the stand-in for the game URL, Login loads the config and texts and, with no account, offers the sign-in menu. */
    @Test
    public void aNewDeviceGoesFromLauncherToTheSignInMenu() {
        AppRunner app = new AppRunner().launch();
        try {
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_anonimo")));
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_facebook")));
        } finally {
            app.close();
        }
    }
}
