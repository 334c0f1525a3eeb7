package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FranchiseTest {

    @Test
    public void explore() {
        AppRunner app = start();
        try {
            tab(app, 3);
            System.out.println("TOP " + app.topFragment() + " " + app.texts());
            app.tap("franchise_fans");
            System.out.println("TOP1 " + app.topFragment() + " " + app.texts());
            app.type("socios_et_cod", "NOPE1");
            app.tap("socios_tv_enviar_inv");
            System.out.println("TOP2 " + app.topFragment() + " " + app.texts());
            app.type("socios_et_cod", "FAN90001");
            app.tap("socios_tv_enviar_inv");
            app.type("socios_et_cod", "FAN90002");
            app.tap("socios_tv_enviar_inv");
            System.out.println("TOP3 " + app.topFragment() + " " + app.texts());
            app.tap("socios_tab_prizes");
            System.out.println("TOP4 " + app.topFragment() + " " + app.texts());
            app.tap("item_socios_premio_iv_recoger_borde");
            System.out.println("TOP5 " + app.topFragment() + " " + app.texts());
            dump(app.activity().getWindow().getDecorView(), "");
        } finally {
            app.close();
        }
    }

    @Test
    public void exploreJobs() {
        AppRunner app = start();
        try {
            tab(app, 3);
            app.tap("franchise_city");
            System.out.println("J1 " + app.topFragment() + " " + app.texts());
            app.tap("jobs_job01");
            System.out.println("J2 " + app.topFragment() + " " + app.texts());
            app.tap("inc_jobs_hacer_tv_hacer");
            System.out.println("J3 " + app.topFragment() + " " + app.texts());
            app.tap("inc_jobs_hacer_tv_terminar");
            System.out.println("J4 " + app.topFragment() + " " + app.texts());
            app.tap("inc_alerta_tv_aceptar");
            System.out.println("J5 " + app.topFragment() + " " + app.texts());
            app.tap("inc_jobs_promocionar_rl_zone_0");
            app.tap("inc_jobs_promocionar_rl_zone_3");
            System.out.println("J6 " + app.topFragment() + " " + app.texts());
            app.tap("inc_jobs_promocionar_tv_recoger");
            System.out.println("J7 " + app.topFragment() + " " + app.texts());
        } finally {
            app.close();
        }
    }

    static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? safeName(v) : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static String safeName(android.view.View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "" + v.getId(); }
    }

    /** A signed-up user on Home; Android would also create Picasso's provider from its manifest. */
    static AppRunner start() {
        AppRunner app = new AppRunner();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        return app.launchSignedUp("Coach Ann", "2");
    }

    private static void tab(AppRunner app, int index) {
        ((TabHost) app.activity().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        app.settle();
    }
}
