package com.fennenex.nfl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as Android would and performs the steps of -Dsteps, separated by
 * ";": "tap:ID" taps the view with that id name ("tap:ID:N" the N-th shown one, from 1), "type:ID=TEXT" types TEXT
 * into it, "tab:N" taps the tab bar's tab N (0 Home .. 5 More), "text:TEXT" taps the shown view with that text
 * (waiting until it shows),
 * "swipe:ID" swipes the list with that id on by one length, "back" presses the back key and "wait:MS" lets that
 * much time pass, on the device's clock and on the wall clock that the server and WorkManager's alarms read. After the start and after each step it prints the activity, the top fragment and the texts on screen, and writes target/screens/NN.png.
 * Not a test: surefire runs it only when named with -Dtest=StartDriver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    @Test
    public void run() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // -Dplayer=returning: the device's account is the stand-in's returning player (Login's signed-in path).
        AppRunner app = "returning".equals(System.getProperty("player")) ? new AppRunner().launchReturning() : new AppRunner().launch();
        try {
            report(app, "start", new File(dir, "00.png"));
            String steps = System.getProperty("steps", "");
            int n = 0;
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                if (step.startsWith("tap:")) {
                    String[] id = step.substring(4).split(":", 2);
                    if (id.length > 1) app.tap(id[0], Integer.parseInt(id[1]));
                    else app.tap(id[0]);
                } else if (step.startsWith("tab:")) {
                    app.tab(Integer.parseInt(step.substring(4)));
                } else if (step.startsWith("text:")) {
                    // As a user waits for a turning view (Home's event button) to show that text: up to 20 s.
                    for (int i = 0; i < 50 && !app.texts().contains(step.substring(5)); i++) app.settle();
                    app.tapText(step.substring(5));
                } else if (step.startsWith("swipe:")) {
                    app.swipe(step.substring(6));
                } else if (step.equals("back")) {
                    app.back();
                } else if (step.startsWith("wait:")) {
                    waitFor(app, Long.parseLong(step.substring(5)));
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    app.type(kv[0], kv.length > 1 ? kv[1] : "");
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                report(app, step, new File(dir, String.format("%02d.png", ++n)));
            }
        } finally {
            app.close();
        }
    }

    /** Moves the device's clock a second at a time and waits until the wall clock has moved as far. */
    private static void waitFor(AppRunner app, long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (long passed = 0; passed < millis; ) {
            long step = Math.min(1000, millis - passed);
            app.passTime(step);
            passed += step;
            Thread.sleep(Math.max(0, start + passed - System.currentTimeMillis()));
        }
    }

    private static void report(AppRunner app, String step, File png) throws Exception {
        app.screenshot(png);
        System.out.println("== " + step);
        System.out.println("activity: " + app.activity().getClass().getName());
        System.out.println("fragment: " + app.topFragment());
        System.out.println("texts: " + String.join(" | ", app.texts()));
        System.out.println("screen: " + png.getPath());
    }
}
