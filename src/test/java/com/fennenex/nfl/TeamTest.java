package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameState;
import com.fennenex.stubserver.HomeEndpoints;
import com.fennenex.stubserver.TeamState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Consumer;

/** Team tab (line-up, team file, player card, improve player, assistant coach) and matches against rivals. */
@RunWith(AppTestRunner.class)
public class TeamTest {

    /** Seed roster (stubs/server/data/team.json): the lined-up QB, the bench QB (more points), a bench guard, a lined-up defender. */
    private static final int QB_LINED_UP = 1001, QB_BENCH = 1002, G_BENCH = 1008, DL_LINED_UP = 1016;

    /** A signed-up user on Home, set up first as the test needs (e.g. a level that opened a button). */
    private static AppRunner start(Consumer<GameState.User> setUp) {
        AppRunner app = new AppRunner();
        app.server().state().onFranchiseSelected(setUp);
        return app.launchSignedUp("Coach Ann", "2");
    }

    /** The user's state on the stand-in. */
    private static JsonObject usuario(AppRunner app) {
        return app.server().state().usuario(user(app));
    }

    private static GameState.User user(AppRunner app) {
        return app.server().state().userByDevice(com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()));
    }

    private static JsonObject player(AppRunner app, int id) {
        for (JsonElement e : usuario(app).getAsJsonArray("plantilla"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    // ---- line-up ---------------------------------------------------------------------------

    /**
     * The Team tab opens the line-up; the suggested best line-up puts the better QB in and is saved. With the
     * defense locked only the offense is sent: the defense stays lined up.
     */
    @Test
    public void lineUpTakesTheBestLineUpAndSavesIt() {
        AppRunner app = start(user -> { });
        try {
            app.tab(2);
            assertEquals("Equipo", app.topFragment());
            app.tap("team_lineup");
            assertEquals("LineUpFragment", app.topFragment());
            assertTrue(app.texts().contains("J. Miller"));

            app.tap("cabecera_02_rl_alineacion_recomendada");
            assertEquals("BestLineUpFragment", app.topFragment());
            android.graphics.Rect shown = new android.graphics.Rect();
            android.view.View close = app.view("inc_alineacion_recomendada_iv_close");
            assertTrue(close.getGlobalVisibleRect(shown) && shown.height() == close.getHeight());
            app.tap("inc_alineacion_recomendada_iv_close");
            assertEquals("LineUpFragment", app.topFragment());
            app.tap("cabecera_02_rl_alineacion_recomendada");
            app.tap("inc_alerta_alineacion_recomendada_tv_guardar");
            app.tap("lineup_astvp_save");

            assertEquals(1, player(app, QB_BENCH).get("convocado").getAsInt());
            assertEquals(7, player(app, QB_BENCH).get("id_pos_campo").getAsInt());
            assertEquals(0, player(app, QB_LINED_UP).get("id_pos_campo").getAsInt());
            assertEquals(Jugador.LINED_UP, player(app, DL_LINED_UP).get("convocado").getAsInt());
            assertTrue(app.texts().contains(Lang.get("alerts", "lineupSavedOk")));
        } finally {
            app.close();
        }
    }

    /**
     * The defenders the planet-2 promotion brings (stubs/server/data/home.json) join the defense's best line-up
     * in their own slots: defensive linemen on the line, each slot showing its player's subposition, its name and
     * value whole (graphics as the start command draws them).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promotedDefendersTakeTheirOwnSlotsInTheBestLineUp() {
        AppRunner app = new AppRunner();
        app.server().state().onFranchiseSelected(user -> HomeEndpoints.state(app.server()).promotePlanet(user));
        app.launchSignedUp("Coach Ann", "2");
        try {
            app.tab(2);
            app.tap("team_lineup");
            if ("DefensivePresentationFragment".equals(app.topFragment())) {
                app.passTime(6000);
                app.tap("defensive_presentation_iv_close");
            }
            app.tap("lineup_tv_power_roster_right_label");
            app.tap("cabecera_02_rl_alineacion_recomendada");
            app.tap("inc_alerta_alineacion_recomendada_tv_guardar");
            assertEquals("LineUpFragment", app.topFragment());
            for (int slot = 1; slot <= 12; slot++) {
                String subposition = ((android.widget.TextView) app.view(slot == 12 ? "lineup_cl_kicker" : "lineup_cl_" + slot)
                        .findViewById(R.id.item_player_lineup_tv_subposition)).getText().toString();
                assertTrue(slot + ": " + subposition, !subposition.isEmpty()
                        && com.fennenex.data.SubpositionType.valueOf(subposition).getValidSubpositions().contains(slot));
                for (int id : new int[]{R.id.item_player_lineup_tv_name, R.id.item_player_lineup_tv_playervalue}) {
                    TextView text = app.view(slot == 12 ? "lineup_cl_kicker" : "lineup_cl_" + slot).findViewById(id);
                    assertTrue(slot + ": " + text.getText(), text.getPaint().measureText(text.getText().toString())
                            <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
                }
            }
        } finally {
            app.close();
        }
    }

    // ---- team file and player card ---------------------------------------------------------

    /** The team file lists the roster; a bench player's card sells him for his value and he leaves the list. */
    @Test
    public void benchPlayerIsSoldFromHisCard() {
        AppRunner app = start(user -> { });
        try {
            int cash = usuario(app).get("presupuesto").getAsInt();
            int clausula = player(app, G_BENCH).get("clausula").getAsInt();
            app.tab(2);
            app.tap("team_file");
            assertEquals("FichaEquipo", app.topFragment());
            assertTrue(app.texts().contains("Coach Ann"));
            app.tap("ficha_equipo_tv_plantilla");
            assertTrue(app.texts().contains("Jake Miller"));

            app.tapText("Sam Powell");
            assertEquals("PlayerProfile", app.topFragment());
            app.tap("inc_ficha_jugador_despedir_tv_despedir");
            app.tap("inc_alerta_tv_aceptar");

            assertEquals(null, player(app, G_BENCH));
            assertEquals(cash + clausula, usuario(app).get("presupuesto").getAsInt());
            assertEquals("FichaEquipo", app.topFragment());
            assertFalse(app.texts().contains("Sam Powell"));
        } finally {
            app.close();
        }
    }

    /** A player of the line-up is not sold: the card tells why and the stand-in keeps him. */
    @Test
    public void lineUpPlayerIsNotSold() {
        AppRunner app = start(user -> { });
        try {
            app.tab(2);
            app.tap("team_file");
            app.tap("ficha_equipo_tv_plantilla");
            app.tapText("Jake Miller");
            app.tap("inc_ficha_jugador_despedir_tv_despedir");
            assertTrue(app.texts().contains(Lang.get("error", "no_vender_alineado")));
            assertTrue(player(app, QB_LINED_UP) != null);
        } finally {
            app.close();
        }
    }

    // ---- matches ---------------------------------------------------------------------------

    /** Home's play button lists the rivals; playing one costs energy and shows the result, which continue closes. */
    @Test
    public void matchAgainstARivalCostsEnergyAndShowsTheResult() {
        AppRunner app = start(user -> { });
        try {
            int energia = usuario(app).get("energia").getAsInt();
            app.tap("home_play_match");
            assertEquals("Retos", app.topFragment());
            assertTrue(app.texts().contains("Lake Bears"));
            assertTrue(app.texts().contains("Harbor Hawks"));

            app.tap("item_rival_ll_play");
            assertEquals("MatchDetails", app.topFragment());
            assertTrue(app.texts().contains("Lake Bears"));
            assertEquals(energia - 1, usuario(app).get("energia").getAsInt());
            app.passTime(5000); // the score counts up, then the continue button slides in
            app.tap("retos_resultado_tv_continuar");
            assertEquals("Retos", app.topFragment());

            // Back on the rivals, the history lists the match and opens it again.
            app.tab(0);
            app.tap("home_play_match");
            app.tap("cabecera_02_tv_historico_retos");
            assertEquals("RetosHistorico", app.topFragment());
            app.tapText("Lake Bears");
            assertEquals("MatchDetails", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** The matches tutorial opens only while its own tutorial mission runs: a new team's missions are none. */
    @Test
    public void theMatchesTutorialOpensOnlyForItsOwnMission() {
        AppRunner app = start(user -> { });
        try {
            app.tap("home_play_match");
            assertEquals("Retos", app.topFragment());
            assertFalse(com.fennenex.controllers.MissionController.getInstance().isMissionRunning(com.fennenex.data.Mision.kTipoMisionTutorialReto));
        } finally {
            app.close();
        }
    }

    /** The conference filter asks the stand-in for that conference's rivals only; a division's, for its own. */
    @Test
    public void rivalsAreFilteredByConferenceAndDivision() {
        AppRunner app = start(user -> { });
        try {
            app.tap("home_play_match");
            app.tap("retos_cabecera_ll_shield_eq2");
            app.tapText("WEST\nCONFERENCE");
            assertTrue(app.texts().contains("Canyon Wolves"));
            assertTrue(app.texts().contains("River Kings"));
            assertFalse(app.texts().contains("Lake Bears"));
            app.tap("retos_cabecera_ll_shield_eq2");
            app.tapText("SOUTHEAST\nDIVISION");
            assertTrue(app.texts().contains("Valley Stallions"));
            assertFalse(app.texts().contains("Canyon Wolves"));
        } finally {
            app.close();
        }
    }

    /** A rival's team file challenges him to a match. */
    @Test
    public void rivalTeamFileChallengesToAMatch() {
        AppRunner app = start(user -> { });
        try {
            app.tap("home_play_match");
            app.tap("item_rival_iv_logo");
            assertEquals("FichaEquipo", app.topFragment());
            assertTrue(app.texts().contains("Lake Bears"));
            app.tap("inc_ficha_equipo_general_tv_retar");
            assertEquals("MatchDetails", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** Without energy no match is asked for; the no-energy popup opens and offers the energy shop. */
    @Test
    public void withoutEnergyNoMatchIsPlayed() {
        AppRunner app = start(user -> TeamState.set(user, "energia", 0));
        try {
            app.tap("home_play_match");
            app.tap("item_rival_ll_play");
            assertEquals("Retos", app.topFragment());
            assertTrue(app.texts().contains(Lang.get("error", "lowEnergy")));
            assertEquals(0, TeamState.played(user(app)));
            // Its "yes" opens the shop's energy section.
            app.tap("inc_alerta_energia_tv_aceptar");
            assertEquals("ShopSection", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** The win that reaches a milestone opens it with its cash paid; collecting closes it. */
    @Test
    public void aWinReachingAMilestoneShowsItsReward() {
        AppRunner app = start(user -> {
            TeamState.setWon(user, 4);
            TeamState.set(user, "power_attack", 400);
        });
        try {
            int cash = usuario(app).get("presupuesto").getAsInt();
            app.tap("home_play_match");
            app.tap("item_rival_ll_play");
            app.passTime(5000); // the score counts up, then the result shows
            assertEquals("MilestonesFragment", app.topFragment());
            assertTrue(app.texts().contains("5 wins"));
            // The first milestone's title in its own colour, not the default #eaeaea on the white popup.
            assertEquals(android.graphics.Color.parseColor("#08ae3b"), ((android.widget.TextView) app.view("inc_hito_tv_titulo")).getCurrentTextColor());
            assertTrue(app.texts().contains("2,000"));
            assertEquals(cash + 600 + 2000, usuario(app).get("presupuesto").getAsInt());
            // No video has loaded (no fill): the opt-in for extra cash is not offered.
            assertTrue(app.activity().findViewById(R.id.inc_hito_recompensa_overlay_cl_optin).getVisibility() != android.view.View.VISIBLE);
            app.tap("inc_hito_tv_recoger");
            assertEquals("MatchDetails", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * Play is what progresses: a won match's experience raises the level (celebrated, and the level opens
     * the Team tab's improve button), the win finishes the "win a challenge" daily task, collected from its prompt, and
     * the third match completes the "play 3 challenges" mission, collected from the prompt after that match.
     */
    @Test
    public void matchesRaiseTheLevelAndCompleteTheMissionAndTask() {
        AppRunner app = start(user -> {
            TeamState.set(user, "experiencia", 90);
            TeamState.set(user, "power_attack", 400);
        });
        try {
            app.tap("home_play_match");
            for (int match = 1; match <= 3; match++) {
                app.tap("item_rival_ll_play");
                app.passTime(5000); // the score counts up, then the continue button slides in
                app.tap("retos_resultado_tv_continuar");
                if (match == 1) {
                    assertEquals("LevelUpFragment", app.topFragment());
                    assertEquals(2, usuario(app).get("nivel").getAsInt());
                    app.tap("inc_levelup_tv_continue");
                    assertTrue(app.texts().toString(), app.texts().contains("- Win a challenge -"));
                    app.tap("inc_dailytask_completada_tv_aceptar");
                    assertFalse(HomeEndpoints.state(app.server()).home(user(app)).tasks.toString().contains("Win a challenge"));
                }
            }
            assertTrue(app.texts().toString(), app.texts().contains("Play 3 challenges"));
            app.tap("inc_mision_completada_tv_aceptar");
            assertEquals(90 + 3 * 10 + 100, usuario(app).get("experiencia").getAsInt());
            app.tab(2);
            assertTrue(app.view("team_improve_player").isShown());
        } finally {
            app.close();
        }
    }

    /** The level reached on Home opens the improve button when Team shows again, its line-up opened before. */
    @Test
    public void teamButtonsFollowALevelReachedOnAnotherTab() {
        AppRunner app = start(user -> {
            TeamState.set(user, "experiencia", 90);
            TeamState.set(user, "power_attack", 400);
        });
        try {
            app.tab(2);
            app.tap("team_lineup");
            app.tab(0);
            app.tap("home_play_match");
            app.tap("item_rival_ll_play");
            app.passTime(5000);
            app.tap("retos_resultado_tv_continuar");
            app.tap("inc_levelup_tv_continue");
            app.tab(2);
            assertTrue(app.view("team_improve_player").isShown());
        } finally {
            app.close();
        }
    }

    // ---- improve player and the assistant coach --------------------------------------------

    private static void unlock(GameState.User user) {
        TeamState.setButton(user, "equipo", "mejorar_jugador", true);
        TeamState.setButton(user, "finanzas", "mejorar_empleado", true);
    }

    /** A bench player trains in a slot, and the training is finished now for coins. */
    @Test
    public void benchPlayerTrainsAndFinishesNow() {
        AppRunner app = start(TeamTest::unlock);
        try {
            int coins = usuario(app).get("escudos").getAsInt();
            int level = player(app, QB_BENCH).get("nivel").getAsInt();
            app.tab(2);
            app.tap("team_improve_player");
            assertEquals("ImprovePlayer", app.topFragment());
            app.tap("item_mejorar_jugador_iv_sincargar_addplayer");
            tapPlayerInSelector(app, QB_BENCH);
            assertEquals("ImprovePlayerPreview", app.topFragment());
            app.tap("mejorar_jugador_preview_iv_mejorar");
            assertEquals(Jugador.MEJORANDO, player(app, QB_BENCH).get("convocado").getAsInt());

            app.tap("item_mejorar_jugador_tv_terminar");
            app.tap("inc_alerta_img_tv_aceptar");
            assertEquals(level + 1, player(app, QB_BENCH).get("nivel").getAsInt());
            assertEquals(Jugador.LIBRE, player(app, QB_BENCH).get("convocado").getAsInt());
            assertTrue(usuario(app).get("escudos").getAsInt() < coins);
        } finally {
            app.close();
        }
    }

    /** A video watched from the training preview halves the training the player then starts. */
    @Test
    public void aWatchedVideoShortensTheTraining() throws Exception {
        AppRunner app = start(TeamTest::unlock);
        try {
            app.tab(2);
            app.tap("team_improve_player");
            app.tap("item_mejorar_jugador_iv_sincargar_addplayer");
            tapPlayerInSelector(app, QB_BENCH);
            // The ad network reports a video ready, and then watched to the end (test only).
            com.fennenex.ads.RewardedLoadedSingleton.Companion.getInstance().setLoaded(true);
            app.settle();
            app.tap("inc_improve_player_cl_optin");
            AdsTest.completeVideo(app, com.fennenex.ads.model.VideoLocation.IMPROVE_PLAYER);
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && !TeamState.hasVideoBonus(user(app), QB_BENCH); ) app.settle();
            assertTrue(TeamState.hasVideoBonus(user(app), QB_BENCH));

            app.tap("mejorar_jugador_preview_iv_mejorar");
            int full = (int) (Jugador.ObtainImproveTime(player(app, QB_BENCH).get("nivel").getAsInt() + 1));
            assertEquals(Jugador.MEJORANDO, player(app, QB_BENCH).get("convocado").getAsInt());
            // The stand-in counts the training down on the wall clock.
            assertEquals(full / 2, player(app, QB_BENCH).get("countdown_mejora").getAsInt(), 5);
        } finally {
            app.close();
        }
    }

    /** A player of the line-up is busy: the selector says so and nothing trains. */
    @Test
    public void lineUpPlayerDoesNotTrain() {
        AppRunner app = start(TeamTest::unlock);
        try {
            app.tab(2);
            app.tap("team_improve_player");
            app.tap("item_mejorar_jugador_iv_sincargar_addplayer");
            tapPlayerInSelector(app, QB_LINED_UP);
            assertTrue(app.texts().contains(Lang.get("alertas", "jugador_ocupado")));
            assertEquals(Jugador.LINED_UP, player(app, QB_LINED_UP).get("convocado").getAsInt());
        } finally {
            app.close();
        }
    }

    /** The assistant coach is upgraded to the next level for its cash. */
    @Test
    public void assistantCoachIsUpgradedForCash() {
        AppRunner app = start(TeamTest::unlock);
        try {
            int cash = usuario(app).get("presupuesto").getAsInt();
            app.tab(2);
            app.tap("team_trainner");
            assertEquals("HireEmployee", app.topFragment());
            app.tap("item_contratar_empleado_tv_contratar");
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(2, TeamState.employeeLevel(user(app), "1"));
            assertEquals(cash - 8000, usuario(app).get("presupuesto").getAsInt());
        } finally {
            app.close();
        }
    }

    /** Without the cash the app refuses the hire before asking the stand-in. */
    @Test
    public void assistantCoachNeedsTheCash() {
        AppRunner app = start(user -> {
            unlock(user);
            TeamState.set(user, "presupuesto", 100);
        });
        try {
            app.tab(2);
            app.tap("team_trainner");
            app.tap("item_contratar_empleado_tv_contratar");
            assertEquals(1, TeamState.employeeLevel(user(app), "1"));
            assertEquals(100, usuario(app).get("presupuesto").getAsInt());
        } finally {
            app.close();
        }
    }

    // ---- locker room -----------------------------------------------------------------------

    /** The shop's jerseys item opens the locker; a jersey bought for its coins is revealed on the team's player and worn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen is drawn
    public void aJerseyIsBoughtInTheLockerRoom() {
        AppRunner app = start(user -> { });
        try {
            int coins = usuario(app).get("escudos").getAsInt();
            app.tab(4);
            app.tap("tienda_bt_equipamientos");
            app.tapText(Lang.get("comun", "comprar"));
            assertEquals("Locker", app.topFragment());
            assertTrue(app.texts().contains("Classic jersey"));
            assertTrue(app.texts().contains("Throwback jersey"));
            TextView name = (TextView) app.view("item_locker_tv_name"); // the worn jersey's, its card in the team colour
            assertTrue(ColorUtils.calculateContrast(name.getCurrentTextColor(), app.drawnColour("item_locker_tv_name", 1, 1)) >= 4.5);

            app.tap("item_locker_ll_btnbuy");
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(coins - 15, usuario(app).get("escudos").getAsInt());
            assertEquals("LockerPostBuy", app.topFragment());
            app.passTime(3000); // the locker's doors open on the player in the new jersey
            app.tap("locker_buy_anim_tv_btncontinue");
            assertEquals("Tienda", app.topFragment());

            app.tap("tienda_bt_equipamientos");
            app.tapText(Lang.get("comun", "comprar"));
            java.util.List<String> texts = app.texts();
            assertEquals(Lang.get("locker", "equiped"), texts.get(texts.indexOf("Throwback jersey") + 1));
        } finally {
            app.close();
        }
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
                    if (((Jugador) grid.getItemAtPosition(i)).getId() == playerId && card != null) {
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
}
