package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameState;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The Franchise tab: its hub, fans, city jobs (fixed and variable, promotion) and friends. */
@RunWith(AppTestRunner.class)
public class FranchiseTest {

    /**
     * The hub's buttons; a wrong fan code is refused, two good ones count, the user's own code is copied to
     * invite others, and a reached prize pays its coins.
     */
    @Test
    public void fansAddCodesAndCollectAPrize() {
        AppRunner app = start();
        try {
            app.tab(3);
            assertTrue(onTop(app, "Finanzas"));
            assertTrue(shows(app, 
                    Lang.get("seccion", "socios"), Lang.get(R.string.section_trabajos), Lang.get("seccion", "amigos")));

            app.tap("franchise_fans");
            assertTrue(onTop(app, "Socios"));
            app.type("socios_et_cod", "NOPE1");
            app.tap("socios_tv_enviar_inv");
            assertTrue(shows(app, Lang.get("error", "codigo_socio_incorrecto")));
            app.tap("inc_alerta_tv_aceptar");

            app.type("socios_et_cod", "FAN90001");
            app.tap("socios_tv_enviar_inv");
            app.type("socios_et_cod", "FAN90002");
            app.tap("socios_tv_enviar_inv");
            assertTrue(shows(app, "2"));

            app.tap("socios_rl_compartir");
            assertTrue(shows(app, Lang.get("socios", "comparte_codigo")));
            app.tap("inc_alerta_compartir_tv_portapapeles");
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    app.activity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            assertEquals(usuario(app).get("fan_code").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            app.tap("socios_tab_prizes");
            assertTrue(shows(app, "100%", "40%"));
            int coins = usuario(app).get("escudos").getAsInt();
            app.tap("item_socios_premio_iv_recoger_borde");
            assertTrue(until(app, () -> usuario(app).get("escudos").getAsInt() == coins + 5));
            assertEquals(2, usuario(app).get("socios").getAsInt());
        } finally {
            app.close();
        }
    }

    /** Three jobs offered; one started, finished now for its coins, and promoted in two zones. */
    @Test
    public void aCityJobIsStartedFinishedNowAndPromoted() {
        AppRunner app = start();
        try {
            app.tab(3);
            app.tap("franchise_city");
            assertTrue(onTop(app, "JobsMain"));
            assertTrue(shows(app, "Car wash", "Charity gala", "City tour"));

            app.tap("jobs_job01");
            assertTrue(onTop(app, "JobsDetails"));
            app.tap("inc_jobs_hacer_tv_hacer");
            assertTrue(shows(app, Lang.get(R.string.common_terminar)));

            JsonObject before = usuario(app);
            app.tap("inc_jobs_hacer_tv_terminar");
            app.tap("inc_alerta_tv_aceptar");
            assertTrue(onTop(app, "JobsPromocionar"));
            JsonObject after = usuario(app);
            assertEquals(before.get("escudos").getAsInt() - 3, after.get("escudos").getAsInt());
            assertEquals(before.get("presupuesto").getAsLong() + 2000, after.get("presupuesto").getAsLong());

            app.tap("inc_jobs_promocionar_rl_zone_1");
            app.tap("inc_jobs_promocionar_rl_zone_3");
            assertTrue(until(app, () -> usuario(app).get("experiencia").getAsInt() == after.get("experiencia").getAsInt() + 20));
            assertTrue(shows(app, Lang.get(R.string.jobs_promocionar_conseguido)));
            assertEquals(after.get("escudos").getAsInt() + 1, usuario(app).get("escudos").getAsInt());
            assertEquals(after.get("experiencia").getAsInt() + 20, usuario(app).get("experiencia").getAsInt());

            app.tap("inc_jobs_promocionar_tv_recoger");
            assertTrue(onTop(app, "Finanzas"));
        } finally {
            app.close();
        }
    }

    /**
     * Finishing a job now costs more coins than the user has: refused with the app's message. The job is then
     * cancelled; the three offers come back and no reward is paid.
     */
    @Test
    public void aJobTooDearToFinishNowIsCancelled() {
        AppRunner app = start();
        try {
            app.tab(3);
            app.tap("franchise_city");
            app.tap("jobs_job02");
            app.tap("inc_jobs_hacer_tv_hacer");
            assertTrue(shows(app, "25"));
            long cash = usuario(app).get("presupuesto").getAsLong();
            int coins = usuario(app).get("escudos").getAsInt();
            app.tap("inc_jobs_hacer_tv_terminar");
            app.tap("inc_alerta_tv_aceptar");
            assertTrue(shows(app, Lang.get("error", "escudos_insuficientes")));
            assertEquals(coins, usuario(app).get("escudos").getAsInt());
            assertTrue(onTop(app, "JobsDetails"));
            app.tap("inc_alerta_tv_aceptar");

            app.tap("inc_jobs_hacer_tv_cancel");
            app.tap("inc_alerta_tv_aceptar");
            assertTrue(onTop(app, "JobsMain"));
            assertTrue(shows(app, "Car wash", "Charity gala", "City tour"));
            assertEquals(cash, usuario(app).get("presupuesto").getAsLong());
        } finally {
            app.close();
        }
    }

    /**
     * The variable job starts once a stretch is chosen; when its time is over it is collected for that
     * stretch's pay and the offers come back.
     */
    @Test
    public void aVariableJobIsDoneForTheChosenStretchAndCollected() {
        AppRunner app = start();
        try {
            app.tab(3);
            app.tap("franchise_city");
            app.tap("jobs_job03");
            assertTrue(onTop(app, "JobsVariable"));
            assertTrue(shows(app, "?"));

            ((SeekBar) app.view("inc_jobs_variable_seekbar")).setProgress(15);
            app.settle();
            assertTrue(shows(app, "1,800"));
            long cash = usuario(app).get("presupuesto").getAsLong();
            app.tap("inc_jobs_hacer_tv_hacer");
            assertTrue(shows(app, Lang.get(R.string.common_collect)));
            assertFalse(app.texts().contains(Lang.get(R.string.jobs_eligeduracion)));

            app.tap("inc_jobs_hacer_tv_hacer");
            assertTrue(onTop(app, "JobsMain"));
            assertTrue(shows(app, "Car wash", "Charity gala", "City tour"));
            assertEquals(cash + 1800, usuario(app).get("presupuesto").getAsLong());
        } finally {
            app.close();
        }
    }

    /** Without a Facebook sign-in the friends screen offers to connect. */
    @Test
    public void friendsOfferToConnectWhenNotSignedIn() {
        AppRunner app = start();
        try {
            app.tab(3);
            app.tap("franchise_friends");
            assertTrue(onTop(app, "Amigos"));
            assertTrue(shows(app, Lang.get("social", "conecta_facebook")));
            assertFalse(app.texts().contains(Lang.get("social", "invitar_amigos")));
        } finally {
            app.close();
        }
    }

    /** A signed-up user on Home. */
    static AppRunner start() {
        return new AppRunner().launchSignedUp("Coach Ann", "2");
    }

    /**
     * Lets the app run until the condition holds (at most ~15 s): on a busy machine the app's background call may
     * reach the stand-in only after one settle has ended.
     */
    static boolean until(AppRunner app, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            app.settle();
        }
        return true;
    }

    /** True once the screen shows all these texts. */
    static boolean shows(AppRunner app, String... texts) {
        return until(app, () -> app.texts().containsAll(java.util.Arrays.asList(texts)));
    }

    /** True once that fragment is on top. */
    static boolean onTop(AppRunner app, String fragment) {
        return until(app, () -> fragment.equals(app.topFragment()));
    }

    /** The user's state on the stand-in. */
    static JsonObject usuario(AppRunner app) {
        GameState state = app.server().state();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        return state.usuario(state.userByDevice(deviceuid));
    }
}
