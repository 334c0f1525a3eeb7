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

    @Test
    public void probe2() {
        AppRunner app = start();
        try {
            tab(app, 4);
            app.tap("tienda_bt_coins");
            System.out.println("P2TOP " + app.topFragment());
            System.out.println("P2TEXTS " + app.texts());
            app.tap("item_tienda_rl_coste");
            System.out.println("P2TEXTS " + app.texts());
            app.tap("inc_alerta_tv_aceptar");
            app.tap("tienda_seccion_btn_freecoins");
            System.out.println("P2TEXTS " + app.texts());
            app.tap("free_items_item_tv_title");
            System.out.println("P2TEXTS " + app.texts());
        } finally {
            app.close();
        }
    }

    @Test
    public void probe3() {
        AppRunner app = start();
        try {
            tab(app, 4);
            app.tap("tienda_bt_energia");
            System.out.println("P3TOP " + app.topFragment());
            System.out.println("P3TEXTS " + app.texts());
            app.tap("tienda_seccion_btn_freecoins");
            System.out.println("P3TEXTS " + app.texts());
            app.tap("tienda_seccion_close");
            tab(app, 4);
            app.tap("tienda_bt_slots");
            System.out.println("P3TOP " + app.topFragment());
            System.out.println("P3TEXTS " + app.texts());
        } finally {
            app.close();
        }
    }

    @Test
    public void probe4() {
        AppRunner app = start();
        try {
            tab(app, 4);
            app.tap("tienda_bt_coins");
            app.tap("tienda_seccion_btn_freecoins");
            app.tap("free_items_item_tv_title");
            app.tap("inc_alerta_tv_aceptar");
            System.out.println("P4TEXTS " + app.texts());
            de.greenrobot.event.EventBus.getDefault().post(new com.fennenex.busevents.usernotifications.OnUserVideoReward(
                    com.fennenex.ads.model.VideoLocation.FREE_COINS, 2, "local", "x3m",
                    new com.fennenex.metrics.model.MetricAdInfo.MetricAdInfoBuilder().setPlacement("rewarded").setNetwork("x3m").setAdType("rewarded").build()));
            app.settle();
            System.out.println("P4TOP " + app.topFragment());
            System.out.println("P4TEXTS " + app.texts());
        } finally {
            app.close();
        }
    }
}
