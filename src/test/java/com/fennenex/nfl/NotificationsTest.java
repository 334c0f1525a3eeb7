/*
 * Drives the running app under Robolectric to check how it handles push messages, scheduled
 * reminders, the image cache and alarms. Each test either feeds a data map straight into a newly
 * created FCMMessageService, or seeds the test server's user before launch. It then checks the
 * visible texts, the top fragment, WorkManager's unique work, or the shadowed notification and
 * activity managers. All tests but the closed-app one launch through AppRunner and close it in a
 * finally block, so each starts from a new app. One test also calls AlarmController from three
 * threads at once and gathers any throwable they raise.
 */
package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

@RunWith(AppTestRunner.class)
public class NotificationsTest {

    /**
     * Creates a new service object on every call, so no service instance carries state from an
     * earlier push. The data map is wrapped in a RemoteMessage and handed to onMessageReceived
     * directly on the calling thread.
     */
    private static void push(Map<String, String> data) {
        FCMMessageService service = Robolectric.buildService(FCMMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, null));
    }

    /** A push while the app runs comes as an alert with its text; one for city jobs leads to the jobs screen. */
    @Test
    public void aPushWhileRunningShowsItsAlertAndRoutesByAction() {
        // The app is signed up and running before the push. Per this test's own description, a
        // running app is what leads to an in-app alert instead of a system notification.
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Training camp");
            data.put("message", "Your players are back from camp.");
            push(data);
            // Waits on the runner until the alert the push raised is in the view tree, then reads
            // its text.
            app.settle();
            assertTrue(app.texts().contains("Your players are back from camp."));
            // Accepting dismisses the alert. The false check shows that this first push, which has
            // no accion key, leaves no copy of its message on screen.
            app.tap("inc_alerta_tv_aceptar");
            assertFalse(app.texts().contains("Your players are back from camp."));

            // The same map is reused with accion set to JOBS and a new message, so only the
            // routing key changes. Accepting this second alert must end on JobsMain.
            data.put("accion", "JOBS");
            data.put("message", "A city job is done.");
            push(data);
            app.settle();
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(JobsMain.class.getSimpleName(), app.topFragment());
        } finally {
            app.close();
        }
    }

    /** The login schedules the three absence reminders; the first fires as an alert once its
     * time has come. */
    @Test
    public void absenceRemindersAreScheduledAndFire() throws Exception {
        AppRunner app = new AppRunner();
        // The server user is created for this device's id before launch, so the launch logs in as
        // that user instead of signing up.
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        // Gives the server user a time_to_enter1 of 20. The wait loop below expects the first
        // reminder about 20 s after the last reply.
        app.server().state().setUserField(user, "time_to_enter1", 20);
        app.launch();
        try {
            WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
            // Both unique-work names must already be queued after login. Only the first WorkInfo
            // of each list is checked, so a missing entry fails with an index error, not an
            // assertion.
            for (String tag : new String[]{"5#2", "5#3"}) {
                List<WorkInfo> infos = work.getWorkInfosForUniqueWork(tag).get();
                assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
            }
            // WorkManager reads the wall clock: the reminder is due 20 s after the last reply.
            String reminder = Lang.get("notif_push", "dias_sin_entrar_1");
            // Polls for up to 40 s of real time, twice the 20 s delay, because WorkManager uses
            // the wall clock. Each pass sleeps 500 ms and advances the app's clock 1000 ms. The
            // loop stops as soon as the reminder text shows; if 40 s pass first, the assertion
            // after it fails.
            for (long end = System.currentTimeMillis() + 40000; !app.texts().contains(reminder) && System.currentTimeMillis() < end; ) {
                Thread.sleep(500);
                app.passTime(1000);
            }
            assertTrue(app.texts().contains(Lang.get("notif_push", "dias_sin_entrar_1")));
        } finally {
            app.close();
        }
    }

    /** Login hands the image listing to the cache service, which fetches the changed images and keeps the listing's date. */
    @Test
    public void theImageCacheFetchesTheChangedImages() throws Exception {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            // The listing date is written to the default shared preferences after login without
            // the test waiting on it. So the preference is polled every 100 ms for up to 10 s and
            // then compared, instead of being read once.
            android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            for (long end = System.currentTimeMillis() + 10000; prefs.getString("updatesImagenes", "").isEmpty() && System.currentTimeMillis() < end; )
                Thread.sleep(100);
            assertEquals("1766000000", prefs.getString("updatesImagenes", ""));
            // The cached file is named by passing the image's full CDN url through
            // Md5FtbFileNameGenerator. The test rebuilds that url from the CDN base, the img_cab
            // string and the banner suffix, then expects a non-empty file of that name.
            String url = Config.config_cdn_base_url + app.activity().getString(R.string.img_cab) + ".home_banner.png";
            assertTrue(new java.io.File(Config.ruta_images_cache, new com.fennenex.lib.utils.Md5FtbFileNameGenerator().generate(url)).length() > 0);
        } finally {
            app.close();
        }
    }

    /** With the app not running, a push is a system notification with its ticker that opens Launcher. */
    @Test
    public void aPushWhileClosedIsASystemNotificationThatOpensLauncher() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // An empty running-process list makes the app look closed, so the push must take the
        // system-notification path.
        shadowOf((android.app.ActivityManager) application.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(new java.util.ArrayList<>());
        Map<String, String> data = new HashMap<>();
        data.put("ticker", "Auction over");
        data.put("message", "You won the auction.");
        push(data);
        // Takes the first posted notification; the push's ticker value must appear as its title.
        android.app.Notification notification = shadowOf((android.app.NotificationManager) application.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Auction over", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        // Firing the content intent must start Launcher, read back from the shadow application's
        // queue of started activities.
        notification.contentIntent.send();
        assertEquals(Launcher.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    /** A won auction's push shows the player; closing it asks once for a rating, and "No" is not asked again. */
    @Test
    public void aWonAuctionAsksForARatingUntilRefused() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            Map<String, String> data = new HashMap<>();
            data.put("accion", "SUBASTA");
            data.put("estado", "OK");
            data.put("cantidad", "1500");
            data.put("manager", "Coach Bob");
            // The won player travels as a JSON string inside the string map; its nombre is the
            // text the alert must show.
            data.put("jugador3", "{\"id\":7,\"nombre\":\"J. Smith\",\"id_equipo_real\":2}");
            push(data);
            app.settle();
            assertTrue(app.texts().contains("J. Smith"));
            // Cancelling the auction alert is what brings up the rating dialog.
            app.tap("inc_alerta_subastas_tv_cancelar");
            android.app.AlertDialog rate = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(rate.isShowing());
            // The negative button is the refusal that must stop later rating requests.
            rate.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
            app.settle();

            push(data);
            app.settle();
            app.tap("inc_alerta_subastas_tv_cancelar");
            // A new rating dialog would be a different object, so finding the same latest dialog
            // proves none was shown after the second push.
            assertEquals(rate, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            app.close();
        }
    }

    /** Switching the improvement notifications off in Settings cancels the training's queued alarm. */
    @Test
    public void theImproveSwitchCancelsTheQueuedTrainingAlarm() throws Exception {
        AppRunner app = new AppRunner();
        GameState.User user = app.server().state().createUser(com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()), "Coach Ann", "us", "en", "2");
        com.google.gson.JsonArray plantilla = app.server().state().usuario(user).getAsJsonArray("plantilla");
        com.google.gson.JsonObject player = plantilla.get(0).getAsJsonObject();
        // Marks the first roster player with convocado 3, an improving position and a 600
        // countdown, so that login queues this player's training alarm. setUserField then stores
        // the edited array on the server.
        player.addProperty("convocado", 3);
        player.addProperty("posicion_mejorando", 1);
        player.addProperty("countdown_mejora", 600);
        app.server().state().setUserField(user, "plantilla", plantilla);
        app.launch();
        try {
            // The alarm's unique-work name is "1#" followed by the player's id.
            String tag = "1#" + player.get("id").getAsInt();
            WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
            assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork(tag).get().get(0).getState());
            // Opens tab index 5, then the notifications panel of Settings, and flips the notif2
            // toggle.
            app.tab(5);
            app.tapText(Lang.get(R.string.settings_notifications));
            app.tap("settings_notifications_iv_arrow");
            app.tap("settings_notifications_tg_notif2");
            // The same unique work must now report CANCELLED, not merely be gone.
            assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork(tag).get().get(0).getState());
        } finally {
            app.close();
        }
    }

    /** The event dashboard's notification updates set alarms on the pool's threads while others are set; each save reads a whole record set. */
    @Test
    public void alarmsSetOnSeveralThreadsAreSavedWithoutAFault() throws Exception {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            app.tab(5);
            app.tapText(Lang.get(R.string.settings_notifications));
            app.tap("settings_notifications_iv_arrow");
            // The toggle is flipped first, as in the previous test, so the alarms below are set in
            // the state that switch leaves.
            app.tap("settings_notifications_tg_notif2");
            // Synchronized, because every worker thread may add to it.
            java.util.List<Throwable> faults = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
            Thread[] threads = new Thread[3];
            for (int t = 0; t < threads.length; t++) {
                final int thread = t;
                threads[t] = new Thread(() -> {
                    try {
                        for (int i = 0; i < 300; i++) {
                            // Each of the three threads sets 300 alarms, all due now, with names
                            // unique per thread and index. Their writes overlap on the one
                            // AlarmController instance.
                            com.fennenex.data.AlarmController.getInstance().setAlarm("1#" + thread + "_" + i, java.util.Calendar.getInstance(), "Training", "Done");
                        }
                    } catch (Throwable fault) {
                        // Throwable is caught because an error thrown inside a worker thread would
                        // end only that thread and leave the test passing.
                        faults.add(fault);
                    }
                });
                threads[t].start();
            }
            for (Thread thread : threads) thread.join();
            // Comparing with "[]" prints every recorded fault in the failure message.
            assertEquals("[]", faults.toString());
        } finally {
            app.close();
        }
    }

    /** An improve-player push carries the player's id as text; it opens that player's level-up. */
    @Test
    public void anImprovePushOpensThePlayersLevelUp() {
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        try {
            // Reads the first roster player of this device's server user; the push carries its id
            // as a string under id_jugador.
            com.google.gson.JsonObject player = app.server().state().usuario(app.server().state().userByDevice(Config.deviceuid))
                    .getAsJsonArray("plantilla").get(0).getAsJsonObject();
            Map<String, String> data = new HashMap<>();
            data.put("accion", "MEJORAR");
            data.put("id_jugador", player.get("id").getAsString());
            push(data);
            app.settle();
            assertEquals("PlayerLevelUpFragment", app.topFragment());
        } finally {
            app.close();
        }
    }
}
