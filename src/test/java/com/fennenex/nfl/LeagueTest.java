package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.stubserver.GameState;
import com.fennenex.stubserver.LeagueEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The franchise battle: Home's button with its states, the battle home, the collaborative booster;
 * the regular league: the Home card, the league home, its prizes, standings and scores.
 */
@RunWith(AppTestRunner.class)
public class LeagueTest {

    /** Starts the app for a user who has (or not) the level at which the regular league opens. */
    private static AppRunner launch(boolean leagueLevel) {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        if (leagueLevel) LeagueEndpoints.reachRegularSeasonLevel(app.server().state(), user);
        return app.launch();
    }

    /** Starts the app in a franchise battle season for a user who has (or not) the battle's level. */
    private static AppRunner launchBattle(boolean battleLevel) {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        if (battleLevel) LeagueEndpoints.reachFranchiseBattleLevel(app.server().state(), user);
        LeagueEndpoints.openFranchiseBattle(app.server().state(), user);
        return app.launch();
    }

    /** Below the battle's level the button says from which level it opens, and a tap leaves Home as it is. */
    @Test
    public void theFranchiseBattleButtonIsLockedBelowItsLevel() {
        AppRunner app = launchBattle(false);
        try {
            assertTrue(app.texts().contains(Lang.get("franchise_battle", "available_on_level").replace("$$$", "3")));
            app.tap("franchise_battle_button_v_button");
            assertEquals("Home", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * With a round live the button says so and opens the battle home: the top three franchises of each
     * conference and the ranking of the user's franchise mates.
     */
    @Test
    public void theFranchiseBattleButtonOpensTheBattleHome() {
        AppRunner app = launchBattle(true);
        try {
            assertTrue(app.texts().contains(Lang.get("franchise_battle", "live")));
            app.tap("franchise_battle_button_v_button");
            assertEquals("SummerLeagueHome", app.topFragment());
            for (int conference = 1; conference <= 2; conference++) {
                java.util.List<com.fennenex.data.SummerLeague.RankingLiga> top = com.fennenex.data.SummerLeague.Liga.getInstance().getTopRankingFranquicia("3", conference);
                for (int i = 0; i < 3; i++)
                    assertTrue(app.texts().contains((i + 1) + ". " + com.fennenex.data.Config.equipos.get(top.get(i).getId()).getNombre()));
            }
            assertTrue(app.texts().contains("COACH LEE"));
            assertTrue(app.texts().contains("COACH ANN"));
        } finally {
            app.close();
        }
    }

    /** During a live round the user pays coins into the franchise's booster, which grows. */
    @Test
    public void coinsGoIntoTheCollaborativeBooster() {
        AppRunner app = launchBattle(true);
        try {
            app.tap("franchise_battle_button_v_button");
            float before = com.fennenex.data.SummerLeague.Liga.getInstance().getCollaborativeBooster().getPointsPercent();
            int coins = Usuario.getInstance().getEscudos();
            app.tap("collaborative_booster_iv_coins_tap");
            assertEquals(coins - 5, Usuario.getInstance().getEscudos());
            assertEquals(before + 10, com.fennenex.data.SummerLeague.Liga.getInstance().getCollaborativeBooster().getPointsPercent(), 0.01);
        } finally {
            app.close();
        }
    }

    /**
     * From the battle home, the full ranking of both conferences, the scores by day (the live round's
     * sixteen games, then the first round's sixteen results) and the standings, the first conference's leaders on top.
     */
    @Test
    public void theBattleHomeOpensRankingScoresAndStandings() {
        AppRunner app = launchBattle(true);
        try {
            app.tap("franchise_battle_button_v_button");
            app.tap("liga_home_tv_full_rank_franq");
            assertEquals("SummerLeagueRankingMain", app.topFragment());
            assertTrue(app.texts().stream().anyMatch(t -> t.endsWith(". Omaha")));
            assertTrue(app.texts().stream().anyMatch(t -> t.endsWith(". Portland")));

            app.back();
            app.tap("liga_home_iv_mas_partidos");
            assertEquals("SummerLeagueScores", app.topFragment());
            assertEquals(16, app.texts().stream().filter(t -> t.equals(Lang.get(R.string.league_liveNow))).count());
            android.widget.ListView days = (android.widget.ListView) app.view("summer_league_scores_lv_days");
            days.performItemClick(days.getChildAt(0), 0, 0);
            app.settle();
            assertEquals(16, app.texts().stream().filter(t -> t.matches("\\d+ - \\d+")).count());
            assertFalse(app.texts().contains(Lang.get(R.string.league_liveNow)));

            app.back();
            app.tap("liga_home_tv_full_standings");
            assertEquals("SummerLeagueStanding", app.topFragment());
            for (com.fennenex.data.SummerLeague.RankingLiga row : com.fennenex.data.SummerLeague.Liga.getInstance().getTopRankingFranquicia("3", 1))
                assertTrue(app.texts().contains(com.fennenex.data.Config.equipos.get(row.getId()).getAcronimo()));
        } finally {
            app.close();
        }
    }

    /** The full ranking names franchises 27 and 28 (not among the teams) by the name the ranking brings. */
    @Test
    public void theFullRankingNamesFranchises27And28() {
        AppRunner app = launchBattle(true);
        try {
            app.tap("franchise_battle_button_v_button");
            app.tap("liga_home_tv_full_rank_franq");
            assertTrue(app.texts().stream().anyMatch(t -> t.endsWith(". Savannah Storm")));
            assertTrue(app.texts().stream().anyMatch(t -> t.endsWith(". Sacramento Suns")));
        } finally {
            app.close();
        }
    }

    /** The conference standings number each conference's sixteen franchises from 1. */
    @Test
    public void conferenceStandingsNumberEachConferenceFromOne() {
        AppRunner app = launchBattle(true);
        try {
            app.tap("franchise_battle_button_v_button");
            app.tap("liga_home_tv_full_standings");
            app.tap("liga_standing_tv_conference");
            com.fennenex.adapters.SummerLeague.SummerLeagueConferenceStandingAdapter standings =
                    new com.fennenex.adapters.SummerLeague.SummerLeagueConferenceStandingAdapter(app.activity());
            assertEquals(32, standings.getCount());
            android.view.View row = standings.getView(16, null, new android.widget.FrameLayout(app.activity()));
            assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.item_liga_standing_tv_position)).getText().toString());
        } finally {
            app.close();
        }
    }

    /** A match played while a battle round is live is a battle match: it spends a battle ticket. */
    @Test
    public void aMatchDuringALiveRoundSpendsABattleTicket() {
        AppRunner app = launchBattle(true);
        try {
            app.tap("home_play_match");
            while ("TutorialMatchesFragment".equals(app.topFragment())) app.tap("tutorial_tv_next");
            assertEquals("Retos", app.topFragment());
            app.tap("item_rival_ll_play");
            assertEquals("MatchDetails", app.topFragment());
            GameState.User user = app.server().state().userByDevice(com.fennenex.data.Config.deviceuid);
            assertEquals(4, app.server().state().usuario(user).get("tickets").getAsInt());
        } finally {
            app.close();
        }
    }

    /** The live round's match of the user's franchise opens from the battle home's scoreboard. */
    @Test
    public void theLiveMatchOfTheFranchiseOpensFromTheBattleHome() {
        AppRunner app = launchBattle(true);
        try {
            app.tap("franchise_battle_button_v_button");
            app.tap("inc_liga_marcador_iv_button_go");
            assertEquals("SummerLeagueMatch", app.topFragment());
            assertTrue(app.texts().contains("Boise"));
            assertTrue(app.texts().contains(Lang.get(R.string.league_liveNow)));
        } finally {
            app.close();
        }
    }

    private static String lastRival() {
        return RegularLeague.getInstance().getMiUltimoPartidoJugado().getRival(Usuario.getInstance().getUserId()).getNombre();
    }

    /** Home's league card shows the last day's match; tapped, it opens the league home with that match. */
    @Test
    public void theHomeCardOpensTheLeagueWithTheLastMatch() {
        AppRunner app = launch(true);
        try {
            assertTrue(app.texts().contains(lastRival()));
            app.tap("item_home_regular_league_tv_titulo");
            assertEquals("RegularLeagueHome", app.topFragment());
            assertTrue(app.texts().contains("COACH ANN"));
            assertTrue(app.texts().contains(lastRival().toUpperCase()));
            app.tap("inc_item_regular_league_match_played_tv_play");
            assertEquals("MatchDetails", app.topFragment());
            assertTrue(app.texts().contains(lastRival()));
            // each side's roster power: the user's roster, the rival's at the user's level 5
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("PR 18.50", "24.05 PR")));
        } finally {
            app.close();
        }
    }

    /** The prizes of the division, by position. */
    @Test
    public void theLeagueShowsItsPrizes() {
        AppRunner app = launch(true);
        try {
            app.tap("item_home_regular_league_tv_titulo");
            app.tap("regular_league_main_playing_tv_rewards");
            assertEquals("RegularLeaguePrizes", app.topFragment());
            assertTrue(app.texts().contains("20K"));
            assertTrue(app.texts().contains("12K"));
            // a prize sent as an object keeps its equipment
            assertTrue(app.texts().toString(), app.texts().contains(Lang.get("comun", "equipamientos")));
        } finally {
            app.close();
        }
    }

    /** The standings list the eight teams of the division in order; the scores list the user's days (W/L counts). */
    @Test
    public void theLeagueShowsStandingsAndScores() {
        AppRunner app = launch(true);
        try {
            app.tap("item_home_regular_league_tv_titulo");
            app.tap("regular_league_main_playing_tv_standings");
            assertEquals("RegularLeagueStandings", app.topFragment());
            int position = RegularLeague.getInstance().getRankRegularLeague(Usuario.getInstance().getUserId()).getPosition();
            int at = app.texts().indexOf("Coach Ann");
            assertEquals(String.valueOf(position), app.texts().get(at - 1));
            for (String team : new String[]{"Desert Hawks", "Harbor Pirates", "Mountain Bears", "River Kings", "Prairie Wolves", "Bay Sharks", "Iron Miners"})
                assertTrue(team, app.texts().contains(team));

            app.back();
            app.tap("regular_league_main_playing_tv_score");
            assertEquals("RegularLeagueScore", app.topFragment());
            assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches(Lang.get(R.string.win) + "\\d+")));
        } finally {
            app.close();
        }
    }

    /** Below the league's level Home asks for no league and shows no league card. */
    @Test
    public void belowTheLeagueLevelHomeHasNoLeagueCard() {
        AppRunner app = launch(false);
        try {
            assertEquals("Home", app.topFragment());
            assertFalse(RegularLeague.getInstance().isPossibleOpenHome());
            assertFalse(app.texts().contains(Lang.get("regular_season", "regular_season_tit")));
        } finally {
            app.close();
        }
    }

    /**
     * Once a league day is played Home shows the user's last result (the teams, the score, won or lost);
     * it shows once a day, so Home shown again no longer has it.
     */
    @Test
    public void homeShowsTheLastLeagueResultOnce() {
        AppRunner app = launch(true);
        try {
            com.fennenex.data.RegularLeague.ItemPartidoRegularLeague last = RegularLeague.getInstance().getMiUltimoPartidoJugado();
            android.view.View widget = app.activity().findViewById(R.id.home_league_result_widget);
            assertTrue(widget.isShown());
            assertEquals(com.fennenex.data.Config.equipos.get(last.getLocal().getId_franquicia()).getAcronimo(),
                    ((android.widget.TextView) app.view("league_result_tv_home_teamname")).getText().toString());
            assertEquals(String.valueOf(last.getVisitante().getPuntos()),
                    ((android.widget.TextView) app.view("league_result_tv_away_score")).getText().toString());
            boolean won = (last.getLocal().getPuntos() > last.getVisitante().getPuntos()) == (last.getLocal().getId() == Usuario.getInstance().getUserId());
            assertEquals(Lang.get("league", won ? "you_won" : "you_lost"),
                    ((android.widget.TextView) app.view("league_result_tv_description")).getText().toString());

            app.tab(0);
            assertFalse(app.activity().findViewById(R.id.home_league_result_widget).isShown());
        } finally {
            app.close();
        }
    }

    /**
     * Once the playoffs are over, the season ends: the battle home first pays the season prize of the
     * user's rank among the franchise mates (last of five: 3,000 cash), then its playoffs card collects the prize of
     * how far the user's franchise went (Spokane: lost the final), once; the card then opens the standings, whose
     * playoffs tab shows both conference finals and the final, and the last battle tab the ended season's table.
     */
    @Test
    public void thePlayoffsCardCollectsThePlayoffsPrize() {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "17");
        LeagueEndpoints.reachFranchiseBattleLevel(app.server().state(), user);
        LeagueEndpoints.playBattleSeason(app.server().state(), user, 0);
        LeagueEndpoints.openFranchiseBattle(app.server().state(), user);
        app.launch();
        try {
            app.tap("franchise_battle_button_v_button");
            assertEquals("SummerLeagueHome", app.topFragment());
            int cash = app.server().state().usuario(user).get("presupuesto").getAsInt();
            app.tap("liga_home_tv_full_rank_franq");
            app.tap("inc_liga_popup_premio_tv_aceptar");
            assertEquals(cash + 3000, app.server().state().usuario(user).get("presupuesto").getAsInt());
            assertTrue(app.texts().contains(Lang.get("liga", "recoger_premio")));
            int coins = app.server().state().usuario(user).get("escudos").getAsInt();
            app.tap("franchise_playoffs_v_button");
            assertEquals(coins + 30, app.server().state().usuario(user).get("escudos").getAsInt());
            assertTrue(app.texts().contains(Lang.get("franchise_battle", "playoffs")));
            app.tap("franchise_playoffs_v_button");
            assertEquals("SummerLeagueStanding", app.topFragment());
            app.tap("liga_standing_tv_division");
            assertEquals(java.util.Arrays.asList("EL PASO", "SPOKANE", "Spokane", "Des Moines", "0", "1", "FINAL", "RENO", "DES MOINES"),
                    app.texts().subList(1, 10));
            app.tap("liga_standing_tv_last_battle");
            app.settle();
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("ELP", "9-1")));
        } finally {
            app.close();
        }
    }

    /**
     * The returning player's ended season had his franchise (Boise) in the playoffs: the battle home shows the
     * playoffs card, and the standings' third tab is the playoffs tree.
     */
    @Test
    public void theReturningPlayersFranchisePlayedThePlayoffs() {
        AppRunner app = new AppRunner().launchReturning();
        try {
            app.tap("reputacion_tv_aceptar");
            app.passTime(10000);
            app.tap("item_fin_bienvenida_tv_aceptar");
            app.passTime(6000);
            app.tap("defensive_presentation_iv_close");
            app.tap("defensive_presentation_iv_close");
            app.tap("franchise_battle_button_v_button");
            assertEquals("SummerLeagueHome", app.topFragment());
            assertTrue(com.fennenex.data.SummerLeague.Liga.getInstance().getMiPartido().isPlayoff());
            app.tap("franchise_playoffs_v_button");
            app.tap("franchise_playoffs_v_button");
            assertEquals("SummerLeagueStanding", app.topFragment());
            app.tap("liga_standing_tv_division");
            assertTrue(app.texts().contains("FINAL"));
        } finally {
            app.close();
        }
    }

    /**
     * Inside the battle the header shows the tickets, which open the top-up: no video is to be had (the app
     * says so), and coins buy the missing tickets at their price (3 missing, 2 coins each).
     */
    @Test
    public void battleTicketsAreToppedUpWithCoins() {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        LeagueEndpoints.spendTickets(app.server().state(), user, 3);
        LeagueEndpoints.reachFranchiseBattleLevel(app.server().state(), user);
        LeagueEndpoints.openFranchiseBattle(app.server().state(), user);
        app.launch();
        try {
            app.tap("franchise_battle_button_v_button");
            assertEquals("2/5", ((android.widget.TextView) app.view("cabecera_02_tv_energy")).getText().toString());
            app.tap("cabecera_02_tv_energy");
            assertEquals("FranchiseBattleTicketsFragment", app.topFragment());
            assertEquals("6", ((android.widget.TextView) app.view("franchise_battle_tickets_tv_buy_cost")).getText().toString());

            app.tap("franchise_battle_tickets_v_video");
            assertTrue(app.texts().contains(Lang.get("shieldcash", "videos_no_disponibles")));
            app.tap("inc_alerta_tv_aceptar");

            app.tap("franchise_battle_tickets_v_buy");
            assertEquals(14, app.server().state().usuario(user).get("escudos").getAsInt());
            assertEquals(5, app.server().state().usuario(user).get("tickets").getAsInt());
            assertEquals("SummerLeagueHome", app.topFragment());
            assertEquals("5/5", ((android.widget.TextView) app.view("cabecera_02_tv_energy")).getText().toString());
        } finally {
            app.close();
        }
    }
}
