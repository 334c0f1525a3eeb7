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
     * Q5: a More menu entry plays the click effect; once Settings' effects switch is off, the next click is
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
}
