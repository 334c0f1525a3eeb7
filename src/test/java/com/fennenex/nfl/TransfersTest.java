package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameState;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Transfers tab: its hub, the free agents (buy now and auctions) and the players market. */
@RunWith(AppTestRunner.class)
public class TransfersTest {

    /** Home, then the Transfers tab. */
    private static AppRunner openTransfers() {
        // Picasso takes its context from its manifest provider, which Robolectric leaves to the host.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner().launchSignedUp("Coach Ann", "2");
        TabHost host = app.activity().findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(1).performClick();
        app.settle();
        return app;
    }

    private static JsonObject usuario(AppRunner app) {
        GameState state = app.server().state();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        return state.usuario(state.userByDevice(deviceuid));
    }

    /** Taps the view of that id inside the shown list row that shows the text. */
    private static void tapInRow(AppRunner app, String text, String idName) {
        int id = app.activity().getResources().getIdentifier(idName, "id", app.activity().getPackageName());
        View row = rowWith(app.activity().getWindow().getDecorView(), text, id);
        if (row == null) throw new IllegalArgumentException("no row with " + text);
        row.findViewById(id).performClick();
        app.settle();
    }

    private static View rowWith(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g.findViewById(id) != null && g.findViewById(id) != g && contains(g, text) && g.getParent() instanceof android.widget.AdapterView) return g;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** F1: the hub shows the market (buy / sell), buy now, auctions, renewals and top players buttons. */
    @Test
    public void theTransfersTabShowsItsSections() {
        AppRunner app = openTransfers();
        try {
            assertEquals("Transfers", app.topFragment());
            for (String key : new String[]{"mercado", "mercadoCompra", "mercadoVenta", "compraDirecta", "subastas", "top_players"})
                assertTrue(key, app.texts().contains(Lang.get("section", key)));
            assertTrue(app.texts().contains(Lang.get("seccion", "renovaciones")));
        } finally {
            app.close();
        }
    }

    /** F6: buy now lists the free agents; signing one costs his coins and puts him on the roster. */
    @Test
    public void buyNowSignsAFreeAgentForCoins() {
        AppRunner app = openTransfers();
        try {
            app.tap("transfers_compraDirecta");
            assertEquals("FreeAgents", app.topFragment());
            System.out.println("PROBE " + app.texts());
            assertTrue(app.texts().contains("MARCUS HALE"));
            assertTrue(app.texts().contains("DEVON PRICE"));

            tapInRow(app, "MARCUS HALE", "item_subasta_puja_ll_comprar");
            app.tap("inc_alerta_img_tv_aceptar");
            System.out.println("PROBE after " + app.topFragment() + " " + app.texts());
            assertEquals(15, usuario(app).get("escudos").getAsInt());
            assertEquals(9101, usuario(app).getAsJsonArray("plantilla").get(0).getAsJsonObject().get("id").getAsInt());
            assertEquals("RenewalShowFragment", app.topFragment());
        } finally {
            app.close();
        }
    }
}
