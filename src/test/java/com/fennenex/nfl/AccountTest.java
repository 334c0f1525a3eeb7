package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.Spinner;

import com.fennenex.core.login.Login;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AccountTest {

    /** More → My account: picking another country changes it on the server and on the screen. */
    @Test
    public void myAccountChangesTheCountry() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            app.tab(5);
            app.tapText(Lang.get("seccion", "mi_cuenta"));
            assertEquals("MiCuenta", app.topFragment());
            Spinner paises = (Spinner) app.view("mi_cuenta_cambiar_pais_sp");
            for (int i = 0; i < paises.getCount(); i++)
                if (paises.getItemAtPosition(i).toString().contains("Canada")) paises.setSelection(i);
            app.settle();
            assertEquals("ca", app.server().state().usuario(app.server().state().userByDevice(Config.deviceuid)).get("pais").getAsString());
            assertTrue(app.texts().contains("Canada"));
        } finally {
            app.close();
        }
    }

    /** Deleting the account, once confirmed, ends it on the server and starts again at the sign-in menu. */
    @Test
    public void deletingTheAccountStartsAgainAtSignIn() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            String deviceuid = Config.deviceuid;
            app.tab(5);
            app.tapText(Lang.get("seccion", "mi_cuenta"));
            app.tap("mi_cuenta_tv_borrar_cuenta");
            app.tap("inc_alerta_tv_aceptar");
            assertNull(app.server().state().userByDevice(deviceuid));
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_anonimo")));
        } finally {
            app.close();
        }
    }

    /** More → Settings: the energy notifications switch turns off, and stays off when the screen opens again. */
    @Test
    public void settingsTurnEnergyNotificationsOff() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            app.tab(5);
            app.tapText(Lang.get(R.string.settings_notifications));
            assertEquals("Settings", app.topFragment());
            app.tap("settings_notifications_iv_arrow");
            app.tap("settings_notifications_tg_notif1");
            app.tab(5);
            app.tapText(Lang.get(R.string.settings_notifications));
            ImageView energy = (ImageView) app.view("settings_notifications_tg_notif1");
            assertEquals(R.drawable.switch_off, shadowOf(energy.getDrawable()).getCreatedFromResId());
        } finally {
            app.close();
        }
    }

    /**
     * A More menu entry plays the click effect; once Settings' effects switch is off, the next click is
     * not played. The music switch stays off when the screen opens again.
     */
    @Test
    public void theEffectsAndMusicSwitchesSilenceTheirSounds() {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            DataSource click = DataSource.toDataSource("android.resource://" + app.activity().getPackageName() + "/" + R.raw.click);
            app.tab(5);
            players.clear();
            app.tapText(Lang.get(R.string.settings_notifications));
            // A sound that is played leaves the prepared state (started, then released when done).
            assertTrue(players.stream().anyMatch(p -> click.equals(p.getDataSource()) && p.getState() != ShadowMediaPlayer.State.PREPARED));

            app.tap("settings_sounds_tg_s3");
            app.tap("settings_sounds_tg_s4");
            app.tab(5);
            players.clear();
            app.tapText(Lang.get(R.string.settings_notifications));
            assertTrue(players.stream().anyMatch(p -> click.equals(p.getDataSource())));
            assertTrue(players.stream().allMatch(p -> !click.equals(p.getDataSource()) || p.getState() == ShadowMediaPlayer.State.PREPARED));
            assertEquals(R.drawable.switch_off, shadowOf(((ImageView) app.view("settings_sounds_tg_s3")).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.switch_off, shadowOf(((ImageView) app.view("settings_sounds_tg_s4")).getDrawable()).getCreatedFromResId());
        } finally {
            app.close();
        }
    }

    /**
     * The header avatar opens My account; picking another language changes it on the server and on the
     * screen. Play Games is never signed in here, so Home offers no Play Games button and My account no
     * Play Games logout.
     */
    @Test
    public void myAccountChangesTheLanguage() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            assertEquals(android.view.View.GONE, app.activity().findViewById(R.id.home_iv_logingps).getVisibility());
            app.tap("cabecera_01_ll_01");
            assertEquals("MiCuenta", app.topFragment());
            assertEquals(android.view.View.GONE, app.activity().findViewById(R.id.mi_cuenta_ll_google_connect).getVisibility());
            Spinner idiomas = (Spinner) app.view("mi_cuenta_sp_idioma_cambiar");
            for (int i = 0; i < idiomas.getCount(); i++)
                if (idiomas.getItemAtPosition(i).toString().contains("Español")) idiomas.setSelection(i);
            app.settle();
            assertEquals("es", app.server().state().usuario(app.server().state().userByDevice(Config.deviceuid)).get("idioma").getAsString());
            assertEquals("Español", ((android.widget.TextView) app.view("mi_cuenta_tv_idioma")).getText().toString());
        } finally {
            app.close();
        }
    }

    /**
     * An e-mail is linked to the account (a malformed one is refused with the app's message); Facebook
     * and the game-account page are sign-ins not had here: the account stays unlinked to them.
     */
    @Test
    public void myAccountLinksAnEmailButNotTheSignInServices() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            app.tap("cabecera_01_ll_01");
            app.tap("mi_cuenta_tv_connect");
            app.type("mi_cuenta_et_mail", "ann@example");
            app.tap("mi_cuenta_tv_mail_vincular");
            assertTrue(app.texts().contains(Lang.get("mi_cuenta", "email_ko")));
            app.tap("inc_alerta_tv_aceptar");

            app.type("mi_cuenta_et_mail", "ann@example.com");
            app.tap("mi_cuenta_tv_mail_vincular");
            com.google.gson.JsonObject connect = app.server().state().usuario(app.server().state().userByDevice(Config.deviceuid)).getAsJsonObject("connect");
            assertEquals("ann@example.com", connect.getAsJsonObject("1").get("email").getAsString());
            assertTrue(app.texts().contains("ANN@EXAMPLE.COM"));
            assertEquals(Lang.get("comun", "cambiar"), ((android.widget.TextView) app.view("mi_cuenta_tv_mail_vincular")).getText().toString());

            // The game-account page opens in a layer and is closed unused; Facebook's sign-in page never answers.
            app.tap("mi_cuenta_tv_crear_cuenta_ftb");
            app.tap("iv_close");
            assertEquals("MiCuenta", app.topFragment());
            assertTrue(app.texts().contains(Lang.get("mi_cuenta", "btn_crear_cuenta").toUpperCase()));
            app.tap("mi_cuenta_tv_fb_vincular");
            assertEquals(com.facebook.FacebookActivity.class, app.activity().getClass());
            connect = app.server().state().usuario(app.server().state().userByDevice(Config.deviceuid)).getAsJsonObject("connect");
            assertEquals("", connect.getAsJsonObject("2").get("id_fb").getAsString());
            assertEquals("", connect.getAsJsonObject("3").get("id_ftb").getAsString());
        } finally {
            app.close();
        }
    }

    /** An account linked to a game account logs out (once confirmed): the device leaves it and starts at sign-in. */
    @Test
    public void loggingOutStartsAgainAtSignIn() {
        AppRunner app = new AppRunner();
        com.fennenex.stubserver.GameState state = app.server().state();
        com.fennenex.stubserver.GameState.User user = state.createUser(
                com.fennenex.compat.Compatibility.getUniqueUserID(org.robolectric.RuntimeEnvironment.getApplication()), "Coach Ann", "us", "en", "2");
        com.google.gson.JsonObject connect = state.usuario(user).getAsJsonObject("connect");
        connect.getAsJsonObject("3").addProperty("id_ftb", "ftb-77");
        state.setUserField(user, "connect", connect);
        app.launch();
        try {
            String deviceuid = Config.deviceuid;
            app.tap("cabecera_01_ll_01");
            assertEquals(Lang.get("mi_cuenta", "cerrar_ses").toUpperCase(), ((android.widget.TextView) app.view("mi_cuenta_tv_borrar_cuenta")).getText().toString());
            app.tap("mi_cuenta_tv_borrar_cuenta");
            assertTrue(app.texts().contains(Lang.get("alertas", "logout_ftb")));
            app.tap("inc_alerta_tv_aceptar");
            assertNull(state.userByDevice(deviceuid));
            assertEquals(user, state.userByTicket(user.ticket));
            assertEquals(Login.class, app.activity().getClass());
            assertTrue(app.texts().contains(Lang.get("comun", "btn_login_anonimo")));
        } finally {
            app.close();
        }
    }

    /** Once an e-mail is linked, the Others tab's button says what its tap does: delete the account. */
    @Test
    public void anEmailLinkedAccountsButtonSaysItDeletes() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            app.tap("cabecera_01_ll_01");
            app.tap("mi_cuenta_tv_connect");
            app.type("mi_cuenta_et_mail", "ann@example.com");
            app.tap("mi_cuenta_tv_mail_vincular");
            app.tab(5);
            app.tapText(Lang.get("seccion", "mi_cuenta"));
            app.tap("mi_cuenta_tv_otros");
            assertEquals(Lang.get("mi_cuenta", "borrar_cuenta").toUpperCase(), ((android.widget.TextView) app.view("mi_cuenta_tv_borrar_cuenta")).getText().toString());
            app.tap("mi_cuenta_tv_borrar_cuenta");
            assertTrue(app.texts().contains(Lang.get("alertas", "borrar_cuenta")));
        } finally {
            app.close();
        }
    }
}
