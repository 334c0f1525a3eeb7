package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;

/** The Transfers tab: its hub, the free agents (buy now and auctions) and the players market. */
@RunWith(AppTestRunner.class)
public class TransfersTest {

    /** Home, then the Transfers tab. */
    /** A signed-up user whose franchise has no players yet, on the Transfers tab. */
    private static AppRunner openTransfers() {
        AppRunner app = new AppRunner();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        GameState.User user = app.server().state().createUser(deviceuid, "Coach Ann", "us", "en", "2");
        app.server().state().setUserField(user, "plantilla", new com.google.gson.JsonArray());
        app.launch();
        openTab(app, 1);
        return app;
    }

    private static void openTab(AppRunner app, int index) {
        TabHost host = app.activity().findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(index).performClick();
        app.settle();
    }

    private static JsonObject usuario(AppRunner app) {
        GameState state = app.server().state();
        String deviceuid = com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        return state.usuario(state.userByDevice(deviceuid));
    }

    /** Taps the index-th button (0 buy, 1 sell) of the hub's market double button. */
    private static void tapMarket(AppRunner app, int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) app.view("transfers_mercado")).getChildAt(1);
        row.getChildAt(index).performClick();
        app.settle();
    }

    /** A tap on the row of the list that shows the text. */
    private static void tapItem(AppRunner app, String listIdName, String text) {
        android.widget.ListView list = (android.widget.ListView) app.view(listIdName);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                app.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no row with " + text + " in " + listIdName);
    }

    /** Taps the view of that id inside the shown list row that shows the text. */
    private static void tapInRow(AppRunner app, String text, String idName) {
        inRow(app, text, idName).performClick();
        app.settle();
    }

    /** The view of that id inside the shown list row that shows the text. */
    private static View inRow(AppRunner app, String text, String idName) {
        int id = app.activity().getResources().getIdentifier(idName, "id", app.activity().getPackageName());
        View row = rowWith(app.activity().getWindow().getDecorView(), text, id);
        if (row == null) throw new IllegalArgumentException("no row with " + text);
        return row.findViewById(id);
    }

    private static View rowWith(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g.findViewById(id) != null && g.findViewById(id) != g && contains(g, text) 
                    && (g.getParent() instanceof android.widget.AdapterView || g.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) return g;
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

    /** The hub shows the market (buy / sell), buy now, auctions, renewals and top players buttons. */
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

    /** Buy now lists the free agents; signing one costs his coins and puts him on the roster. */
    @Test
    public void buyNowSignsAFreeAgentForCoins() {
        AppRunner app = openTransfers();
        try {
            app.tap("transfers_compraDirecta");
            assertEquals("FreeAgents", app.topFragment());
            assertTrue(app.texts().contains("MARCUS HALE"));
            assertTrue(app.texts().contains("DEVON PRICE"));

            tapInRow(app, "MARCUS HALE", "item_subasta_puja_ll_comprar");
            app.tap("inc_alerta_img_tv_aceptar");
            assertEquals(15, usuario(app).get("escudos").getAsInt());
            assertEquals(9101, usuario(app).getAsJsonArray("plantilla").get(0).getAsJsonObject().get("id").getAsInt());
            assertEquals("RenewalShowFragment", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** A free agent who costs more coins than the user has is refused with the app's message. */
    @Test
    public void buyNowWithoutEnoughCoinsIsRefused() {
        AppRunner app = openTransfers();
        try {
            app.tap("transfers_compraDirecta");
            tapInRow(app, "TYRELL BANKS", "item_subasta_puja_ll_comprar");
            assertTrue(app.texts().contains(Lang.get("error", "no_coins")));
            assertEquals(20, usuario(app).get("escudos").getAsInt());
            assertEquals(0, usuario(app).getAsJsonArray("plantilla").size());
        } finally {
            app.close();
        }
    }

    /** The auctions list the players at auction with their next bid, and the feed of signings. */
    @Test
    public void auctionsListThePlayersAtAuction() {
        AppRunner app = openTransfers();
        try {
            app.tap("transfers_subastas");
            assertEquals("FreeAgents", app.topFragment());
            assertTrue(app.texts().contains("OWEN FISHER"));
            assertTrue(app.texts().contains("CALEB REYES"));
            assertTrue(app.texts().contains("2,200") || app.texts().contains("2.200"));
        } finally {
            app.close();
        }
    }

    /** The market's buy side lists each sale offer of other managers; a bid must be covered by cash. */
    @Test
    public void marketBuyListsTheOffersOnSale() {
        AppRunner app = openTransfers();
        try {
            tapMarket(app, 0);
            assertEquals("MercadoCompra", app.topFragment());
            assertTrue(app.texts().contains("Coach Ray"));
            assertTrue(app.texts().contains("Coach Lee"));
            assertEquals(3, ((android.widget.ListView) app.view("mercado_compra_lv")).getCount());

            // A bid opens the offer's detail; the lowest bid is more cash than the user has.
            tapItem(app, "mercado_compra_lv", "Coach Lee");
            assertEquals("MercadoDetalleCompra", app.topFragment());
            app.tap("inc_mercado_comprar_iv_confirm_ok");
            assertTrue(app.texts().contains(Lang.get("error", "no_cash")));
            assertEquals(20, usuario(app).get("escudos").getAsInt());
        } finally {
            app.close();
        }
    }

    /**
     * A bid lists the offer under "My offers" with its seller and amount, its sale's end alarm set at the offer's
     * time left (no "sale over" yet); the buy side's "My offers (1)" opens them again.
     */
    @Test
    public void aMarketBidIsListedInMyOffers() {
        AppRunner app = openTransfers();
        try {
            GameState state = app.server().state();
            state.setUserField(state.userByDevice(com.fennenex.compat.Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication())), "presupuesto", 5000000);
            tapMarket(app, 0);
            tapItem(app, "mercado_compra_lv", "Coach Ray");
            app.tap("inc_mercado_comprar_iv_confirm_ok");
            app.tap("inc_alerta_img_tv_aceptar");
            assertEquals("MercadoCompraMisOfertas", app.topFragment());
            assertTrue(app.texts().contains(Lang.get("mercado", "vendedor") + " Coach Ray"));
            assertTrue(app.texts().contains("3,000,000"));
            assertFalse(app.texts().contains(Lang.get("notif_push", "sell_market_finished_title")));
            app.back();
            app.back();
            app.tap("mercado_compra_tv_mis_ofertas");
            assertEquals("MercadoCompraMisOfertas", app.topFragment());
        } finally {
            app.close();
        }
    }

    /**
     * A signed player can be put on sale in a free slot of the market's sell side at the price wheel's
     * default: the middle of his range (2,080,000 to 3,900,000) rounded up, 3,000,000, not below the minimum.
     */
    @Test
    public void marketSellPutsARosterPlayerOnSale() {
        AppRunner app = openTransfers();
        try {
            app.tap("transfers_compraDirecta");
            tapInRow(app, "DEVON PRICE", "item_subasta_puja_ll_comprar");
            app.tap("inc_alerta_img_tv_aceptar");
            openTab(app, 0);
            openTab(app, 1);
            tapMarket(app, 1);
            assertEquals("MercadoVenta", app.topFragment());
            tapItem(app, "mercado_venta_lv_slots", Lang.get("mercado", "vender_jugador"));
            tapItem(app, "mercado_venta_lv_jugadores", "Devon");
            assertEquals("MercadoDetalleVenta", app.topFragment());
            app.tap("inc_mercado_vender_btn_config_continuar");
            app.tap("inc_mercado_vender_iv_confirm_ok");
            assertEquals(7, usuario(app).getAsJsonArray("plantilla").get(0).getAsJsonObject().get("convocado").getAsInt());
            app.tap("inc_prize_tv_accept");
            assertEquals("MercadoVenta", app.topFragment());
            assertTrue(app.texts().contains("Devon Price"));
        } finally {
            app.close();
        }
    }

    /** The renewals list the contracts up for renewal; a bid on one costs its coins and leads the auction. */
    @Test
    public void aRenewalBidLeadsTheContractAuction() {
        AppRunner app = openTransfers();
        try {
            app.tap("transfers_renewals");
            assertEquals("RenewalsFragment", app.topFragment());
            assertTrue(app.texts().contains("Ray Holt"));
            assertTrue(app.texts().contains("Eli Warren"));

            // Eli Warren's next bid is more cash than the user has: the app refuses it.
            tapInRow(app, "Eli Warren", "renewals_item_tv_renegotiate");
            app.tap("renegotiate_ll_pay");
            assertTrue(app.texts().contains(Lang.get("error", "no_cash")));
            app.tap("inc_alerta_tv_aceptar");
            app.tap("renegotiate_iv_close");

            tapInRow(app, "Ray Holt", "renewals_item_tv_renegotiate");
            assertEquals("RenegotiateFragment", app.topFragment());
            app.tap("renegotiate_ll_pay");
            // The bid costs its coins and leads: the row shows it and can't be renegotiated again.
            assertEquals(19, usuario(app).get("escudos").getAsInt());
            assertEquals("RenewalsFragment", app.topFragment());
            assertTrue(app.texts().contains("22,000"));
            assertEquals(false, inRow(app, "Ray Holt", "renewals_item_tv_renegotiate").isEnabled());
            assertEquals(true, inRow(app, "Eli Warren", "renewals_item_tv_renegotiate").isEnabled());
        } finally {
            app.close();
        }
    }

    /** Signs Marcus Hale (5 coins) as a free agent and goes back to the Transfers tab. */
    private static void signMarcusHale(AppRunner app) {
        app.tap("transfers_compraDirecta");
        tapInRow(app, "MARCUS HALE", "item_subasta_puja_ll_comprar");
        app.tap("inc_alerta_img_tv_aceptar");
        openTab(app, 0);
        openTab(app, 1);
    }

    /**
     * A top player is won by negotiation: opening it costs coins, offering roster players brings the deal to
     * 100%, and closing it swaps them for the star and pays the rest.
     */
    @Test
    public void aTopPlayerIsSignedByOfferingRosterPlayers() {
        AppRunner app = openTransfers();
        try {
            signMarcusHale(app);
            app.tap("transfers_top_players");
            assertEquals("TopPlayersMainFragment", app.topFragment());
            assertTrue(app.texts().contains("Andre"));
            assertTrue(app.texts().contains("Victor"));

            tapInRow(app, "Andre", "player_transaction_item_ll_negotiate");
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(13, usuario(app).get("escudos").getAsInt());
            tapInRow(app, "Marcus", "player_transaction_negotiation_item_tv_add_remove");
            assertTrue(app.texts().contains("100%"));
            app.tap("player_transaction_negotiation_tv_negotiate");
            app.tap("player_transaction_confirmation_tv_confirm");
            assertEquals("RenewalShowFragment", app.topFragment());

            JsonObject usuario = usuario(app);
            assertEquals(1, usuario.getAsJsonArray("plantilla").size());
            assertEquals(9501, usuario.getAsJsonArray("plantilla").get(0).getAsJsonObject().get("id").getAsInt());
            assertEquals(9, usuario.get("escudos").getAsInt());
            assertEquals(50000 - 2500, usuario.get("presupuesto").getAsInt());

            // Continue leads to the list, which no longer offers the signed star.
            app.tap("inc_alerta_tv_aceptar");
            app.tap("renewal_show_tv_scene_b_continue");
            assertEquals("TopPlayersMainFragment", app.topFragment());
            assertFalse(app.texts().contains("Andre"));
            assertTrue(app.texts().contains("Victor"));
        } finally {
            app.close();
        }
    }

    /** The user spends renewal days on a signed player's contract from the renewals' own-contracts list. */
    @Test
    public void ownContractsTakeTheUsersRenewalDays() {
        AppRunner app = openTransfers();
        try {
            signMarcusHale(app);
            app.tap("transfers_renewals");
            app.tap("renewals_tv_my_players");
            assertEquals("UserRenewalsFragment", app.topFragment());
            assertTrue(app.texts().contains("Marcus Hale"));
            tapInRow(app, "Marcus", "userrenewals_item_v_bt_spinner");
            ((android.widget.Spinner) inRow(app, "Marcus", "userrenewals_item_spinner")).setSelection(2);
            app.settle();
            tapInRow(app, "Marcus", "userrenewals_item_tvp_renew");
            // At the longest contract he leaves the list; the days left to spend drop by two.
            assertTrue(app.texts().contains(Lang.get("contracts", "no_tienes_jugadores")));
            assertTrue(app.texts().contains("8"));

            JsonObject usuario = usuario(app);
            assertEquals(5, usuario.getAsJsonArray("plantilla").get(0).getAsJsonObject().get("dias_restantes").getAsInt());
            assertEquals(8, usuario.get("dias_renovaciones").getAsInt());
        } finally {
            app.close();
        }
    }

    /**
     * Home's draft button opens the draft's rookies; a defensive rookie is refused while the defense is
     * locked.
     */
    @Test
    public void homesDraftButtonOpensTheDraft() {
        AppRunner app = openTransfers();
        try {
            openTab(app, 0);
            app.tap("draft_button_v_draft_button");
            assertEquals("DraftMainFragment", app.topFragment());
            assertTrue(app.texts().contains("Cody"));
            assertTrue(app.texts().contains("Liam"));

            tapInRow(app, "Liam", "player_transaction_item_ll_negotiate");
            assertTrue(app.texts().contains(Lang.get("top_draft", "unavailable_defensive_player")));
            app.tap("inc_alerta_tv_aceptar");
            assertEquals("DraftMainFragment", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** A rookie of the draft is signed by negotiation: a roster player offered brings the deal to 100%. */
    @Test
    public void aDraftRookieIsSignedByNegotiation() {
        AppRunner app = openTransfers();
        try {
            signMarcusHale(app);
            openTab(app, 0);
            app.tap("draft_button_v_draft_button");
            tapInRow(app, "Cody", "player_transaction_item_ll_negotiate");
            app.tap("inc_alerta_tv_aceptar");
            assertEquals("DraftNegotiationFragment", app.topFragment());
            tapInRow(app, "Marcus", "player_transaction_negotiation_item_tv_add_remove");
            assertTrue(app.texts().contains("100%"));
            app.tap("player_transaction_negotiation_tv_negotiate");
            assertEquals("DraftConfirmationFragment", app.topFragment());
            app.tap("player_transaction_confirmation_tv_confirm");
            assertEquals("RenewalShowFragment", app.topFragment());

            JsonObject usuario = usuario(app);
            assertEquals(1, usuario.getAsJsonArray("plantilla").size());
            assertEquals(9601, usuario.getAsJsonArray("plantilla").get(0).getAsJsonObject().get("id").getAsInt());
            assertEquals(15 - 1 - 2, usuario.get("escudos").getAsInt());
        } finally {
            app.close();
        }
    }

    /** An outbid auction's push shows the player and the last bid; re-bidding opens that player's auction. */
    @Test
    public void anOutbidPushLeadsBackToTheAuction() {
        AppRunner app = openTransfers();
        try {
            java.util.Map<String, String> data = new java.util.HashMap<>();
            data.put("accion", "SUBASTA");
            data.put("estado", "KO");
            data.put("cantidad", "2200");
            data.put("jugador3", "{\"id\":9201,\"nombre\":\"Owen Fisher\",\"id_equipo_real\":5}");
            org.robolectric.Robolectric.buildService(FCMMessageService.class).create().get()
                    .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data, null));
            app.settle();
            assertTrue(app.texts().contains(Lang.get("subasta", "oferta_superada")));
            assertTrue(app.texts().contains("Owen Fisher"));
            assertTrue(app.texts().contains("2,200"));

            // The auctions open on that player's card, to bid on him again.
            app.tap("inc_alerta_subastas_tv_aceptar");
            assertEquals("PlayerProfile", app.topFragment());
            assertTrue(app.texts().contains("OWEN FISHER"));
            assertFalse(app.texts().contains(Lang.get("error", "jugador_incorrecto")));
        } finally {
            app.close();
        }
    }
}
