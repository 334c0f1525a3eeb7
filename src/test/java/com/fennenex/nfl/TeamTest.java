package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TeamTest {

    /** A signed-up user on Home; Picasso's provider is one Android creates from the manifest. */
    private static AppRunner start() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        return new AppRunner().launchSignedUp("Coach Ann", "2");
    }

    private static void openTab(AppRunner app, int index) {
        ((TabHost) app.activity().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        app.settle();
    }

    @Test
    public void explore() throws Exception {
        AppRunner app = start();
        try {
            openTab(app, 2);
            System.out.println("TOP1 " + app.topFragment() + " " + app.texts());
            app.tap("team_lineup");
            System.out.println("TOP2 " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team2.png"));
            app.tap("cabecera_02_rl_alineacion_recomendada");
            System.out.println("TOP3 " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team3.png"));
            app.tap("inc_alerta_alineacion_recomendada_tv_guardar");
            System.out.println("TOP3b " + app.topFragment() + " " + app.texts());
            app.tap("lineup_astvp_save");
            System.out.println("TOP4 " + app.topFragment() + " " + app.texts());
        } finally {
            app.close();
        }
    }

    @Test
    public void explore2() throws Exception {
        AppRunner app = start();
        try {
            openTab(app, 2);
            app.tap("team_file");
            System.out.println("TOPF " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team4.png"));
            openTab(app, 0);
            app.tap("home_play_match");
            System.out.println("TOPR " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team5.png"));
            app.tap("item_rival_ll_play");
            System.out.println("TOPM " + app.topFragment() + " " + app.texts());
            app.screenshot(new java.io.File("/tmp/team6.png"));
        } finally {
            app.close();
        }
    }
}
