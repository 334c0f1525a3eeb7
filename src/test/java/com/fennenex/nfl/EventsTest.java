package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennenex.stubserver.EventsEndpoints;
import com.fennenex.stubserver.GameState;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class EventsTest {

    /** Starts the app for a user of the given level with some daily-event tickets; lands on Home. */
    private static AppRunner launch(int nivel, int tickets) {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState state = app.server().state();
        GameState.User user = state.createUser(deviceuid, "Coach Ann", "us", "en", "2");
        state.setUserField(user, "nivel", nivel);
        state.setUserField(user, "daily_tickets", tickets);
        return app.launch();
    }

    /** As openDashboard, for a user signed up for the event with the given cups, with 7 gold jerseys (currency 1). */
    private static AppRunner launchWith(int nivel, int tickets, int eventId, int cups) {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState state = app.server().state();
        GameState.User user = state.createUser(deviceuid, "Coach Ann", "us", "en", "2");
        state.setUserField(user, "nivel", nivel);
        state.setUserField(user, "daily_tickets", tickets);
        EventsEndpoints.of(state).signUp(user, eventId);
        EventsEndpoints.of(state).setTrophies(user, eventId, cups);
        EventsEndpoints.of(state).addCurrency(user, 1, 7);
        app.launch();
        tapHomeEvent(app);
        return app;
    }

    /** Home -> the event button -> the dashboard (level 6: events unlocked). */
    private static AppRunner openDashboard(int tickets) {
        AppRunner app = launch(6, tickets);
        tapHomeEvent(app);
        return app;
    }

    /** Home's event button turns to its next event every 3 s of real time: taps it once it shows Veterans Clash. */
    private static void tapHomeEvent(AppRunner app) {
        for (int i = 0; i < 60 && !app.texts().contains("Veterans Clash"); i++) app.settle();
        app.tapText("Veterans Clash");
    }

    /** A tap on the card of the event of that name in the dashboard. */
    private static void tapEventCard(AppRunner app, String name) {
        rowButton(app, name, R.id.event_item_tv_title, R.id.event_item_border).performClick();
        app.settle();
    }

    /** In a list, the button (id buttonId) of the row whose text view textId shows that text. */
    private static android.view.View rowButton(AppRunner app, String text, int textId, int buttonId) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        app.activity().getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found)
            if (v.getId() == textId) return ((android.view.View) v.getParent()).findViewById(buttonId);
        throw new IllegalArgumentException("no row " + text);
    }

    /** Lets the app run until the fragment of that name is on top (at most 10 s); the fragment on top. */
    private static String awaitTop(AppRunner app, String name) {
        long end = System.currentTimeMillis() + 10000;
        while (!name.equals(app.topFragment()) && System.currentTimeMillis() < end) app.settle();
        return app.topFragment();
    }

    /** In the event details, a tap on the game mode of that index (in the event's order). */
    private static void tapGame(AppRunner app, int index) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        collect(app.activity().getWindow().getDecorView(), R.id.event_game_item_v_button, found);
        found.get(index).performClick();
        app.settle();
    }

    private static void collect(android.view.View v, int id, java.util.List<android.view.View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }

    private static EventsEndpoints events(AppRunner app) {
        return EventsEndpoints.of(app.server().state());
    }

    private static GameState.User user(AppRunner app) {
        return app.server().state().userByDevice(com.fennenex.data.Config.deviceuid);
    }

    private static int usuarioInt(AppRunner app, String field) {
        return app.server().state().usuario(user(app)).get(field).getAsInt();
    }

    /** Home's event button shows one item per macro event; a tap opens that macro's events dashboard. */
    @Test
    public void eventButtonOpensTheDashboard() throws Exception {
        AppRunner app = launch(6, 0);
        try {
            tapHomeEvent(app);
            assertEquals("EventsDashboardFragment", app.topFragment());
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("Rookie Rumble", "Veterans Clash", "Championship Night", "Kick-off quiz", "Two-minute drill")));
        } finally {
            app.close();
        }
    }

    /** Signing up for a running event pays its tickets on the server and opens the event's details. */
    @Test
    public void signingUpPaysTheTicketsAndOpensTheDetails() {
        AppRunner app = openDashboard(2);
        try {
            tapEventCard(app, "Rookie Rumble");
            assertEquals("EventInscriptionFragment", app.topFragment());
            app.tap("event_inscription_iv_inscription_button");
            assertEquals("EventDetailsFragment", awaitTop(app, "EventDetailsFragment"));
            assertEquals(1, usuarioInt(app, "daily_tickets"));
        } finally {
            app.close();
        }
    }

    /**
     * The details of a signed-up event show its games and cups; with the cups bar full, a tap on it
     * gives the user one of the event's cup players (it joins the squad) and spends the cups.
     */
    @Test
    public void fullCupsBarGivesAPlayer() {
        AppRunner app = launchWith(6, 0, 71, 10);
        try {
            tapEventCard(app, "Rookie Rumble");
            assertEquals("EventDetailsFragment", awaitTop(app, "EventDetailsFragment"));
            assertEquals(3, java.util.Collections.frequency(app.texts(), "+0.00 PL"));
            assertTrue(app.texts().contains(com.fennenex.data.Lang.get("events", "collect_player_with_cups")));
            app.tap("cupsbarview_v_button");
            assertEquals(0, events(app).event(user(app), 71).get("trophies").getAsInt());
            assertTrue(app.server().state().usuario(user(app)).getAsJsonArray("plantilla").toString().contains("\"Reyes\""));
            assertEquals("RenewalShowFragment", awaitTop(app, "RenewalShowFragment"));
        } finally {
            app.close();
        }
    }

    /** Event prizes: a prize player whose costs the user has is exchanged for the event currency. */
    @Test
    public void prizePlayerIsExchangedForEventCurrency() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("rewardeventbutton_v_button");
            assertEquals("EventPrizesFragment", awaitTop(app, "EventPrizesFragment"));
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("M. Hale", "D. Carver", "R. Okafor")));
            // D. Carver also costs a silver jersey, which the user lacks: the app keeps his button off.
            assertTrue(!rowButton(app, "D. Carver", R.id.item_events_player_exchange_tv_name, R.id.item_events_player_exchange_v_exchange_button).isEnabled());
            rowButton(app, "M. Hale", R.id.item_events_player_exchange_tv_name, R.id.item_events_player_exchange_v_exchange_button).performClick();
            app.settle();
            assertEquals(2, events(app).currencyAmount(user(app), 1));
            assertTrue(app.server().state().usuario(user(app)).getAsJsonArray("plantilla").toString().contains("\"Hale\""));
            assertEquals("RenewalShowFragment", awaitTop(app, "RenewalShowFragment"));
        } finally {
            app.close();
        }
    }

    /** Event prizes: a tap on a prize player opens his card with his details (position, height) and his last games' figures. */
    @Test
    public void prizePlayerCardShowsHisLastGames() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("rewardeventbutton_v_button");
            awaitTop(app, "EventPrizesFragment");
            rowButton(app, "M. Hale", R.id.item_events_player_exchange_tv_name, R.id.item_events_player_exchange_playerview).performClick();
            assertEquals("PlayerProfile", awaitTop(app, "PlayerProfile"));
            app.settle();
            assertTrue(app.texts().contains(com.fennenex.data.Lang.get("ficha_jugador", "ultimos_partidos_nba")));
            assertEquals("Quarterbacks - QB", ((android.widget.TextView) app.view("inc_ficha_jugador_tv_posicion")).getText().toString());
            assertTrue(((android.widget.TextView) app.view("inc_ficha_jugador_tv_height")).getText().toString().startsWith("6' 3''"));
        } finally {
            app.close();
        }
    }

    /** A bought prize player joins the roster as its players do: the best line-up takes him (his value) and is saved. */
    @Test
    public void boughtPrizePlayerIsLinedUpInTheTeam() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("rewardeventbutton_v_button");
            awaitTop(app, "EventPrizesFragment");
            rowButton(app, "M. Hale", R.id.item_events_player_exchange_tv_name, R.id.item_events_player_exchange_v_exchange_button).performClick();
            app.settle();
            app.tab(2);
            app.tap("team_lineup");
            app.tap("cabecera_02_rl_alineacion_recomendada");
            app.tap("inc_alerta_alineacion_recomendada_tv_guardar");
            app.tap("lineup_astvp_save");
            assertTrue(app.texts().contains(com.fennenex.data.Lang.get("alerts", "lineupSavedOk")));
            for (com.google.gson.JsonElement p : app.server().state().usuario(user(app)).getAsJsonArray("plantilla"))
                if (p.getAsJsonObject().get("id").getAsInt() == 9701) assertEquals(1, p.getAsJsonObject().get("convocado").getAsInt());
        } finally {
            app.close();
        }
    }

    /** The event lineup shows each event player's value. */
    @Test
    public void eventLineupShowsTheEventPlayersValues() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("lineup_button_v_lineup");
            assertEquals("EventLineUpFragment", awaitTop(app, "EventLineUpFragment"));
            android.view.View value = rowButton(app, "T. Brooks", R.id.item_player_event_lineup_tv_name, R.id.item_player_event_lineup_tv_playervalue);
            assertEquals("60", ((android.widget.TextView) value).getText().toString());
        } finally {
            app.close();
        }
    }

    /**
     * Without the tickets an event costs, signing up opens the tickets shop instead (the app's check);
     * a pack bought there is paid in coins and adds the tickets on the server.
     */
    @Test
    public void noTicketsOpensTheTicketShopWhichSellsThem() {
        AppRunner app = openDashboard(0);
        try {
            tapEventCard(app, "Rookie Rumble");
            app.tap("event_inscription_iv_inscription_button");
            assertEquals("BuyEventCurrenciesFragment", awaitTop(app, "BuyEventCurrenciesFragment"));
            assertEquals(0, usuarioInt(app, "daily_tickets"));
            app.tap("buy_button_v_recovery");
            assertEquals(5, usuarioInt(app, "daily_tickets"));
            assertEquals(10, usuarioInt(app, "escudos"));
        } finally {
            app.close();
        }
    }

    /**
     * An event whose restrictions the squad misses (three quarterbacks; the starting roster has two) offers its loan pack at sign-up;
     * buying it pays the pack in coins and the tickets, adds the loan players and signs up.
     */
    @Test
    public void missingPositionsAreFilledByTheLoanPack() {
        AppRunner app = openDashboard(5);
        try {
            tapEventCard(app, "Veterans Clash");
            app.tap("event_inscription_iv_inscription_button");
            assertEquals("EventLoansFragment", awaitTop(app, "EventLoansFragment"));
            app.tap("event_loans_v_negotiate");
            assertEquals("EventDetailsFragment", awaitTop(app, "EventDetailsFragment"));
            assertEquals(2, usuarioInt(app, "daily_tickets"));
            assertEquals(8, usuarioInt(app, "escudos"));
            assertEquals(2, events(app).event(user(app), 72).getAsJsonArray("event_players").size());
        } finally {
            app.close();
        }
    }

    /** The details' rules button shows the event's rules; continue closes them. */
    @Test
    public void rulesPopupShowsTheEventsRules() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("lineup_button_v_rules");
            assertEquals("EventRulesFragment", awaitTop(app, "EventRulesFragment"));
            assertTrue(app.texts().contains("Line up five players. Every win gives cups; fill the cups bar to win a player."));
            app.tap("event_rules_v_continue_button");
            assertEquals("EventDetailsFragment", awaitTop(app, "EventDetailsFragment"));
        } finally {
            app.close();
        }
    }

    /** A daily event of the dashboard opens its web page, told which daily event and which user it is for. */
    @Test
    public void dailyEventOpensItsWebPage() {
        AppRunner app = openDashboard(0);
        try {
            app.tapText("Kick-off quiz");
            assertEquals("DailyEventViewerFragment", awaitTop(app, "DailyEventViewerFragment"));
            String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) app.view("daily_event_viewer_webview")).getLastLoadedUrl();
            assertTrue(url, url.startsWith(app.server().baseUrl() + "/events/daily/1?ticket=" + user(app).ticket));
            assertTrue(url, url.contains("&dailyId=1&"));
        } finally {
            app.close();
        }
    }

    /** In the event lineup a tap on an event player lines him up; leaving the screen saves the lineup on the server. */
    @Test
    public void eventLineupIsSavedOnLeaving() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("lineup_button_v_lineup");
            assertEquals("EventLineUpFragment", awaitTop(app, "EventLineUpFragment"));
            rowButton(app, "T. Brooks", R.id.item_player_event_lineup_tv_name, R.id.item_player_event_lineup_v_item_click).performClick();
            app.settle();
            // Back (a first back closes an alert that Home's other calls may have left on top).
            for (int i = 0; i < 3 && "EventLineUpFragment".equals(app.topFragment()); i++) {
                app.activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                app.activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                app.settle();
            }
            assertEquals("[97101]", events(app).event(user(app), 71).get("lineup_players").toString());
        } finally {
            app.close();
        }
    }

    /** A card of the event players freed by a lined-up player shows only Empty; a touch on it lines no one up. */
    @Test
    public void freedEventPlayerCardShowsOnlyEmpty() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("lineup_button_v_lineup");
            awaitTop(app, "EventLineUpFragment");
            for (String name : new String[] {"E. Novak", "T. Brooks", "S. Ortiz"}) {
                rowButton(app, name, R.id.item_player_event_lineup_tv_name, R.id.item_player_event_lineup_v_item_click).performClick();
                app.settle();
            }
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.view("event_lineup_recyclerview_event_players");
            android.view.View click = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_player_event_lineup_v_item_click);
            android.view.ViewGroup card = (android.view.ViewGroup) click.getParent();
            float x = click.getLeft() + click.getWidth() / 2f, y = click.getTop() + click.getHeight() / 2f;
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            app.settle();
            // A. Grant shows once, on his own card: not on the freed cards, not lined up.
            assertEquals(1, java.util.Collections.frequency(app.texts(), "A. Grant"));
        } finally {
            app.close();
        }
    }

    /** A finished sprint round the user took part in pays the prize of his rank category once collected. */
    @Test
    public void finishedSprintRoundPaysItsPrize() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            events(app).setSprintPoints(user(app), 705, 50);
            int escudos = usuarioInt(app, "escudos"), presupuesto = usuarioInt(app, "presupuesto");
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            tapGame(app, 2);
            assertEquals("RoadToRingFragment", awaitTop(app, "RoadToRingFragment"));
            app.tap("item_road_ring_round_tv_collect_prize");
            assertTrue(app.texts().contains("- " + com.fennenex.data.Lang.get("road_ring", "has_conseguido") + " -"));
            assertEquals(escudos + 20, usuarioInt(app, "escudos"));
            assertEquals(presupuesto + 50000, usuarioInt(app, "presupuesto"));
        } finally {
            app.close();
        }
    }

    /**
     * An open sprint round signs the user up on play and lists its rivals; a match against one scores the
     * round's points, and back in the list that rival has no challenge left.
     */
    @Test
    public void sprintMatchAgainstARivalScoresPoints() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            events(app).setLineup(user(app), 71, 3, 97101, 97102);
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            tapGame(app, 0);
            assertEquals("RoadToRingFragment", awaitTop(app, "RoadToRingFragment"));
            app.tap("item_road_ring_round_tv_jugar");
            assertEquals("RoadToRingRivalsFragment", awaitTop(app, "RoadToRingRivalsFragment"));
            assertEquals(0, events(app).sprintPoints(user(app), 701));
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("Dune Riders", "Iron Bulls")));
            assertTrue(rowButton(app, "Dune Riders", R.id.item_road_ring_rival_tv_nombre_usuario, R.id.item_road_ring_rival_tv_play).isShown());
            app.tap("item_road_ring_rival_iv_play");
            assertEquals("MatchDetails", awaitTop(app, "MatchDetails"));
            assertEquals(5, events(app).sprintPoints(user(app), 701));
            assertTrue(app.texts().contains("PL 59.00")); // the event lineup's power, as the score reckons it
            app.back();
            assertEquals("RoadToRingRivalsFragment", awaitTop(app, "RoadToRingRivalsFragment"));
            assertFalse(rowButton(app, "Dune Riders", R.id.item_road_ring_rival_tv_nombre_usuario, R.id.item_road_ring_rival_tv_play).isShown());
            assertTrue(rowButton(app, "Iron Bulls", R.id.item_road_ring_rival_tv_nombre_usuario, R.id.item_road_ring_rival_tv_play).isShown());
        } finally {
            app.close();
        }
    }

    /** The prize of a sprint round of an event that has ended is handed over when the dashboard opens. */
    @Test
    public void endedEventsSprintPrizeShowsOnTheDashboard() {
        AppRunner app = launch(6, 0);
        try {
            events(app).setSprintPoints(user(app), 704, 20);
            int escudos = usuarioInt(app, "escudos");
            tapHomeEvent(app);
            assertEquals("RoadToRingPrizeFragment", awaitTop(app, "RoadToRingPrizeFragment"));
            assertEquals(escudos + 10, usuarioInt(app, "escudos"));
            app.tap("road_ring_recoger_premio_tv_aceptar");
            assertEquals("EventsDashboardFragment", awaitTop(app, "EventsDashboardFragment"));
        } finally {
            app.close();
        }
    }

    /** A game with a lined-up player who has no uses left offers to recover him; recovering pays coins for the uses he lacks. */
    @Test
    public void tiredPlayerIsRecoveredForCoins() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            events(app).setLineup(user(app), 71, 0, 97101);
            int escudos = usuarioInt(app, "escudos");
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            tapGame(app, 0);
            assertEquals("TiredPlayerFragment", awaitTop(app, "TiredPlayerFragment"));
            app.tap("tired_player_v_recovery");
            assertEquals(3, events(app).usesLeft(user(app), 71, 97101));
            assertEquals(escudos - 3, usuarioInt(app, "escudos"));
            assertEquals("EventDetailsFragment", awaitTop(app, "EventDetailsFragment"));
        } finally {
            app.close();
        }
    }

    /** The end prizes of an ended event the user took part in are shown (and paid) when the dashboard opens. */
    @Test
    public void endedEventsPrizesShowOnTheDashboard() {
        AppRunner app = launch(6, 0);
        try {
            events(app).signUp(user(app), 74);
            int escudos = usuarioInt(app, "escudos");
            tapHomeEvent(app);
            assertEquals("NextEventPrizesFragment", awaitTop(app, "NextEventPrizesFragment"));
            assertEquals(escudos + 8, usuarioInt(app, "escudos"));
            assertEquals(5, events(app).currencyAmount(user(app), 1));
            app.tap("next_event_prizes_v_continue_button");
            assertEquals("EventsDashboardFragment", awaitTop(app, "EventsDashboardFragment"));
        } finally {
            app.close();
        }
    }

    /** Leftover currencies of an ended macro are exchanged for its gifts (from the prizes the dashboard opens with). */
    @Test
    public void leftoverCurrenciesAreExchangedForGifts() {
        AppRunner app = launch(6, 0);
        try {
            events(app).addCurrency(user(app), 21, 6);
            int escudos = usuarioInt(app, "escudos");
            tapHomeEvent(app);
            assertEquals("EventPrizesFragment", awaitTop(app, "EventPrizesFragment"));
            app.tap("event_prizes_v_exchange_button");
            assertEquals("EventPrizesExchangerFragment", awaitTop(app, "EventPrizesExchangerFragment"));
            app.tap("event_prizes_exchanger_v_exchange_button");
            assertEquals(escudos + 12, usuarioInt(app, "escudos"));
            assertEquals(0, events(app).currencyAmount(user(app), 21));
        } finally {
            app.close();
        }
    }

    /**
     * A sprint win that fills the cups bar tells so once, and the tired lineup's recovery is
     * scheduled as a local notification (16#1).
     */
    @Test
    public void sprintWinSchedulesTheRecoveryNotificationAndTellsOfFullCups() throws Exception {
        AppRunner app = launchWith(6, 0, 71, 8);
        try {
            events(app).setLineup(user(app), 71, 3, 97101, 97102);
            events(app).setSprintPoints(user(app), 701, 0);
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            tapGame(app, 0);
            awaitTop(app, "RoadToRingFragment");
            app.tap("item_road_ring_round_tv_jugar");
            awaitTop(app, "RoadToRingRivalsFragment");
            ((android.widget.ListView) app.view("road_ring_rivals_lv")).setSelection(2); // the list shows two rows at a time
            app.settle();
            rowButton(app, "Coast Kings", R.id.item_road_ring_rival_tv_nombre_usuario, R.id.item_road_ring_rival_iv_play).performClick();
            app.settle();
            assertEquals(10, events(app).event(user(app), 71).get("trophies").getAsInt());
            assertEquals(com.fennenex.data.Lang.get("events", "cup_bar_completed"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            java.util.List<androidx.work.WorkInfo> infos = androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("16#1").get();
            assertEquals(androidx.work.WorkInfo.State.ENQUEUED, infos.get(0).getState());
        } finally {
            app.close();
        }
    }

    /** With the cups bar still filling, a tap on it shows the odds of the cup player's categories. */
    @Test
    public void cupsBarInProgressShowsTheCupRewardOdds() {
        AppRunner app = launchWith(6, 0, 71, 4);
        try {
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            app.tap("cupsbarview_v_button");
            assertEquals("CupsRewardsFragment", awaitTop(app, "CupsRewardsFragment"));
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("60%", "30%", "10%")));
        } finally {
            app.close();
        }
    }

    /**
     * Closing a played daily event's page offers to repeat it (or double its reward) by video;
     * with no video to show (no fill) the offer stays and nothing is collected.
     */
    @Test
    public void playedDailyEventOffersARepeatByVideo() {
        AppRunner app = openDashboard(0);
        try {
            app.tapText("Kick-off quiz");
            awaitTop(app, "DailyEventViewerFragment");
            events(app).playDailyEvent(user(app), 1);
            app.tap("daily_event_viewer_iv_close");
            assertEquals("DailyEventRewardSelectorFragment", awaitTop(app, "DailyEventRewardSelectorFragment"));
            app.tap("daily_event_reward_selector_v_repeat_button");
            assertEquals("DailyEventRewardSelectorFragment", app.topFragment());
            assertTrue(app.texts().contains(com.fennenex.data.Lang.get("daily_event_reward", "try_again")));
        } finally {
            app.close();
        }
    }

    /** The events header strip of the dashboard shows the user's tickets and currencies; its tickets button opens the tickets shop. */
    @Test
    public void eventsHeaderStripShowsTicketsAndOpensTheirShop() {
        AppRunner app = launch(6, 2);
        try {
            events(app).addCurrency(user(app), 1, 7);
            tapHomeEvent(app);
            awaitTop(app, "EventsDashboardFragment");
            android.view.View strip = app.view("header_02_events_header");
            assertEquals("2", ((android.widget.TextView) strip.findViewById(R.id.header_02_event_trophy).findViewById(R.id.header_event_button_tv_value)).getText().toString());
            assertEquals("7", ((android.widget.TextView) strip.findViewById(R.id.header_02_event_currency_1).findViewById(R.id.header_event_button_tv_value)).getText().toString());
            app.tap("header_02_event_trophy");
            assertEquals("BuyEventCurrenciesFragment", awaitTop(app, "BuyEventCurrenciesFragment"));
        } finally {
            app.close();
        }
    }

    /** The event's tournaments game opens its map; in a tournament, playing the day plays the user's match, which uses the lined-up players. */
    @Test
    public void eventTournamentDayIsPlayed() {
        AppRunner app = launchWith(6, 0, 71, 0);
        try {
            events(app).setLineup(user(app), 71, 3, 97101, 97102);
            tapEventCard(app, "Rookie Rumble");
            awaitTop(app, "EventDetailsFragment");
            tapGame(app, 1);
            assertEquals("TournamentMapFragment", awaitTop(app, "TournamentMapFragment"));
            app.tap("trophy");
            assertEquals("TournamentEntranceFragment", awaitTop(app, "TournamentEntranceFragment"));
            app.tap("tournament_entrance_tv_enter");
            assertEquals("TournamentInsideFragment", awaitTop(app, "TournamentInsideFragment"));
            assertEquals(1, events(app).tournamentDay(user(app), 7021));
            app.tap("torneos_inside_ll_jugar_jornada");
            app.settle();
            assertEquals(2, events(app).tournamentDay(user(app), 7021));
            assertEquals(2, events(app).usesLeft(user(app), 71, 97101));
            assertTrue(app.texts().contains(com.fennenex.data.Lang.get("torneos", "jugar_tu_partido")));
            app.tap("torneos_inside_tv_jugar_partido");
            assertEquals("MatchDetails", awaitTop(app, "MatchDetails"));
            assertTrue(app.texts().contains("PL 59.00")); // the event lineup's power (60 and 58), not the roster's
        } finally {
            app.close();
        }
    }
}
