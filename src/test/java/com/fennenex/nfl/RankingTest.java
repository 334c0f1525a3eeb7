package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fennenex.data.Lang;


import org.junit.Test;
import org.junit.runner.RunWith;

/** The managers' ranking (tabs, timer, points info, rewards) and the daily contest. */
@RunWith(AppTestRunner.class)
public class RankingTest {

    /** Home's ranking button opens the global top with the season timer; the country tab keeps only the user's country. */
    @Test
    public void theRankingShowsTheTopAndFiltersByCountry() {
        AppRunner app = FranchiseTest.start();
        try {
            app.tap("ranking_button_iv_background");
            assertTrue(FranchiseTest.onTop(app, "RankingFragment"));
            assertTrue(FranchiseTest.shows(app, "Coach Rivers", "1,840", "Coach Stone", "1,525"));
            String timer = ((TextView) app.view("ranking_fragment_tv_timer")).getText().toString();
            assertFalse(timer.isEmpty());

            app.tapText(Lang.get("ranking", "country"));
            assertTrue(FranchiseTest.until(app, () -> !app.texts().contains("Coach Stone")));
            assertTrue(FranchiseTest.shows(app, "Coach Rivers", "Coach Vance", "Coach Keller"));
            assertFalse(app.texts().contains("Coach Moreau"));

            app.tap("ranking_fragment_ll_table_points");
            assertTrue(FranchiseTest.onTop(app, "RankingPointsInfoFragment"));
            assertTrue(FranchiseTest.shows(app, Lang.get("ranking", "points_info")));
        } finally {
            app.close();
        }
    }

    /** "my position" shows the rows around the user, the user among them. */
    @Test
    public void myPositionShowsTheRowsAroundTheUser() {
        AppRunner app = FranchiseTest.start();
        try {
            app.tap("ranking_button_iv_background");
            app.tapText(Lang.get("ranking", "my_position"));
            assertTrue(FranchiseTest.until(app, () -> !app.texts().contains("Coach Rivers")));
            assertTrue(FranchiseTest.shows(app, "Coach Ann", "Coach Keller", "Coach Adebayo"));
        } finally {
            app.close();
        }
    }

    /** The rewards button lists the season's prizes by positions and by top percentage. */
    @Test
    public void theRankingRewardsListTheSeasonPrizes() {
        AppRunner app = FranchiseTest.start();
        try {
            app.tap("ranking_button_iv_background");
            app.tap("ranking_fragment_bt_rewards");
            assertTrue(FranchiseTest.onTop(app, "RankingRewardsFragment"));
            assertTrue(FranchiseTest.shows(app, "2 - 10", "25%", "500,000", "100,000"));
        } finally {
            app.close();
        }
    }

    /**
     * The hub lists today's contests and an event's prizes; the finished one the user entered opens its ranking with the user's
     * players and place, a rival's players open from the ranking, and the prize of the place is collected once.
     */
    @Test
    public void aFinishedContestShowsItsRankingAndPaysThePrize() {
        AppRunner app = FranchiseTest.start();
        try {
            app.tap("home_daily_contest");
            assertTrue(FranchiseTest.onTop(app, "DailyContest"));
            assertTrue(FranchiseTest.shows(app, "Sunday showdown", "Monday night cup", "4/50", "2 · 121 points"));

            app.tap("item_daily_contest_event_tv_premios");
            assertTrue(FranchiseTest.shows(app, Lang.get("daily_contest", "puesto") + " 1", "50", "top 3", "20"));
            app.tap("inc_daily_contest_popup_premios_cerrar");

            app.tap("item_daily_contest_event_tv_ver");
            assertTrue(FranchiseTest.onTop(app, "DailyContestDetalleFinalizado"));
            assertTrue(FranchiseTest.shows(app, "Coach Rivers", "188", "Coach Ann", "121", "70", "51"));

            int coins = FranchiseTest.usuario(app).get("escudos").getAsInt();
            app.tap("daily_contest_detalle_recoger_back");
            assertTrue(FranchiseTest.until(app, () -> FranchiseTest.usuario(app).get("escudos").getAsInt() == coins + 20));
            assertFalse(app.activity().findViewById(R.id.daily_contest_detalle_recoger_back).isShown());

            app.tapText("Coach Moreau");
            assertTrue(FranchiseTest.until(app, () -> app.texts().contains("97 " + Lang.get("daily_contest", "puntos"))));
            // a rotation rebuilds the contest's screen without a crash
            app.recreate();
            assertEquals(com.fennenex.core.MainActivity.class, app.activity().getClass());
        } finally {
            app.close();
        }
    }

    /**
     * When the season ends, the prize of the user's final place (7th of 7: places 2 to 10) comes to Home's carousel;
     * it opens the season's final rewards, whose collect pays it once.
     */
    @Test
    public void theSeasonFinalRewardsArePaidFromHome() {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(org.robolectric.RuntimeEnvironment.getApplication());
        com.fennenex.stubserver.GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        com.fennenex.stubserver.RankingEndpoints.endSeason(app.server(), user);
        app.launch();
        try {
            app.tapText(Lang.get(R.string.teamInfo_prize).toUpperCase());
            assertTrue(FranchiseTest.onTop(app, "RankingFinalRewards"));
            assertTrue(FranchiseTest.shows(app, Lang.get("ranking", "final_rewards"), "2\u00ba to 10\u00ba", "40"));
            app.tap("ranking_final_rewards_tv_collect");
            assertTrue(FranchiseTest.onTop(app, "Home"));
            assertEquals(20 + 40, FranchiseTest.usuario(app).get("escudos").getAsInt());
            assertTrue(com.fennenex.stubserver.HomeEndpoints.state(app.server()).home(user).promotions.isEmpty());
        } finally {
            app.close();
        }
    }
}
