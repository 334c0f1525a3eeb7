package com.fennenex.nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.listeners.RewardListener;
import com.drabenex.xmediator.core.api.listeners.ShowListener;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.compat.Compatibility;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.stubserver.AdsEndpoints;
import com.fennenex.stubserver.GameState.User;
import com.fennenex.stubserver.ShopAdsTestState;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AdsTest {

    /**
     * What the ad network does when a rewarded video has been watched to the end: the app's XMediator
     * Rewarded (a stand-in that never fills) tells its listener of the impression and the reward, as a shown
     * video at that location would. For the tests only.
     */
    static void completeVideo(AppRunner app, VideoLocation location) throws ReflectiveOperationException {
        Object mainAds = ((MainActivity) app.activity()).getMainAds();
        Object videoManager = field(mainAds, "videoManager");
        Object x3mVideo = ((List<?>) field(videoManager, "collection")).get(0);
        Field where = x3mVideo.getClass().getDeclaredField("videoLocation");
        where.setAccessible(true);
        where.set(x3mVideo, location);
        Object rewarded = field(x3mVideo, "video");
        Object listener = field(rewarded, "showListener");
        ((ShowListener) listener).onImpression(new ImpressionData("rewarded", "stand-in", 0f, 0d));
        ((RewardListener) listener).onEarnedReward();
        ((ShowListener) listener).onDismissed();
        app.settle();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static User user(AppRunner app) {
        return app.server().state().userByDevice(Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()));
    }

    static int coins(AppRunner app) {
        return app.server().state().usuario(user(app)).get("escudos").getAsInt();
    }

    /**
     * The free coins tab lists the free items of the login's ads set-up; no video is offered
     * while the network has no fill. A video watched to the end is paid by the server once, the claim screen
     * opens, and the location stays capped: a second one is refused with the app's message.
     */
    @Test
    public void aWatchedFreeCoinsVideoIsPaidOnceUntilTheCappingEnds() throws Exception {
        AppRunner app = ShopTest.start();
        try {
            ShopTest.tab(app, ShopTest.TAB_STORE);
            app.tap("tienda_bt_coins");
            app.tap("tienda_seccion_btn_freecoins");
            List<String> texts = app.texts();
            assertTrue(texts.containsAll(List.of(Lang.get("free_items", "item_tapjoy"), Lang.get("free_items", "item_mail"))));
            assertFalse(texts.contains(Lang.get("free_items", "item_videos")));

            completeVideo(app, VideoLocation.FREE_COINS);
            assertEquals(22, coins(app));
            assertTrue(AdsEndpoints.ads(app.server().state(), user(app)).videoPlacements.get("free_coins") > System.currentTimeMillis() / 1000);
            assertEquals("VideoRewardClaimantFragment", app.topFragment());

            completeVideo(app, VideoLocation.FREE_COINS);
            assertEquals(22, coins(app));
            assertTrue(app.texts().contains(Lang.get("shieldcash", "videos_no_disponibles")));
        } finally {
            app.close();
        }
    }

    /**
     * A user out of energy gets the low-energy popup (on the first reply with its state, here the shop's) with the free refill video; with no fill nothing
     * plays. A refill video watched to the end is registered on the server, which refills the energy.
     */
    @Test
    public void theLowEnergyPopupOffersAVideoThatRefillsEnergy() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        String deviceuid = Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication());
        User user = app.server().state().createUser(deviceuid, "Coach Low", "us", "en", "2");
        ShopAdsTestState.set(app.server().state(), user, "energia", 0);
        app.launch();
        try {
            ShopTest.tab(app, ShopTest.TAB_STORE);
            assertTrue(app.texts().contains(Lang.get("error", "msg_running_out_energy")));
            assertTrue(app.texts().contains(Lang.get("video_reward", "recarga_gratis")));

            app.tap("inc_alerta_energia_cl_optin");
            assertEquals(0, app.server().state().usuario(user).get("energia").getAsInt());
            assertTrue(app.texts().contains(Lang.get("video_reward", "recarga_gratis")));

            completeVideo(app, VideoLocation.LOW_ENERGY);
            // The registration is the app's own background call: wait for its reply on a loaded machine.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && app.server().state().usuario(user).get("energia").getAsInt() != 10; ) app.settle();
            assertEquals(10, app.server().state().usuario(user).get("energia").getAsInt());
            assertTrue(AdsEndpoints.ads(app.server().state(), user).watched.contains("Energy"));
            assertEquals(10, com.fennenex.data.Usuario.getInstance().getEnergia());
        } finally {
            app.close();
        }
    }

    /**
     * The offers item asks first, then launches the Tapjoy offerwall, which the stand-in never opens
     * (not connected): the shop stays as it was. An interstitial asked for on a game action finds no ad either.
     */
    @Test
    public void theOfferwallAndInterstitialsShowNothingWithoutAnAdNetwork() {
        AppRunner app = ShopTest.start();
        try {
            ShopTest.tab(app, ShopTest.TAB_STORE);
            app.tap("tienda_bt_coins");
            app.tap("tienda_seccion_btn_freecoins");
            List<String> before = app.texts();
            app.tap("free_items_item_tv_title");
            assertTrue(app.texts().contains(Lang.get("shieldcash", "puede_tardar")));
            app.tap("inc_alerta_tv_aceptar");
            assertEquals("CoinsCashShopFragment", app.topFragment());
            assertEquals(before, app.texts());

            de.greenrobot.event.EventBus.getDefault().post(new com.fennenex.busevents.ads.OnAdAction(com.fennenex.ads.model.AdAction.WIN_MATCH));
            app.settle();
            assertEquals(before, app.texts());
            assertEquals(20, coins(app));
        } finally {
            app.close();
        }
    }

    /**
     * Home's free coins button is the video one of the login's set-up; while no video has loaded it is
     * not shown. Once the network reports a loaded video (the test alone), a tap finds none that fills, and
     * the app says no videos are available; no coins are paid.
     */
    @Test
    public void homesFreeCoinsVideoButtonFindsNoFill() {
        AppRunner app = ShopTest.start();
        try {
            android.view.View button = app.activity().findViewById(R.id.home_free_items_button);
            assertEquals(android.view.View.INVISIBLE, button.getVisibility());

            com.fennenex.ads.RewardedLoadedSingleton.Companion.getInstance().setLoaded(true);
            app.settle();
            assertEquals(android.view.View.VISIBLE, button.getVisibility());
            app.tap("home_free_items_button");
            assertTrue(app.texts().contains(Lang.get("shieldcash", "videos_no_disponibles")));
            assertEquals(20, coins(app));
        } finally {
            app.close();
        }
    }

    /**
     * The rewarded-video daily tasks open from the Home carousel with their prizes; with no fill the
     * first one's collect says no videos are available. A video watched to the end (the test alone) pays
     * the first prize once and marks it collected.
     */
    @Test
    public void rewardedVideoDailyTasksPayTheirFirstPrizeAfterAVideo() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.fennenex.nfl.com.squareup.picasso");
        AppRunner app = new AppRunner();
        User user = app.server().state().createUser(Compatibility.getUniqueUserID(RuntimeEnvironment.getApplication()), "Coach Ann", "us", "en", "2");
        AdsEndpoints.offerRewardedVideoTasks(app.server(), user);
        app.launch();
        try {
            app.tapText(Lang.get("rewarded_video_daily_tasks", "title").toUpperCase());
            assertEquals("RewardedVideoDailyTasksFragment", app.topFragment());
            assertTrue(app.texts().containsAll(List.of("3 " + Lang.get("comun", "escudos"), "6 " + Lang.get("comun", "escudos"), "0/3")));

            ShopTest.tapNth(app, "rv_daily_tasks_collect_button_v_button_background", 0);
            assertTrue(app.texts().contains(Lang.get("shieldcash", "videos_no_disponibles")));
            assertEquals(20, coins(app));

            completeVideo(app, VideoLocation.REWARDED_VIDEO_DAILY_TASKS);
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && coins(app) != 23; ) app.settle();
            assertEquals(23, coins(app));
            assertTrue(app.texts().contains(Lang.get("rewarded_video_daily_tasks", "collected")));
        } finally {
            app.close();
        }
    }
}
