package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /** Home's event button shows one item per macro event; a tap opens that macro's events dashboard. */
    @Test
    public void eventButtonOpensTheDashboard() throws Exception {
        AppRunner app = launch(6, 0);
        try {
            app.tapText("Veterans Clash");
            System.out.println("TEXTS " + app.texts());
            assertEquals("EventsDashboardFragment", app.topFragment());
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("Rookie Rumble", "Veterans Clash", "Championship Night", "Kick-off quiz", "Two-minute drill")));
        } finally {
            app.close();
        }
    }
}
