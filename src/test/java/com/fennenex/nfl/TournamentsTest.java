package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.stubserver.GameState;
import com.fennenex.stubserver.TournamentsEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Tournaments: packs of a world, the map of a pack, the entrance, playing a day and the reward. */
@RunWith(AppTestRunner.class)
public class TournamentsTest {

    private AppRunner app;
    private GameState.User user;

    /** A user who may play tournaments, on Home, then the tournaments button. */
    @Before
    public void openTournaments() {
        app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        TournamentsEndpoints.openTournaments(user);
        app.launch();
        app.tap("home_tournaments");
    }

    @After
    public void close() {
        app.close();
    }

    /** The packs of the world in the pager, the open one by name and a locked one with its unlock button. */
    @Test
    public void homeOpensThePacksOfTheWorld() {
        assertEquals("Torneos", app.topFragment());
        assertTrue(app.texts().contains("ROOKIE CUP"));
        assertTrue(app.texts().contains(Lang.get("social", "desbloquear")));
    }

    /** A locked pack is opened for its cash; the next one, dearer than the cash left, is refused with the app's message. */
    @Test
    public void aLockedPackIsBoughtWithCashAndOneTooDearIsRefused() {
        app.tap("item_torneos_pack_tv_desbloquear");
        app.tap("inc_alerta_desbloquear_torneo_tv_comprar");
        app.tap("inc_alerta_img_tv_aceptar");
        assertEquals(30000, Usuario.getInstance().getPresupuesto());
        assertEquals(2, clickable("item_torneos_pack_tv_desbloquear")); // the Legends Trophy and the Play-off Cup

        app.tap("item_torneos_pack_tv_desbloquear");
        app.tap("inc_alerta_desbloquear_torneo_tv_comprar");
        app.tap("inc_alerta_img_tv_aceptar");
        assertTrue(app.texts().contains(Lang.get("error", "no_coins")));
        assertEquals(30000, Usuario.getInstance().getPresupuesto());
    }

    /** A pack opens its map; only the first tournament is open until the one before has a cup. */
    @Test
    public void aPackOpensItsMapWithTheFirstTournamentOpen() {
        app.tap("item_torneos_pack_iv_packimg");
        assertEquals("TournamentMapFragment", app.topFragment());
        assertEquals(5, shown("trophy"));
        assertEquals(1, clickable("trophy"));
    }

    /**
     * Entering a tournament joins it; back from a played day its entrance shows the next day (2 of 3),
     * and from there the tournament can be left.
     */
    @Test
    public void enteringJoinsATournamentThatCanThenBeLeft() {
        app.tap("item_torneos_pack_iv_packimg");
        app.tap("trophy");
        assertEquals("TournamentEntranceFragment", app.topFragment());
        assertFalse(app.texts().contains(Lang.get("torneos", "abandonar")));
        assertTrue(app.texts().contains(Lang.get("torneos", "partido") + " 0/3"));
        app.tap("tournament_entrance_tv_enter");
        assertEquals("TournamentInsideFragment", app.topFragment());
        app.tap("torneos_inside_ll_jugar_jornada");
        app.tap("torneos_inside_tv_jugar_partido");
        app.passTime(5000); // the score counts up, then the result shows
        app.tap("retos_resultado_tv_continuar");
        app.tap("inc_dailytask_completada_tv_aceptar"); // the daily task "Play a tournament" is done
        app.back(); // the day's standings
        app.back();
        assertEquals("TournamentEntranceFragment", app.topFragment());
        assertTrue(app.texts().contains(Lang.get("torneos", "partido") + " 2/3"));
        assertTrue(app.texts().contains(Lang.get("torneos", "abandonar")));
        app.tap("tournament_entrance_tv_leave");
        app.tap("inc_alerta_tv_aceptar");
        assertFalse(app.texts().contains(Lang.get("torneos", "abandonar")));
    }

    /** Inside a tournament the day's games are listed; playing the day costs energy and shows the user's match. */
    @Test
    public void playingADayCostsEnergyAndShowsTheUsersMatch() {
        app.tap("item_torneos_pack_iv_packimg");
        app.tap("trophy");
        app.tap("tournament_entrance_tv_enter");
        assertTrue(app.texts().contains("Coach Ann"));
        assertTrue(app.texts().contains("Harbor Pirates"));
        int energy = Usuario.getInstance().getEnergia();

        app.tap("torneos_inside_ll_jugar_jornada");
        assertEquals(energy - 1, Usuario.getInstance().getEnergia());
        assertTrue(app.texts().contains(Lang.get("torneos", "jugar_tu_partido")));
        assertTrue(app.texts().stream().anyMatch(t -> t.matches("\\d+-\\d+")));
    }

    /**
     * A strong team wins all days; the last day's match opens the tournament's reward with the gold cup's
     * cash, which the stand-in has paid; continuing closes it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text is measured
    public void theLastDaysMatchShowsTheTournamentReward() {
        com.fennenex.stubserver.TeamState.set(user, "power_attack", 400);
        int cash = app.server().state().usuario(user).get("presupuesto").getAsInt();
        for (int day = 1; day <= 3; day++) {
            if (day > 1) {
                app.tab(0);
                app.tap("home_tournaments");
            }
            app.tap("item_torneos_pack_iv_packimg");
            app.tap("trophy");
            app.tap("tournament_entrance_tv_enter");
            app.tap("torneos_inside_ll_jugar_jornada");
            if (day == 3) { // the last day's preview shows that day's game, against Harbor Pirates, whole on the play bar
                android.widget.TextView rival = app.view("torneos_inside_ll_botonera_jugar").findViewById(R.id.item_partido_tv_nombre_visitante);
                assertEquals("Harbor Pirates", rival.getText().toString());
                assertTrue(rival.getPaint().measureText("Harbor Pirates") <= rival.getWidth() - rival.getTotalPaddingLeft() - rival.getTotalPaddingRight());
            }
            app.tap("torneos_inside_tv_jugar_partido");
            app.passTime(5000); // the score counts up, then the result shows
        }
        assertEquals("TournamentRewardsFragment", app.topFragment());
        assertTrue(app.texts().contains("3,000"));
        assertEquals(cash + 3000, app.server().state().usuario(user).get("presupuesto").getAsInt());
        app.tap("inc_tournament_reward_tv_collect");
        assertEquals("MatchDetails", app.topFragment());
        // each side's roster power: the user's roster, the rival's at the user's level 1
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("PR 18.50", "16.65 PR")));
    }

    /**
     * The play-off bracket layer of a type-2 tournament in its semifinal (as the
     * stand-in serves it): title, tournament name and each series' teams with the games they won; the pager shows
     * the semifinal's title and its arrow pages on to the final, still to be drawn; its close removes it and runs the end check.
     */
    @Test
    public void thePlayOffBracketLayerShowsTheSeriesAndCloses() throws Exception {
        int me = Usuario.getInstance().getUserId();
        String semis = "[" + series(team(me, "Coach Ann", 24, 13, 21), team(-3, "Mountain Bears", 10, 20, 14)) + ","
                + series(team(-1, "Harbor Pirates", 17, 20, 10), team(-2, "Iron Rams", 21, 14, 28)) + "]";
        org.json.JSONObject json = new org.json.JSONObject("{\"id\":401,\"nombre\":\"Champions Cup\",\"licencia\":1,"
                + "\"tipo\":2,\"jornada_actual\":-4,\"total_jornadas\":6,\"jornadas\":{\"-4\":" + semis + "}}");
        boolean[] ended = {false};
        com.fennenex.core.tournaments.TorneosRanking.getInstance().show(new com.fennenex.data.tournaments.Torneo(json), 0,
                (com.fennenex.commons.CommonActivity) app.activity(), () -> ended[0] = true);
        app.settle();
        java.util.List<String> texts = app.texts();
        assertTrue(texts.contains(Lang.get("torneos", "clasificacion")));
        assertTrue(texts.contains("Champions Cup"));
        for (String t : new String[] {"Coach Ann  2", "Mountain Bears  1", "Harbor Pirates  1", "Iron Rams  2", "-"})
            assertTrue(t, texts.contains(t));
        assertTrue(texts.contains(Lang.get("torneos", "semifinal")));
        app.tap("inc_torneos_ranking_eliminatorias_iv_posterior");
        app.passTime(1000);
        app.drawnColour("inc_torneos_ranking_eliminatoria_tdse", 0, 0); // a frame drawn after the scroll's time: it ends
        View pager = app.view("inc_torneos_ranking_eliminatoria_tdse");
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertTrue(app.texts().contains(Lang.get("torneos", "final")));
        assertFalse(app.texts().contains(Lang.get("torneos", "semifinal")));
        app.tap("inc_torneo_clasificacion_iv_cerrar");
        assertTrue(ended[0]);
        assertFalse(app.texts().contains("Champions Cup"));
    }

    private static String series(String local, String visitor) {
        return "{\"local\":" + local + ",\"visitante\":" + visitor + "}";
    }

    private static String team(int id, String name, int... points) {
        return "{\"id\":" + id + ",\"id_franquicia\":2,\"nombre\":\"" + name + "\",\"partidos_jugados\":" + points.length
                + ",\"puntos_partidos\":" + java.util.Arrays.toString(points) + ",\"puntos\":" + points[points.length - 1] + "}";
    }

    /**
     * A type-2 tournament (the Play-off Cup, opened for cash) plays its six group days (a day played lists its
     * games with their scores), then offers the play-offs at no cost; a strong team then wins its semifinal and final
     * series, game by game, and the gold cup's cash.
     */
    @Test
    public void theGroupDaysOfATypeTwoTournamentLeadToPlayOffsThatAStrongTeamWins() {
        com.fennenex.stubserver.TeamState.set(user, "power_attack", 400);
        app.tap("item_torneos_pack_tv_desbloquear", 3);
        app.tap("inc_alerta_desbloquear_torneo_tv_comprar");
        app.tap("inc_alerta_img_tv_aceptar");
        int cash = app.server().state().usuario(user).get("presupuesto").getAsInt();
        app.tap("item_torneos_pack_iv_packimg", 4);
        app.tap("trophy");
        app.tap("tournament_entrance_tv_enter");
        app.tap("torneos_inside_ll_jugar_jornada");
        app.tap("torneos_inside_iv_anterior"); // the day played lists its games with their scores
        assertTrue(app.texts().stream().anyMatch(t -> t.matches("\\d+-\\d+")));
        for (int day = 2; day <= 6; day++) app.tap("torneos_inside_ll_jugar_jornada");
        assertTrue(app.texts().contains(Lang.get("torneos", "pasar_eliminatorias").toUpperCase()));
        int energy = Usuario.getInstance().getEnergia();

        app.tap("torneos_inside_ll_jugar_jornada");
        assertEquals(energy, Usuario.getInstance().getEnergia());
        assertTrue(app.texts().contains(Lang.get("torneos", "semifinal") + " " + Lang.get("torneos", "partido")));
        for (int game = 1; game <= 6 && !app.topFragment().equals("TournamentRewardsFragment"); game++) {
            if (game > 1) {
                app.passTime(5000); // the score counts up, then the result shows
                app.tap("retos_resultado_tv_continuar");
                app.tap("inc_torneo_clasificacion_iv_cerrar");
            }
            app.tap("torneos_inside_ll_jugar_jornada");
            app.tap("torneos_inside_tv_jugar_partido");
        }
        assertEquals("TournamentRewardsFragment", app.topFragment());
        assertTrue(app.texts().contains("5,000"));
        assertEquals(cash + 5000, app.server().state().usuario(user).get("presupuesto").getAsInt());
    }

    private int shown(String idName) {
        return views(idName, false);
    }

    private int clickable(String idName) {
        return views(idName, true);
    }

    private int views(String idName, boolean clickable) {
        int id = app.activity().getResources().getIdentifier(idName, "id", app.activity().getPackageName());
        return count(app.activity().getWindow().getDecorView(), id, clickable);
    }

    private static int count(View v, int id, boolean clickable) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v.getId() == id && (!clickable || v.hasOnClickListeners()) ? 1 : 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id, clickable);
        return n;
    }
}
