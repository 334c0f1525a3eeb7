/*
 * Exercises the in-game store through the running app. Each test launches a signed-up or
 * server-seeded user, moves through the tab bar and store screens with the helpers at the top, and
 * checks both the visible texts and the user's record on the test server (coins, attack, energy,
 * slots, payments). Without the billing shadow, purchases end in the app's generic error. The last
 * test installs PlayStore, a Robolectric shadow of BillingClient.Builder whose Client answers
 * billing calls on the main looper from a static list of owned purchases. paidPurchase builds the
 * Purchase objects that both the tests and that client hand to the app's BillingManagerImpl.
 */
package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.fennenex.billing.BillingManagerImpl;
import com.fennenex.commons.CommonActivity;
import com.fennenex.compat.Compatibility;
import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameState.User;
import com.fennenex.stubserver.ShopEndpoints;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShopTest {

    /**
     * Index of the store tab in the tab bar's TabWidget, passed to tab().
     */
    static final int TAB_STORE = 4;

    /** A returning user's app on Home (with the content provider the manifest gives Picasso). */
    static AppRunner start() {
        // Registers Picasso's provider under this authority before the app launches. Some
        // starter-pack tests that build AppRunner themselves repeat this call.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        return new AppRunner().launchSignedUp("Coach Ann", "2");
    }

    /** Taps a tab of the tab bar, as a player does. */
    static void tab(AppRunner app, int index) {
        // Clicks the tab's indicator view instead of setting the current tab, so the app's own
        // click handling runs. An index past the last tab yields null and the click throws.
        TabHost host = app.activity().findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(index).performClick();
        app.settle();
    }

    /** Taps the n-th shown view with that id (0 = first), e.g. the buy button of the n-th item of a list. */
    static void tapNth(AppRunner app, String idName, int n) {
        // Resolves the id name at run time against the activity's package; an unknown name gives
        // 0, which matches no view, so get(n) then throws.
        int id = app.activity().getResources().getIdentifier(idName, "id", app.activity().getPackageName());
        List<View> found = new ArrayList<>();
        // Walks the window from the decor view, parents before children, so n counts matches in
        // child order. For example, the cost button of the third list row is n = 2. Fewer than n +
        // 1 matches throws IndexOutOfBoundsException.
        collect(app.activity().getWindow().getDecorView(), id, found);
        found.get(n).performClick();
        app.settle();
    }

    private static void collect(View v, int id, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden rows
        // are never counted. Only children a ViewGroup currently holds are visited.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The stand-in's state of this device's user. */
    static JsonObject usuario(AppRunner app) {
        // Reads the record from the test server, not from the app, so assertions see what the
        // server stored.
        return app.server().state().usuario(user(app));
    }

    static User user(AppRunner app) {
        // Looks up the server user by this device's unique id, the same id the tests use when
        // creating users.
        return app.server().state().userByDevice(Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()));
    }

    /** The store tab opens the shop hub with its sections, the server's promo slider and the no-ads banner. */
    @Test
    public void theStoreTabShowsSectionsPromotionsAndBanner() {
        AppRunner app = start();
        try {
            tab(app, TAB_STORE);
            assertEquals("Tienda", app.topFragment());
            List<String> texts = app.texts();
            // The promotion names and the 25% come from the server's promo slider; labels are read
            // through Lang so they follow the configured language.
            assertTrue(texts.containsAll(List.of("Power-up week", "Cash boost", "25%")));
            assertTrue(texts.contains(Lang.get("shop", "title_no_ads_part_1")));
            assertTrue(texts.containsAll(List.of(Lang.get(R.string.common_coins), Lang.get(R.string.common_powerUp), Lang.get("shop", "slots"))));
        } finally {
            app.close();
        }
    }

    /** Buying a power-up asks first, then pays its coins, raises attack and shows the purchase popup. */
    @Test
    public void buyingAPowerUpPaysCoinsAndRaisesAttack() {
        AppRunner app = start();
        try {
            // Attack is read before buying so the check below can expect exactly 1.5 more.
            double attack = usuario(app).get("power_attack").getAsDouble();
            tab(app, TAB_STORE);
            app.tap("tienda_bt_equipamientos");
            assertEquals("ShopSection", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("Quarterback gloves", "Lineman pads", "Kicker boots")));

            // Index 0 is the first row, the gloves, whose confirmation states a 5-coin price.
            tapNth(app, "item_tienda_rl_coste", 0);
            assertTrue(app.texts().contains("Buy Quarterback gloves for 5 coins?"));
            app.tap("inc_alerta_tv_aceptar");
            // Coins go from the user's 20 to 15 after the 5-coin gloves, and the popup reports 3
            // held.
            assertEquals(15, usuario(app).get("escudos").getAsInt());
            assertEquals(attack + 1.5, usuario(app).get("power_attack").getAsDouble(), 0.001);
            assertTrue(app.texts().contains(Lang.get("tienda", "compra_realizada")));
            assertTrue(app.texts().contains("(" + Lang.get("comun", "tienes") + " 3)"));
        } finally {
            app.close();
        }
    }

    /** The shop's rules: an item dearer than the coins held gives the app's message and nothing is bought; one above the level is locked. */
    @Test
    public void aPowerUpBeyondTheCoinsOrLevelIsNotBought() {
        AppRunner app = start();
        try {
            double attack = usuario(app).get("power_attack").getAsDouble();
            tab(app, TAB_STORE);
            app.tap("tienda_bt_equipamientos");
            // The lock message has its $$$ placeholder replaced by the required level, 10.
            assertTrue(app.texts().contains(Lang.get("comun", "bloqueado_nivel").replace("$$$", "10")));
            // The third row costs more than the 20 coins held; coins and attack must both be
            // unchanged afterwards.
            tapNth(app, "item_tienda_rl_coste", 2);
            assertTrue(app.texts().contains(Lang.get("error", "no_coins")));
            assertEquals(20, usuario(app).get("escudos").getAsInt());
            assertEquals(attack, usuario(app).get("power_attack").getAsDouble(), 0.001);
        } finally {
            app.close();
        }
    }

    /** The slots screen sells the next offensive roster slot. */
    @Test
    public void buyingARosterSlotAddsAnOffensivePlace() {
        AppRunner app = start();
        try {
            tab(app, TAB_STORE);
            app.tap("tienda_bt_slots");
            assertEquals("SlotsSectionFragment", app.topFragment());
            // Slots are listed from 26. Buying the first row raises max_jugadores_ofensiva to 26,
            // and coins drop from 20 to 10.
            assertTrue(app.texts().containsAll(List.of("Slot 26", "Slot 27", "Slot 28")));
            tapNth(app, "item_tienda_rl_coste", 0);
            app.tap("inc_alerta_tv_aceptar");
            assertEquals(26, usuario(app).get("max_jugadores_ofensiva").getAsInt());
            assertEquals(10, usuario(app).get("escudos").getAsInt());
        } finally {
            app.close();
        }
    }

    /** With the defense unlocked, a touch on the Defense tab's label lists the defensive slots (sold for cash). */
    @Test
    public void aTouchOnTheDefenseLabelListsTheDefensiveSlots() {
        AppRunner app = start();
        try {
            // defensive_lineup is set on the server after launch but before the slots screen
            // opens.
            app.server().state().setUserField(user(app), "defensive_lineup", 1);
            tab(app, TAB_STORE);
            app.tap("tienda_bt_slots");
            // The offensive list shows first (a 10 among its texts), and its close button must
            // already be laid out with a width above 0 before the label is tapped.
            assertTrue(app.texts().contains("10"));
            assertTrue(app.view("slots_iv_close").getWidth() > 0);
            app.tapText(Lang.get("comun", "defensive"));
            // 30,000 appears only after the Defense label is tapped.
            assertTrue(app.texts().contains("30,000"));
        } finally {
            app.close();
        }
    }

    /** The energy shop sells energy for coins; its free tab offers no video while no ad fills. */
    @Test
    public void theEnergyShopSellsEnergy() {
        AppRunner app = start();
        try {
            tab(app, TAB_STORE);
            app.tap("tienda_bt_energia");
            assertEquals("EnergyShopFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("Energy drink", "Energy refill", "Energy crate")));
            tapNth(app, "item_tienda_rl_coste", 0);
            app.tap("inc_alerta_tv_aceptar");
            // The first energy item brings energy to 15 and takes coins from 20 to 17.
            assertEquals(15, usuario(app).get("energia").getAsInt());
            assertEquals(17, usuario(app).get("escudos").getAsInt());

            // With no ad filling, the free tab must not list the video item.
            app.tap("tienda_seccion_btn_freecoins");
            assertFalse(app.texts().contains(Lang.get("free_items", "item_videos")));
        } finally {
            app.close();
        }
    }

    /** The header's energy, tapped before the store was ever opened, shows the energies for sale. */
    @Test
    public void theHeadersEnergyShowsTheEnergiesBeforeTheStoreWasOpened() {
        AppRunner app = start();
        try {
            // Tapped straight from Home, so the energy shop is built without the store hub having
            // opened first.
            app.tap("cabecera_01_tv_energy");
            assertEquals("EnergyShopFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("Energy drink", "Energy refill", "Energy crate")));
        } finally {
            app.close();
        }
    }

    /**
     * The coins shop lists the store packs; with no Play Store the purchase ends unpaid through the app's
     * error message. A purchase set to paid by the test alone is registered on the server, then its consume
     * fails without a store, so no coins are given.
     */
    @Test
    public void aCoinsPackIsNotBoughtWithoutAStore() {
        AppRunner app = start();
        try {
            tab(app, TAB_STORE);
            app.tap("tienda_bt_coins");
            assertEquals("CoinsCashShopFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("Bag of coins", "Chest of coins")));
            // Cash case must not be listed on this screen.
            assertFalse(app.texts().contains("Cash case"));

            tapNth(app, "item_tienda_rl_coste", 0);
            // Without a store, the attempt ends in the generic error, and the server has no
            // payment.
            assertTrue(app.texts().contains(Lang.get("error", "error_generico")));
            assertTrue(ShopEndpoints.shop(app.server(), user(app)).payments.isEmpty());
            app.tap("inc_alerta_tv_aceptar");

            // A paid purchase is handed straight to the billing manager's listener, as if a store
            // had returned it.
            Purchase paid = paidPurchase("com.fennenex.nfl.coins.small");
            BillingManagerImpl billing = (BillingManagerImpl) ((CommonActivity) app.activity()).getBillingManager();
            billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(paid));
            app.settle();
            // The server now holds one payment for that product, still unpaid, because the consume
            // step fails without a store. Coins stay at 20 and the generic error shows again.
            ShopEndpoints.Payment payment = ShopEndpoints.shop(app.server(), user(app)).payments.values().iterator().next();
            assertEquals("com.fennenex.nfl.coins.small", payment.productId);
            assertFalse(payment.paid);
            assertEquals(20, usuario(app).get("escudos").getAsInt());
            assertTrue(app.texts().contains(Lang.get("error", "error_generico")));
        } finally {
            app.close();
        }
    }

    /** The locker-room button opens the VIP subscription offer; with no Play Store it says none can be bought. */
    @Test
    public void theSubscriptionOfferSaysNoneCanBeBoughtWithoutAStore() {
        AppRunner app = start();
        try {
            tab(app, TAB_STORE);
            app.tap("tienda_bt_vestuario");
            assertEquals("SubscriptionFragment", app.topFragment());
            // The screen asks the billing service once its views are laid out (100 ms later).
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            app.settle();
            assertTrue(app.texts().contains(Lang.get("subscriptions", "no_buyable_subscriptions")));
            assertFalse(app.texts().contains(Lang.get("subscription", "subscribe_now")));
            assertEquals(0, usuario(app).get("vip").getAsInt());
        } finally {
            app.close();
        }
    }

    /**
     * A starter pack offered in the Home carousel opens with its items; another player is picked for
     * it and sent to the server before the purchase, which ends unpaid without a store (the app's billing
     * error path: the pack stays open).
     */
    @Test
    public void theStarterPackTakesAPickedPlayerButIsNotBoughtWithoutAStore() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        User user = launchWithStarterPack(app);
        try {
            // The pack may already be open after launch; if not, its 30% carousel entry is tapped.
            if (!"StarterPackFragment".equals(app.topFragment())) app.tapText("30%");
            assertEquals("StarterPackFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("500", "JALEN", "BROOKS")));

            app.passTime(3000);
            app.tap("starterpack_bt_change_player_bottom");
            assertEquals("PlayerSelect", app.topFragment());
            List<String> players = app.texts();
            assertTrue(players.containsAll(List.of("Caleb Moreno", "Isaiah Grant", "Nolan Pierce")));
            // The pack's current player, Jalen Brooks, is left out of the choices.
            assertFalse(players.contains("Jalen Brooks"));
            app.tapText("Caleb Moreno");
            assertEquals("StarterPackFragment", app.topFragment());
            assertTrue(app.texts().contains("CALEB"));

            app.tap("inc_starterpack_bt_comprar");
            // Read back from the server's stored offer: the third item of megapremio must hold the
            // chosen player's id, sent before billing was tried.
            JsonObject picked = ShopEndpoints.offer(app.server().state(), user).offer.getAsJsonObject("megapremio").getAsJsonArray("items").get(2).getAsJsonObject();
            assertEquals(9502, picked.getAsJsonObject("datos").get("id").getAsInt());
            // Without a store the billing error leaves the pack on screen, ready to be bought again.
            assertEquals("StarterPackFragment", app.topFragment());
            // The buy button keeps its click listener, so the pack can be bought again.
            assertTrue(app.view("inc_starterpack_bt_comprar").hasOnClickListeners());
            assertFalse(ShopEndpoints.offer(app.server().state(), user).bought);
            assertEquals(20, usuario(app).get("escudos").getAsInt());
        } finally {
            app.close();
        }
    }

    /** A player picked for the starter pack shows with his planet's image. */
    @Test
    public void theStarterPacksPickedPlayerShowsHisPlanet() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        launchWithStarterPack(app);
        try {
            if (!"StarterPackFragment".equals(app.topFragment())) app.tapText("30%");
            app.passTime(3000);
            app.tap("starterpack_bt_change_player_bottom");
            app.tapText("Caleb Moreno");
            android.widget.ImageView planet = (android.widget.ImageView) app.view("item_starterpack_bundle_planetview");
            assertTrue(planet.isShown());
            // The planet view must be shown and hold an image.
            assertTrue(planet.getDrawable() != null);
        } finally {
            app.close();
        }
    }

    /** A new user holding the starter pack offer (Home's carousel or its opening at launch shows it), launched. */
    private static User launchWithStarterPack(AppRunner app) {
        User user = app.server().state().createUser(Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()), "Coach Ann", "us", "en", "2");
        // Offer 0 is granted before launch, so the user already holds the starter pack at login.
        ShopEndpoints.grantOffer(app.server(), user, 0);
        app.launch();
        return user;
    }

    /** The starter pack closed before its prices load (no store, so they load a second later) leaves Home running. */
    @Test
    public void aStarterPackClosedBeforeItsPricesLoadLeavesHome() {
        AppRunner app = new AppRunner();
        launchWithStarterPack(app);
        try {
            if (!"StarterPackFragment".equals(app.topFragment())) app.tapText("30%");
            // Closes the pack at once, then lets 3 s pass so the late price load arrives after the
            // screen is gone; Home must still be on top.
            app.back();
            app.passTime(3000);
            assertEquals("Home", app.topFragment());
        } finally {
            app.close();
        }
    }

    /** Of a starter pack and another offer open at once, the carousel holds one: the starter pack, with its items. */
    @Test
    public void ofTwoOpenOffersTheStarterPackShowsWithItsItems() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        User user = app.server().state().createUser(Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()), "Coach Ann", "us", "en", "2");
        ShopEndpoints.grantOffer(app.server(), user, 0);
        // A second offer, index 1, is open at the same time as the starter pack.
        ShopEndpoints.grantOffer(app.server(), user, 1);
        app.launch();
        try {
            if (!"StarterPackFragment".equals(app.topFragment())) app.tapText("30%");
            assertEquals("StarterPackFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("500", "JALEN", "BROOKS")));
            assertTrue(app.view("starterpack_bt_change_player_bottom").isShown());
        } finally {
            app.close();
        }
    }

    /** A VIP's header label opens the VIP status screen; choosing who sees it is stored on the server. */
    @Test
    public void theVipLabelOpensWhoSeesTheVipStatus() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        User user = app.server().state().createUser(Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()), "Coach Ann", "us", "en", "2");
        // Sets vip to 2 on the server before launch, so the header shows the VIP label.
        com.fennenex.stubserver.ShopAdsTestState.set(app.server().state(), user, "vip", 2);
        app.launch();
        try {
            app.tap("cabecera_01_tv_vip");
            assertEquals("VipManagementFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("VIP level 2", Lang.get("vip", "who_sees"), Lang.get("vip", "visibility_nobody"))));
            android.widget.Spinner who = (android.widget.Spinner) app.view("vip_management_spinner");
            // Every row is checked against the everybody label, so if several rows matched, the
            // last match would be the one selected.
            for (int i = 0; i < who.getCount(); i++)
                if (who.getItemAtPosition(i).equals(Lang.get("vip", "visibility_everybody"))) who.setSelection(i);
            app.settle();
            // Visibility 3 must reach both the server record and the app's Usuario singleton.
            assertEquals(3, usuario(app).get("vip_visibility").getAsInt());
            assertEquals(3, com.fennenex.data.Usuario.getInstance().getVipVisibility());
        } finally {
            app.close();
        }
    }

    /**
     * With a Play Store (a test-side fake) the player pays for a coins pack; the purchase is registered on
     * the server, consumed, and its final payment gives the pack's coins. A purchase the store still holds
     * unconsumed is bought again as already owned and is then restored the same way.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = PlayStore.class)
    public void aCoinsPackPaidInTheStoreIsRegisteredAndGivesItsCoins() {
        // Puts an unconsumed big-pack purchase in the static owned list before launch, so the
        // store already holds it when the app connects.
        PlayStore.owned.add(paidPurchase("com.fennenex.nfl.coins.big"));
        AppRunner app = start();
        try {
            tab(app, TAB_STORE);
            app.tap("tienda_bt_coins");
            // The client pays the small pack at once; the app registers it, consumes it, and the
            // final payment takes coins from 20 to 70.
            tapNth(app, "item_tienda_rl_coste", 0);
            ShopEndpoints.Payment payment = ShopEndpoints.shop(app.server(), user(app)).payments.values().iterator().next();
            assertEquals("com.fennenex.nfl.coins.small", payment.productId);
            assertTrue(payment.paid);
            assertEquals(70, usuario(app).get("escudos").getAsInt());
            assertEquals(70, com.fennenex.data.Usuario.getInstance().getEscudos());

            // The second row is the pack already owned, so the flow answers ITEM_ALREADY_OWNED and
            // the app restores it. Coins go from 70 to 400, owned ends empty, and the server holds
            // two payments.
            tapNth(app, "item_tienda_rl_coste", 1);
            assertEquals(400, usuario(app).get("escudos").getAsInt());
            assertTrue(PlayStore.owned.isEmpty());
            assertEquals(2, ShopEndpoints.shop(app.server(), user(app)).payments.size());
        } finally {
            app.close();
        }
    }

    /** A Play purchase as the store reports a paid one; made by the test alone. */
    static Purchase paidPurchase(String productId) {
        try {
            // orderId and purchaseToken are built from the product id alone, so two purchases of
            // one product share a token. purchaseState is 0 and acknowledged is false.
            JSONObjectBuilder json = new JSONObjectBuilder()
                    .put("orderId", "GPA.0000-" + productId)
                    .put("packageName", "com.fennenex.nfl")
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + productId)
                    .put("quantity", 1)
                    .put("acknowledged", false);
            return new Purchase(json.toString(), "test-signature");
        } catch (org.json.JSONException e) {
            // JSONException is checked; rethrowing it unchecked spares callers a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Chains JSONObject.put calls and passes the object's text to the Purchase constructor.
     */
    private static final class JSONObjectBuilder {
        private final org.json.JSONObject o = new org.json.JSONObject();

        JSONObjectBuilder put(String k, Object v) throws org.json.JSONException {
            o.put(k, v);
            return this;
        }

        @Override
        public String toString() {
            return o.toString();
        }
    }

    /**
     * A Play Store for one test, in test code only: BillingClient.newBuilder(...).build() hands the
     * app this client. It sells the packs of the app's config, pays every purchase flow at once (or answers
     * ITEM_ALREADY_OWNED for a product it holds unconsumed) and consumes what it holds.
     */
    @org.robolectric.annotation.Implements(BillingClient.Builder.class)
    public static class PlayStore {
        /**
         * Static, so the test can fill it before the app builds its client and read it afterwards.
         * It is shared by every Client built here and is not cleared by this class; the one test
         * that uses it expects it empty when it ends.
         */
        static final List<Purchase> owned = new ArrayList<>();
        /**
         * Set by setListener on this shadow and passed into the Client by build.
         */
        private com.android.billingclient.api.PurchasesUpdatedListener listener;
        /**
         * The real builder, returned from setListener so the app's chained builder calls keep
         * going.
         */
        @org.robolectric.annotation.RealObject private BillingClient.Builder builder;

        @org.robolectric.annotation.Implementation
        protected BillingClient.Builder setListener(com.android.billingclient.api.PurchasesUpdatedListener listener) {
            this.listener = listener;
            return builder;
        }

        @org.robolectric.annotation.Implementation
        protected BillingClient build() {
            return new Client(listener);
        }

        private static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        /**
         * Posts to the main looper, so every answer arrives after the calling method has returned,
         * once the looper runs.
         */
        private static void later(Runnable r) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
        }

        /** The first object of that type among the fields of o (and of their fields, lists included). */
        private static <T> T find(Object o, Class<T> type, int depth) {
            // Depth-limited reflective search. An instance of the type is returned as is. null,
            // strings and primitives stop the search, and iterables are searched element by
            // element. Other java.* objects are not entered; any other object has every
            // non-static, non-primitive field of its class and superclasses searched. Each step
            // costs one level of depth.
            if (type.isInstance(o)) return type.cast(o);
            // isPrimitive is never true for a boxed value, so boxed numbers pass here and stop at
            // the java. check below.
            if (o == null || depth == 0 || o instanceof String || o.getClass().isPrimitive()) return null;
            if (o instanceof Iterable) {
                for (Object e : (Iterable<?>) o) {
                    T t = find(e, type, depth - 1);
                    if (t != null) return t;
                }
                return null;
            }
            if (o.getClass().getName().startsWith("java.")) return null;
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                    try {
                        // setAccessible may throw a RuntimeException for a closed class; such
                        // fields are skipped by the catch below.
                        f.setAccessible(true);
                        T t = find(f.get(o), type, depth - 1);
                        if (t != null) return t;
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // not readable: skipped
                    }
                }
            return null;
        }

        /** Whether the query's product type (in it or in its products) is subscriptions. */
        private static boolean asksSubscriptions(Object params) {
            // Looks for the SUBS product-type string up to four levels into the params.
            return holds(params, BillingClient.ProductType.SUBS, 4);
        }

        private static boolean holds(Object o, String value, int depth) {
            // The same walk as find, comparing with equals against a string, but it reads only
            // fields declared on the object's own class, not its superclasses.
            if (value.equals(o)) return true;
            if (o == null || depth == 0 || o instanceof String) return false;
            if (o instanceof Iterable) {
                for (Object e : (Iterable<?>) o) if (holds(e, value, depth - 1)) return true;
                return false;
            }
            if (o.getClass().getName().startsWith("java.")) return false;
            for (java.lang.reflect.Field f : o.getClass().getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                try {
                    f.setAccessible(true);
                    if (holds(f.get(o), value, depth - 1)) return true;
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // not readable: skipped
                }
            }
            return false;
        }

        private static com.android.billingclient.api.ProductDetails details(org.json.JSONObject pack) throws Exception {
            // Builds details from one config pack using product, nombre and precio. Micros are
            // precio times one million, rounded: "4.99" gives 4990000, with formattedPrice
            // "$4.99". The currency is always USD.
            org.json.JSONObject json = new org.json.JSONObject()
                    .put("productId", pack.getString("product"))
                    .put("type", BillingClient.ProductType.INAPP)
                    .put("title", pack.getString("nombre"))
                    .put("name", pack.getString("nombre"))
                    .put("oneTimePurchaseOfferDetails", new org.json.JSONObject()
                            .put("priceAmountMicros", Math.round(Double.parseDouble(pack.getString("precio")) * 1000000))
                            .put("priceCurrencyCode", "USD")
                            .put("formattedPrice", "$" + pack.getString("precio")));
            // The String constructor is reached through reflection with setAccessible, so its
            // visibility does not matter.
            java.lang.reflect.Constructor<com.android.billingclient.api.ProductDetails> c =
                    com.android.billingclient.api.ProductDetails.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            return c.newInstance(json.toString());
        }

        /**
         * Holds only a ready flag and the app's listener; purchases live in the static owned list.
         */
        static final class Client extends BillingClient {
            private final com.android.billingclient.api.PurchasesUpdatedListener listener;
            private boolean ready;

            Client(com.android.billingclient.api.PurchasesUpdatedListener listener) {
                this.listener = listener;
            }

            @Override public void startConnection(com.android.billingclient.api.BillingClientStateListener l) {
                // Setup succeeds on the next main-looper pass. ready turns true just before the
                // callback, so isReady stays false until then.
                later(() -> {
                    ready = true;
                    l.onBillingSetupFinished(result(BillingResponseCode.OK));
                });
            }

            @Override public boolean isReady() { return ready; }
            @Override public int getConnectionState() { return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }
            @Override public void endConnection() { ready = false; }

            @Override public void queryProductDetailsAsync(com.android.billingclient.api.QueryProductDetailsParams params, com.android.billingclient.api.ProductDetailsResponseListener l) {
                List<com.android.billingclient.api.ProductDetails> list = new ArrayList<>();
                // Subscription queries get an empty list. In-app queries get one entry per element
                // of Config.products_pagos, built now and delivered later.
                if (!asksSubscriptions(params))
                    try {
                        for (int i = 0; i < com.fennenex.data.Config.products_pagos.length(); i++)
                            list.add(details(com.fennenex.data.Config.products_pagos.getJSONObject(i)));
                    } catch (Exception e) {
                        // A pack missing product, nombre or precio, or with a non-numeric precio,
                        // fails the query at once instead of in the callback.
                        throw new IllegalStateException(e);
                    }
                later(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
            }

            @Override public void queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams params, com.android.billingclient.api.PurchasesResponseListener l) {
                // owned is copied at the time of asking, so purchases added or consumed before the
                // callback runs do not change this answer.
                List<Purchase> list = asksSubscriptions(params) ? new ArrayList<>() : new ArrayList<>(owned);
                later(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
            }

            @Override public BillingResult launchBillingFlow(android.app.Activity activity, com.android.billingclient.api.BillingFlowParams params) {
                // Uses the first ProductDetails found within four levels of the flow params; if
                // none is found, this throws NullPointerException.
                String product = find(params, com.android.billingclient.api.ProductDetails.class, 4).getProductId();
                // A product already in owned gets ITEM_ALREADY_OWNED with no purchase list, and
                // nothing is added; the flow itself still returns OK.
                for (Purchase p : owned)
                    if (p.getProducts().get(0).equals(product)) {
                        later(() -> listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null));
                        return result(BillingResponseCode.OK);
                    }
                Purchase paid = paidPurchase(product);
                // The new purchase is recorded as owned before the listener hears of it, so a
                // later consume with its token finds it.
                owned.add(paid);
                later(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(paid)));
                return result(BillingResponseCode.OK);
            }

            @Override public void consumeAsync(com.android.billingclient.api.ConsumeParams params, com.android.billingclient.api.ConsumeResponseListener l) {
                // Removes every owned purchase with that token (all purchases of one product share
                // one) and answers OK if any was removed, ITEM_NOT_OWNED if none.
                boolean held = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
                later(() -> l.onConsumeResponse(result(held ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken()));
            }

            /**
             * Every optional feature is reported unsupported, and the remaining async calls below
             * never call their listeners.
             */
            @Override public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
            @Override public BillingResult showAlternativeBillingOnlyInformationDialog(android.app.Activity a, com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
            @Override public BillingResult showExternalOfferInformationDialog(android.app.Activity a, com.android.billingclient.api.ExternalOfferInformationDialogListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
            @Override public BillingResult showInAppMessages(android.app.Activity a, com.android.billingclient.api.InAppMessageParams p, com.android.billingclient.api.InAppMessageResponseListener l) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED); }
            @Override public void acknowledgePurchase(com.android.billingclient.api.AcknowledgePurchaseParams p, com.android.billingclient.api.AcknowledgePurchaseResponseListener l) { }
            @Override public void createAlternativeBillingOnlyReportingDetailsAsync(com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener l) { }
            @Override public void createExternalOfferReportingDetailsAsync(com.android.billingclient.api.ExternalOfferReportingDetailsListener l) { }
            @Override public void getBillingConfigAsync(com.android.billingclient.api.GetBillingConfigParams p, com.android.billingclient.api.BillingConfigResponseListener l) { }
            @Override public void isAlternativeBillingOnlyAvailableAsync(com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener l) { }
            @Override public void isExternalOfferAvailableAsync(com.android.billingclient.api.ExternalOfferAvailabilityListener l) { }
            @Override public void queryPurchaseHistoryAsync(com.android.billingclient.api.QueryPurchaseHistoryParams p, com.android.billingclient.api.PurchaseHistoryResponseListener l) { }
            @Override public void queryPurchaseHistoryAsync(String t, com.android.billingclient.api.PurchaseHistoryResponseListener l) { }
            @Override public void queryPurchasesAsync(String t, com.android.billingclient.api.PurchasesResponseListener l) { }
            @Override public void querySkuDetailsAsync(com.android.billingclient.api.SkuDetailsParams p, com.android.billingclient.api.SkuDetailsResponseListener l) { }
        }
    }
}
