package com.fennenex.nfl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennenex.stubserver.GameServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for the app under Robolectric: starts the game-server stand-in, starts Launcher,
 * starts each activity that the app asks for, and lets the main looper and the app's background threads run.
 */
public final class AppRunner {

    private final GameServerStub server;
    private ActivityController<? extends Activity> current;

    public AppRunner() {
        // Facebook's SDK (a served library) runs its Graph requests on its executor: under Robolectric
        // they are dropped, so nothing leaves this machine.
        com.facebook.FacebookSdk.setExecutor(command -> { });
        // Robolectric's media player plays only media it is told about: the app's raw sounds are ten-minute clips.
        // (Each time a looping player of Robolectric's wraps round, it schedules its next events twice over, so a
        // short looping clip soon floods the main looper.)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        server = GameServerStub.start();
        System.setProperty(GameServerStub.GAME_URL_PROPERTY, server.bootstrapUrl());
    }

    public GameServerStub server() {
        return server;
    }

    public Activity activity() {
        return current.get();
    }

    /** Starts Launcher and follows the app until it settles. */
    public AppRunner launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private AppRunner launch(Intent intent) {
        // Android names the app's process after its package (WorkManager runs its work only in that process).
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        org.robolectric.shadows.ShadowApplication.setProcessName(packageName);
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = packageName;
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.fennenex.nfl.androidx-startup");
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class, "com.fennenex.nfl.lifecycle-process");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        current = Robolectric.buildActivity(Launcher.class, intent).setup();
        settle();
        return this;
    }

    /**
     * Starts Launcher for a device whose user already has a franchise on the stand-in: Login finds the account
     * by the device and opens MainActivity on Home.
     */
    public AppRunner launchSignedUp(String nombre, String franchiseId) {
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        server.state().createUser(deviceuid, nombre, "us", "en", franchiseId);
        return launch();
    }

    /**
     * Starts Launcher for a device whose account is the stand-in's returning player (users.json "returning"):
     * Login finds it by the device and opens MainActivity.
     */
    public AppRunner launchReturning() {
        server.createReturningUser(com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()));
        return launch();
    }

    /** Runs the main looper, the background threads and the activity changes until nothing happens for a while. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            boolean due = !shadowOf(Looper.getMainLooper()).isIdle();
            // A pass that runs a minute of device time is an endless animation (the free agents' feed ticker),
            // not work still to do: it goes on in the next pass.
            boolean busy = (due && !runDueTasks(android.os.SystemClock.uptimeMillis() + 60000)) || server.busy(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && current != null) next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                start(next);
                busy = true;
            }
            if (busy) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            // An intent for another app (browser, store, settings): there is none here.
            System.out.println("not handled here: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (current != null && !current.get().isFinishing()) current.pause().stop();
            current = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system rebuilds the current activity and its fragments, as on a rotation. */
    public void recreate() {
        current.recreate();
        settle();
    }

    /** The view with that id name: of several, the first shown one that listens to clicks, else the first shown one. */
    public View view(String idName) {
        Activity a = activity();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) find(a.getWindow().getDecorView(), id, found);
        if (found.isEmpty()) throw new IllegalArgumentException("no view with id " + idName + " on " + a.getClass().getSimpleName());
        for (View v : found) if (v.hasOnClickListeners()) return v;
        return found.get(0);
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), id, out);
        }
    }

    /** A tap on a view that takes no clicks goes to its nearest clickable parent, as a touch does. */
    public void tap(String idName) {
        tap(view(idName));
    }

    /** A tap on the n-th shown view with that id name, counted from 1 (e.g. one row of a list). */
    public void tap(String idName, int n) {
        Activity a = activity();
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), a.getResources().getIdentifier(idName, "id", a.getPackageName()), found);
        if (found.size() < n) throw new IllegalArgumentException("no view " + n + " with id " + idName + " on " + a.getClass().getSimpleName());
        tap(found.get(n - 1));
    }

    /** A tap on the shown text view with that text (e.g. one row of a list). */
    public void tapText(String text) {
        List<View> found = new ArrayList<>();
        findText(activity().getWindow().getDecorView(), text, found);
        if (found.isEmpty()) throw new IllegalArgumentException("no text \"" + text + "\" on " + activity().getClass().getSimpleName());
        tap(found.get(0));
    }

    private static void findText(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findText(g.getChildAt(i), text, out);
        }
    }

    /** The touch goes to the nearest clickable view; a row of a list is an item click of its list. */
    private void tap(View v) {
        View touched = v;
        while (!v.isClickable() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = parent;
        }
        if (!v.isClickable()) {
            // Nothing under it takes clicks: the touch lands on its centre, on the view that lies on top of it.
            int[] at = new int[2];
            touched.getLocationInWindow(at);
            float x = at[0] + touched.getWidth() / 2f, y = at[1] + touched.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else {
            v.performClick();
        }
        settle();
    }

    /**
     * A tap on the tab bar's tab of that index (0 home, 1 transfers, 2 team, 3 franchise, 4 shop, 5 more): the
     * touch goes to the app's listener first, as on a device, and then, if not consumed, selects the tab.
     */
    public void tab(int index) {
        android.widget.TabHost host = activity().findViewById(android.R.id.tabhost);
        View tab = host.getTabWidget().getChildTabViewAt(index);
        long now = android.os.SystemClock.uptimeMillis();
        boolean consumed = tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        consumed |= tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        if (!consumed) tab.performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    /** The fragment on top: the last visible one that the activity's fragment manager holds. */
    public String topFragment() {
        if (!(activity() instanceof FragmentActivity)) return "";
        String top = "";
        for (Fragment f : ((FragmentActivity) activity()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) top = f.getClass().getSimpleName();
        }
        return top;
    }

    /** The texts that the visible TextViews show, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the screen into a PNG file. */
    public void screenshot(File file) throws IOException {
        View root = activity().getWindow().getDecorView();
        dropEndedExits(root);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The colour drawn on screen at (x, y) of the view with that id name, counted from its top-left corner. */
    public int drawnColour(String idName, int x, int y) {
        View v = view(idName), root = v.getRootView();
        dropEndedExits(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + x, at[1] + y);
    }

    /**
     * Robolectric ends a removed view's exit animation (a layer's fade-out) by clearing it, which leaves the view in its
     * parent's list of views still fading out, drawn for good; on a device the parent drops it when the fade ends.
     */
    private static void dropEndedExits(View v) {
        if (!(v instanceof ViewGroup)) return;
        ((ViewGroup) v).clearDisappearingChildren();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dropEndedExits(((ViewGroup) v).getChildAt(i));
    }

    /** A swipe across the shown list (or scroll view) with that id name: it moves on by one length of the list. */
    public void swipe(String idName) {
        View v = view(idName);
        if (v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) v.scrollBy(v.canScrollHorizontally(1) ? v.getWidth() : -v.getWidth(), 0);
        else v.scrollBy(0, v.canScrollVertically(1) ? v.getHeight() : -v.getHeight());
        settle();
    }

    /** Presses the device's back key. */
    public void back() {
        activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Starts Launcher as a tap on a link of the app's own scheme does: the link is the intent's data. */
    public AppRunner launch(android.net.Uri link) {
        return launch(new Intent(Intent.ACTION_VIEW, link));
    }

    /** Runs the main looper's tasks due in the given time, as that time passes on the device. */
    public void passTime(long millis) {
        long end = android.os.SystemClock.uptimeMillis() + millis;
        while (!runDueTasks(end)) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) break;
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(Math.max(1, next - android.os.SystemClock.uptimeMillis())));
        }
        long left = end - android.os.SystemClock.uptimeMillis();
        if (left > 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(left));
        settle();
    }

    /**
     * Runs the main looper's due tasks until none is due or the device clock passes the limit (true): each frame of
     * an animation moves the clock on (Robolectric's choreographer), so an endless one is always due.
     */
    private static boolean runDueTasks(long limit) {
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            if (android.os.SystemClock.uptimeMillis() > limit) return true;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return false;
    }

    public void close() {
        server.stop();
    }
}
