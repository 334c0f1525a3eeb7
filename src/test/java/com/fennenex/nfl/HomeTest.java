package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameState;
import com.fennenex.stubserver.HomeEndpoints;
import com.fennenex.stubserver.HomeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class HomeTest {

    /** A user on the stand-in, signed up today, whose Home state the test may set before the app starts. */
    private static GameState.User signUp(AppRunner app) {
        String deviceuid = Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        return app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
    }

    private static HomeState.Home home(AppRunner app, GameState.User user) {
        return HomeEndpoints.state(app.server()).home(user);
    }


    private static int coins(GameState.User user, AppRunner app) {
        return app.server().state().usuario(user).get("escudos").getAsInt();
    }

    /** Taps the carousel item of the Home notification list whose title is the given text. */
    private static void tapNotification(AppRunner app, String title) {
        tapNotification(app, title, null);
    }

    private static void tapNotification(AppRunner app, String title, String subtitle) {
        ViewGroup list = (ViewGroup) app.view("home_notif_hlv");
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView t = item.findViewById(R.id.item_notification_tv_titulo);
            TextView d = item.findViewById(R.id.item_notification_tv_desc);
            if (t != null && t.getText().toString().equalsIgnoreCase(title)
                    && (subtitle == null || d.getText().toString().equalsIgnoreCase(subtitle))) {
                item.findViewById(R.id.item_notification).performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no notification " + title + " in " + app.texts());
    }

    /** Home shows its buttons and the carousel with messages, missions and daily tasks. */
    @Test
    public void homeShowsItsButtonsAndTheNotificationCarousel() {
        AppRunner app = new AppRunner();
        signUp(app);
        app.launch();
        try {
            assertEquals("Home", app.topFragment());
            assertTrue(app.texts().contains(Lang.get(R.string.section_playGame)));
            assertTrue(app.texts().contains("Coach Ann"));
            assertEquals("20", ((TextView) app.view("cabecera_01_tv_coins")).getText().toString());
            assertEquals("50,000", ((TextView) app.view("cabecera_01_tv_cash")).getText().toString());
            assertEquals("10/10", ((TextView) app.view("cabecera_01_tv_energy")).getText().toString());
            assertEquals("3", ((TextView) app.view("home_iv_num_notifs")).getText().toString());
            assertTrue(app.texts().contains(Lang.get(R.string.section_messages).toUpperCase()));
            assertTrue(app.texts().contains("2 " + Lang.get(R.string.common_unread).toUpperCase()));
        } finally {
            app.close();
        }
    }

    /** The first start of a new day opens the daily bonus; collecting pays today's prize, then the news open. */
    @Test
    public void theDailyBonusPaysTodaysPrizeAndThenTheNewsOpen() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        HomeEndpoints.state(app.server()).newDay(user);
        HomeEndpoints.state(app.server()).publishNews(user);
        app.launch();
        try {
            assertEquals("DailyBonusFragment", app.topFragment());
            assertTrue(app.texts().contains("+5"));
            assertTrue(app.texts().contains("+2,000"));

            app.tap("inc_dailybonus_recoger_ahora");
            assertEquals(25, coins(user, app));
            assertTrue(home(app, user).collectedToday);

            app.tap("inc_dailybonus_tv_continuar");
            assertEquals("Periodico", app.topFragment());
            assertTrue(app.texts().contains("Season kick-off"));
            assertTrue(app.texts().contains("Draft day"));

            app.tap("periodico_iv_cerrar");
            assertEquals("Home", app.topFragment());
            assertEquals("25", ((TextView) app.view("cabecera_01_tv_coins")).getText().toString());
        } finally {
            app.close();
        }
    }

    /** The messages item opens the first unread message, marks it read, and it can be deleted. */
    @Test
    public void aMessageOpensFromTheCarouselIsMarkedReadAndDeleted() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        app.launch();
        try {
            tapNotification(app, Lang.get(R.string.section_messages));
            assertTrue(app.texts().contains("Welcome to the league"));
            assertEquals(1, home(app, user).messages.get(0).get("leido").getAsInt());
            assertEquals(0, home(app, user).messages.get(1).get("leido").getAsInt());

            app.tap("inc_mensaje_iv_delete");
            assertTrue(app.texts().contains(Lang.get("mensajes", "eliminar_uno")));
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(1, home(app, user).messages.size());
            assertEquals("Transfer window open", home(app, user).messages.get(0).get("titulo").getAsString());
            assertFalse(app.texts().contains("Welcome to the league"));
        } finally {
            app.close();
        }
    }

    /**
     * The missions item opens a complete mission's reward; collecting pays it and removes it, and the
     * experience it pays raises the level, which the level-up screen celebrates.
     */
    @Test
    public void aCompleteMissionIsCollectedFromTheCarousel() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        HomeEndpoints.state(app.server()).progressMission(user, 108, 3);
        app.launch();
        try {
            tapNotification(app, Lang.get(R.string.mission_tasks), "");
            assertTrue(app.texts().contains("Play 3 challenges"));
            app.tap("inc_mision_completada_tv_aceptar");
            assertEquals(1, home(app, user).missions.size());
            assertEquals(100, app.server().state().usuario(user).get("experiencia").getAsInt());
            assertEquals(2, app.server().state().usuario(user).get("nivel").getAsInt());
            assertEquals(20 + 5 + 10, coins(user, app));
            assertEquals("LevelUpFragment", app.topFragment());
            assertTrue(app.texts().contains("+10"));
            app.tap("inc_levelup_tv_continue");
            assertEquals("Home", app.topFragment());
            assertEquals("2", ((TextView) app.view("cabecera_01_tv_level")).getText().toString());
        } finally {
            app.close();
        }
    }

    /** Home's view made again (Ranking popped) still hears the bus: the opened message is marked read and deleted. */
    @Test
    public void afterRankingIsLeftAMessageIsStillMarkedReadAndDeleted() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        app.launch();
        try {
            app.tap("ranking_button_iv_background");
            app.back();
            tapNotification(app, Lang.get(R.string.section_messages));
            assertEquals(1, home(app, user).messages.get(0).get("leido").getAsInt());
            assertTrue(app.texts().contains("1 " + Lang.get(R.string.common_unread).toUpperCase()));
            app.tap("inc_mensaje_iv_delete");
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(1, home(app, user).messages.size());
            assertFalse(app.texts().contains("Welcome to the league"));
        } finally {
            app.close();
        }
    }

    /** The daily-tasks item lists the day's tasks and offers a finished one's reward; collecting pays its cash. */
    @Test
    public void aFinishedDailyTaskIsCollectedFromItsList() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        int taskId = home(app, user).tasks.get(0).get("daily_task_id").getAsInt();
        HomeEndpoints.state(app.server()).progressTask(user, taskId, 1);
        app.launch();
        try {
            tapNotification(app, Lang.get(R.string.mission_tasks), "2 " + Lang.get(R.string.mission_tasks));
            assertTrue(app.texts().contains("Train a player"));
            assertTrue(app.texts().contains("- Win a challenge -"));
            app.tap("inc_dailytask_completada_tv_aceptar");
            assertEquals(51500, app.server().state().usuario(user).get("presupuesto").getAsInt());
            assertEquals(2, home(app, user).tasks.size());
        } finally {
            app.close();
        }
    }

    /** Deleting a message the server no longer has shows the server's error in the app's alert. */
    @Test
    public void deletingAMessageThatIsGoneShowsTheServersError() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        app.launch();
        try {
            tapNotification(app, Lang.get(R.string.section_messages));
            home(app, user).messages.remove(0);
            app.tap("inc_mensaje_iv_delete");
            app.tap("inc_alerta_tv_aceptar");
            assertTrue(app.texts().contains(Lang.get("mensajes", "no_existe")));
            assertEquals(1, home(app, user).messages.size());
        } finally {
            app.close();
        }
    }

    /**
     * The header's league label opens the planet info (opaque, showing the planet's drawable); its attack
     * value opens the team power layer.
     */
    @Test
    public void theHeaderOpensPlanetInfoAndTeamPower() {
        AppRunner app = new AppRunner();
        signUp(app);
        app.launch();
        try {
            app.tap("cabecera_01_tv_powerattack");
            assertNotNull(app.view("team_value_ll_titulares_fila1_jugadores"));
            app.tap("header_01_tv_league");
            assertEquals("PlanetInfo", app.topFragment());
            assertNotNull(((android.widget.ImageView) app.view("planet_info_iv_planet")).getDrawable());
            android.graphics.drawable.Drawable background = ((View) app.view("planet_info_iv_close").getParent()).getBackground();
            assertTrue(background != null && background.getOpacity() == android.graphics.PixelFormat.OPAQUE);
        } finally {
            app.close();
        }
    }

    /**
     * Home's header shows the user's values as soon as Home is made again after a switch to another tab and back
     * (graphics as the start command draws them, where the device's clock moves less in the switch).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeaderIsFilledAfterATabSwitch() {
        AppRunner app = new AppRunner();
        signUp(app);
        app.launch();
        try {
            app.tab(1);
            app.tab(0);
            assertEquals("Home", app.topFragment());
            assertEquals("Coach Ann", ((TextView) app.view("cabecera_01_tv_username")).getText().toString());
            assertEquals("50,000", ((TextView) app.view("cabecera_01_tv_cash")).getText().toString());
        } finally {
            app.close();
        }
    }

    /** A granted prize shows in the carousel; collecting it pays each of its prizes once. */
    @Test
    public void aPromotionPrizeIsCollectedFromTheCarousel() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        HomeEndpoints.state(app.server()).grantPromotion(user, 0);
        app.launch();
        try {
            tapNotification(app, Lang.get(R.string.teamInfo_prize));
            assertTrue(app.texts().contains("Welcome pack"));
            app.tap("inc_promocion_bt_continuar");
            assertTrue(app.texts().contains("10 " + Lang.get(R.string.common_coins)));
            assertEquals(30, coins(user, app));
            assertEquals(55000, app.server().state().usuario(user).get("presupuesto").getAsInt());
            assertTrue(home(app, user).promotions.isEmpty());
            app.tap("inc_prize_tv_accept");
            assertFalse(app.texts().contains(Lang.get(R.string.teamInfo_prize).toUpperCase()));
        } finally {
            app.close();
        }
    }

    /** A gift link of the app's scheme pays its prize. */
    @Test
    public void aGiftLinkPaysItsPrize() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        String link = RuntimeEnvironment.getApplication().getString(R.string.scheme) + "://deep_link_42";
        app.launch(android.net.Uri.parse(link));
        try {
            assertEquals(35, coins(user, app));
            assertTrue(home(app, user).linksUsed.contains("42"));
        } finally {
            app.close();
        }
    }

    /** A gift link already used pays nothing, and the app shows the server's reason. */
    @Test
    public void aUsedGiftLinkIsRefusedWithTheServersReason() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        home(app, user).linksUsed.add("42");
        app.launch(android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.scheme) + "://deep_link_42"));
        try {
            assertEquals(20, coins(user, app));
            assertTrue(app.texts().contains(Lang.get("enlaces", "no_valido")));
        } finally {
            app.close();
        }
    }

    /** A notice from support shows in the carousel and opens in its popup. */
    @Test
    public void aSupportNoticeOpensFromTheCarousel() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        HomeEndpoints.state(app.server()).postSupportNotice(user, "Your purchase was restored to your account.");
        app.launch();
        try {
            assertEquals("4", ((TextView) app.view("home_iv_num_notifs")).getText().toString());
            tapNotification(app, Lang.get(R.string.support_support));
            assertTrue(app.texts().contains("Your purchase was restored to your account."));
            app.tap("inc_notification_tv_close");
            assertFalse(app.texts().contains("Your purchase was restored to your account."));
        } finally {
            app.close();
        }
    }

    /**
     * After the players' performance update the next start shows each changed player with its old and new
     * points and the change; the line-up button leaves the popup for the line-up.
     */
    @Test
    public void thePlayersPointsUpdateShowsAtStart() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        java.util.Map<Integer, Double> diffs = new java.util.LinkedHashMap<>();
        diffs.put(1001, 2.5);
        diffs.put(1009, -1.3);
        home(app, user);
        HomeEndpoints.state(app.server()).updatePlayerPoints(user, diffs);
        app.launch();
        try {
            app.passTime(2500);
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
                    Lang.get("puntos", "actualizacion_rendimiento"), "JAKE MILLER", "14.20", "16.70", "+2.50", "RAY SANDERS", "-1.30")));
            app.tap("update_value_tv_alineacion");
            assertEquals("LineUpFragment", app.topFragment());
            assertTrue(home(app, user).pointsChanges.isEmpty());
        } finally {
            app.close();
        }
    }

    /** An offensive lineman's update shows his game's sacks under their own column, apart from his touchdowns. */
    @Test
    public void anOffensiveLinemansUpdateShowsHisSacks() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        home(app, user);
        HomeEndpoints.state(app.server()).updatePlayerPoints(user, java.util.Collections.singletonMap(1003, 1.0));
        app.launch();
        try {
            app.passTime(2500);
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("TYLER BROOKS", "1.00", "7.00")));
        } finally {
            app.close();
        }
    }

    /**
     * A reputation from an earlier season gives its category's starting rewards once: they are paid, shown at
     * the start before the welcome, and the players join the roster.
     */
    @Test
    public void theReputationRewardsArePaidAndShownAtStart() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        HomeEndpoints.state(app.server()).grantReputation(user, 3);
        app.launch();
        try {
            assertEquals("ReputacionRecoger", app.topFragment());
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("+20 " + Lang.get("comun", "escudos"),
                    "+2 " + Lang.get("comun", "jugadores"))));
            assertEquals(40, coins(user, app));
            assertEquals(90000, app.server().state().usuario(user).get("presupuesto").getAsInt());
            assertEquals(29, app.server().state().usuario(user).getAsJsonArray("plantilla").size());
            app.tap("reputacion_tv_aceptar");
            assertEquals("Welcome", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * The shop's coins offer shows in Home's carousel (after the messages: only a starter pack comes first and
     * opens by itself); its item opens the coins shop.
     */
    @Test
    public void anOfferInTheCarouselOpensTheCoinsShop() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        com.fennenex.stubserver.ShopEndpoints.grantOffer(app.server(), user, 1);
        app.launch();
        try {
            assertEquals("Home", app.topFragment());
            tapNotification(app, Lang.get(R.string.common_offer));
            assertEquals("CoinsCashShopFragment", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * A promotion to the next planet during play pays its rewards and adds its players; the app presents it
     * once, with the next reply, and continuing returns to the screen it came from.
     */
    @Test
    public void aPlanetPromotionIsPresentedOnce() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        com.fennenex.stubserver.LeagueEndpoints.reachRegularSeasonLevel(app.server().state(), user);
        app.launch();
        try {
            HomeEndpoints.state(app.server()).promotePlanet(user);
            app.tab(2);
            app.tap("team_file");
            assertEquals("DefensivePresentationFragment", app.topFragment());
            app.passTime(6000);
            assertTrue(app.texts().toString(), app.texts().contains(Lang.get("defensive_animation", "congrats_x", "2")));
            assertEquals(35, coins(user, app));
            assertEquals(40, app.server().state().usuario(user).getAsJsonArray("plantilla").size());
            app.tap("defensive_presentation_iv_close");
            assertEquals("FichaEquipo", app.topFragment());
            assertNull(com.fennenex.data.Usuario.getInstance().getPlanetLevelUp());
            assertEquals(2, app.server().state().usuario(user).get("id_planet").getAsInt());
            assertFalse(app.server().state().usuario(user).has("sube_nivel_planeta"));
        } finally {
            app.close();
        }
    }

    /** The promotion to planet 2 unlocks the defense: the header shows its power next to the offense's. */
    @Test
    public void thePlanetTwoPromotionUnlocksTheDefense() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        HomeEndpoints.state(app.server()).promotePlanet(user);
        app.launch();
        try {
            assertTrue(com.fennenex.data.Usuario.getInstance().isDefensiveUnlocked());
            assertTrue(app.view("cabecera_01_tv_powerdefense").isShown());
        } finally {
            app.close();
        }
    }

    /**
     * A free agent of a lower planet signed by a user of a higher planet fuses up to it: the app shows his
     * planet-up (his planets shown, the texts within the screen), whose line-up button leads to the line-up.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignedPlayerOfALowerPlanetShowsHisPlanetUp() {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        app.server().state().setUserField(user, "id_planet", 2);
        app.launch();
        try {
            app.tab(1);
            app.tap("transfers_compraDirecta");
            assertTrue(app.texts().contains("MARCUS HALE"));
            app.tap("item_subasta_puja_ll_comprar");
            app.tap("inc_alerta_img_tv_aceptar");
            assertEquals("PlayerPlanetUp", app.topFragment());
            app.passTime(3000);
            for (String id : new String[]{"frame_a_player_b_planet", "frame_b_planet", "tv_normal_planet", "tv_old_planet"}) {
                View v = app.view("player_planet_up_" + id);
                android.graphics.Rect shown = new android.graphics.Rect();
                assertTrue(id, v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight());
            }
            com.google.gson.JsonObject signed = null;
            for (com.google.gson.JsonElement p : app.server().state().usuario(user).getAsJsonArray("plantilla"))
                if (p.getAsJsonObject().get("id").getAsInt() == 9101) signed = p.getAsJsonObject();
            assertEquals(2, signed.get("id_planet").getAsInt());
            assertEquals(72, signed.get("ptos_partido").getAsInt());
            assertFalse(signed.has("fusion_info"));
            app.tap("player_planet_up_frame_b_bt_lineup");
            assertEquals("LineUpFragment", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * A player's training that ends while the app runs: the improve alarm set when the app reads it fires (type MEJORAR)
     * and the app shows the player's level-up; closing it returns to Home.
     */
    @Test
    public void aFinishedTrainingShowsThePlayersLevelUp() throws Exception {
        AppRunner app = new AppRunner();
        GameState.User user = signUp(app);
        com.google.gson.JsonArray plantilla = app.server().state().usuario(user).getAsJsonArray("plantilla");
        com.google.gson.JsonObject player = plantilla.get(0).getAsJsonObject();
        player.addProperty("convocado", 3);
        player.addProperty("posicion_mejorando", 1);
        player.addProperty("countdown_mejora", 3600);
        app.server().state().setUserField(user, "plantilla", plantilla);
        app.launch();
        try {
            assertEquals("Home", app.topFragment());
            // The training then ends 15 s after the app reads it again (the ranking's reply), however long the start
            // took: WorkManager reads the wall clock.
            player.addProperty("countdown_mejora", 15);
            app.server().state().setUserField(user, "plantilla", plantilla);
            app.tap("ranking_button_iv_background");
            app.back();
            for (long end = System.currentTimeMillis() + 30000; !"PlayerLevelUpFragment".equals(app.topFragment())
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(500);
                app.passTime(1000);
            }
            assertEquals("PlayerLevelUpFragment", app.topFragment());
            assertTrue(app.texts().toString(), app.texts().contains(String.valueOf(player.get("nivel").getAsInt() + 1)));
            app.tap("player_level_up_iv_close");
            assertEquals("Home", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * A lined-up player picked for training gets the busy-player alert, whose button leads to the line-up.
     */
    @Test
    public void aLinedUpPlayerPickedForTrainingLeadsToTheLineUp() {
        AppRunner app = new AppRunner();
        app.server().state().onFranchiseSelected(user -> com.fennenex.stubserver.TeamState.setButton(user, "equipo", "mejorar_jugador", true));
        app.launchSignedUp("Coach Ann", "2");
        try {
            app.tab(2);
            app.tap("team_improve_player");
            app.tap("item_mejorar_jugador_iv_sincargar_addplayer");
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.view("player_selector_pager");
            pages:
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                app.settle();
                java.util.List<android.widget.GridView> grids = new java.util.ArrayList<>();
                grids(pager, grids);
                for (android.widget.GridView grid : grids)
                    for (int i = grid.getFirstVisiblePosition(); i <= grid.getLastVisiblePosition(); i++)
                        if (((com.fennenex.data.Jugador) grid.getItemAtPosition(i)).isConvocado()) {
                            grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
                            app.settle();
                            break pages;
                        }
            }
            assertTrue(app.texts().toString(), app.texts().contains(Lang.get(R.string.alerts_busyPlayer)));
            app.tap("inc_alerta_tv_aceptar");
            assertEquals("LineUpFragment", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * Home asks for the notifications permission once when it opens; denied, it asks again the next time
     * Home opens; granted, it asks no more.
     */
    @Test
    public void homeAsksForTheNotificationsPermissionUntilGranted() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            org.robolectric.shadows.ShadowActivity activity = org.robolectric.Shadows.shadowOf(app.activity());
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
            assertEquals(java.util.Arrays.asList(android.Manifest.permission.POST_NOTIFICATIONS), java.util.Arrays.asList(asked.requestedPermissions));

            app.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            app.settle();
            assertEquals("Home", app.topFragment());
            app.tab(2);
            app.tab(0);
            assertEquals("Home", app.topFragment());
            org.robolectric.shadows.ShadowActivity.PermissionsRequest again = activity.getLastRequestedPermission();
            assertTrue(again != asked);

            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
            app.activity().onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                    new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
            app.tab(2);
            app.tab(0);
            assertEquals("Home", app.topFragment());
            assertTrue(activity.getLastRequestedPermission() == again);
        } finally {
            app.close();
        }
    }

    private static void grids(View v, java.util.List<android.widget.GridView> out) {
        if (v instanceof android.widget.GridView) out.add((android.widget.GridView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) grids(((ViewGroup) v).getChildAt(i), out);
    }
}
