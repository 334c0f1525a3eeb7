package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ShopTest {

    /** A returning user's app on Home, with the providers the manifest gives Picasso. */
    static AppRunner start() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        return new AppRunner().launchSignedUp("Coach Ann", "2");
    }

    /** Taps a tab of the tab bar, as a player does. */
    static void tab(AppRunner app, int index) {
        TabHost host = app.activity().findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(index).performClick();
        app.settle();
    }

    @Test
    public void probe() {
        AppRunner app = start();
        try {
            tab(app, 4);
            System.out.println("TOP " + app.topFragment());
            System.out.println("TEXTS " + app.texts());
            app.tap("tienda_bt_equipamientos");
            System.out.println("TOP " + app.topFragment());
            System.out.println("TEXTS " + app.texts());
            app.tap("item_tienda_rl_coste");
            System.out.println("TEXTS " + app.texts());
            app.tap("inc_alerta_tv_aceptar");
            System.out.println("TEXTS " + app.texts());
            System.out.println("USER " + app.server().state().userByDevice(com.fennenex.compat.Compatibility.getUniqueUserID(org.robolectric.RuntimeEnvironment.getApplication())).id());
        } finally {
            app.close();
        }
    }
}
