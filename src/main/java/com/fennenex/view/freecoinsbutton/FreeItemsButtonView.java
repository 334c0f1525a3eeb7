/*
 * Renders one home-screen button that offers free coins or free cash through rewarded videos,
 * surveys, offerwalls or the shop, chosen from the desktop configuration held by the ads manager
 * singleton. Construction inflates the layout, picks the coins or cash family with hasToShowCoins,
 * and then the first enabled option in a fixed priority order sets the image, click action and
 * promotion badge; if none is enabled the button is hidden. Survey mode keeps a placement field
 * that asynchronous callbacks update. Video mode registers this view as the callback that hides
 * the loading indicator.
 */
package com.fennenex.view.freecoinsbutton;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.interactor.SetPlacementShownImpl;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.DesktopCashOfferwall;
import com.fennenex.ads.model.entities.DesktopCoinsOfferwall;
import com.fennenex.ads.model.entities.DesktopFreeCash;
import com.fennenex.ads.model.entities.DesktopFreeCoins;
import com.fennenex.ads.model.entities.DesktopFreeItem;
import com.fennenex.ads.model.entities.DesktopTapResearch;
import com.fennenex.ads.model.entities.DesktopVideos;
import com.fennenex.ads.model.entities.DesktopVideosCash;
import com.fennenex.commons.CommonActivity;
import com.fennenex.core.MainActivity;
import com.fennenex.core.shop.CoinsCashShopFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorHandler;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tapr.sdk.SurveyListener;
import com.tapr.sdk.TRPlacement;
import com.tapr.sdk.TapResearch;

import java.util.Objects;

public class FreeItemsButtonView extends RelativeLayout implements VideoCallback {
    private AdsManager adsManager;
    /**
     * Placement key, set in loadCoinsType before survey mode fetches a placement with it.
     */
    private String identifier;
    /**
     * Survey placement from the latest callback; it stays null until the first callback arrives,
     * and the click handler does nothing while it is null.
     */
    private TRPlacement placement;

    public FreeItemsButtonView(Context context) {
        super(context);
        init();
    }

    public FreeItemsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreeItemsButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // At construction there is no parent yet, so the layout is inflated unattached and then
        // added as a child of this view.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.free_items_button, (ViewGroup) getParent(), false));
        setVisibility(View.VISIBLE);

        adsManager = AdsManagerSingleton.getInstance();

        // The layout editor gets a static video-style preview and skips the singleton data and the
        // activity casts used below.
        if (isInEditMode()) {
            findViewById(R.id.free_items_button_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.free_items_button_layer).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.free_items_button_iv)).setImageResource(R.drawable.free_coins_home_video);
            return;
        }

        // Both families read the same configuration; hasToShowCoins decides which family's
        // priority list is applied.
        if (hasToShowCoins())
            loadCoinsType();
        else
            loadCashType();

        invalidate();
    }

    private void loadCashType() {
        DesktopFreeCash desktopFreeCash = adsManager.getDesktopFreeCash();
        DesktopVideosCash desktopVideosCash = adsManager.getDesktopVideosCash();
        DesktopCashOfferwall desktopCashOfferwall = adsManager.getDesktopCashOfferwall();

        // The shop option also needs at least one free cash entry, so an enabled config with an
        // empty list counts as absent.
        boolean existFreeCashItem = desktopFreeCash != null && desktopFreeCash.isEnable() && adsManager.getFreeCash().size() > 0;
        boolean existOfferwallItem = desktopCashOfferwall != null && desktopCashOfferwall.isEnable();
        boolean existVideoItem = desktopVideosCash != null && desktopVideosCash.isEnable();

        // Priority is video, then offerwall, then shop button; for example, with videos and
        // offerwall both enabled only the video mode is set up.
        if (existVideoItem) {
            loadVideosBasicItemMode(desktopVideosCash, R.drawable.desktop_videos_cash, VideoLocation.FREE_CASH_HOME_BUTTON);
        } else if (existOfferwallItem) {
            loadCashOfferwallMode(desktopCashOfferwall);
        } else if (existFreeCashItem) {
            loadCashButtonItemMode(desktopFreeCash);
        } else {
            // With nothing enabled, the view is removed from the layout and left with no click
            // action.
            setOnClickListener(null);
            setVisibility(GONE);
        }
    }

    private void loadCashButtonItemMode(DesktopFreeCash desktopFreeCash) {
        findViewById(R.id.free_items_button_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.free_items_button_layer).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.free_items_button_iv)).setImageResource(R.drawable.desktop_free_cash);

        // Passing false opens the shop on its cash side, while the coins variant passes true.
        setOnClickListener(view -> launchFreeCoinsCashShop(false));
        loadPromotionType(desktopFreeCash);
    }


    private void loadCoinsButtonItemMode(DesktopFreeItem desktopFreeItem) {
        findViewById(R.id.free_items_button_iv).setVisibility(View.GONE);
        findViewById(R.id.free_items_button_layer).setVisibility(View.VISIBLE);

        View vLayer = findViewById(R.id.free_items_button_layer);
        ImageView ivBackground = vLayer.findViewById(R.id.home_free_items_background);
        TextView tvText = vLayer.findViewById(R.id.home_free_items_label);

        setOnClickListener(view -> launchFreeCoinsCashShop(true));

        // The label layer is shown only when there is at least one free coins entry, overriding
        // the VISIBLE set above.
        vLayer.setVisibility(AdsManagerSingleton.getInstance().getFreeCoins().size() != 0 ? View.VISIBLE : View.GONE);

        ivBackground.setColorFilter(Functions.getColorPrincipalTeam());
        tvText.setText(Lang.get("shieldcash", "escudos_gratis"));
        tvText.setTextColor(Functions.getColorContrastePrincipalTeam());

        loadPromotionType(desktopFreeItem);
    }

    private void loadVideosBasicItemMode(DesktopFreeItem desktopFreeItem, int imageRsc, VideoLocation videoLocation) {
        // Visibility follows the shared rewarded-loaded flag for as long as the hosting activity's
        // lifecycle lasts, so the context must be a LifecycleOwner; INVISIBLE rather than GONE
        // keeps the button's space while no video is ready.
        Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded()
                .observe((LifecycleOwner) getContext(), rewardedVideoLoadedBoolean -> setVisibilityRewardedButton(rewardedVideoLoadedBoolean, this));

        findViewById(R.id.free_items_button_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.free_items_button_layer).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.free_items_button_iv)).setImageResource(imageRsc);
        setOnClickListener(view -> {
            // Capping is checked on each tap. When a video is allowed, a loading indicator is
            // shown and this view becomes the callback whose onVideoLoaded or onError hides it.
            // When capped, the button hides itself and an info dialog says videos are unavailable.
            if (AdsCappingManager.getInstance().hasToShowVideo(videoLocation)) {
                ((MainActivity) view.getContext()).showLoading();
                ((MainActivity) view.getContext()).getMainAds().loadVideo(videoLocation, this);
            } else {
                setVisibility(View.GONE);
                showVideoError();
            }
        });

        loadPromotionType(desktopFreeItem);
    }

    void setVisibilityRewardedButton(Boolean rewardedVideoLoadedBoolean, View rewardedButton) {
        if (rewardedButton != null)
            rewardedButton.setVisibility(rewardedVideoLoadedBoolean ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadCoinsType() {
        DesktopFreeCoins desktopFreeCoins = adsManager.getDesktopFreeCoins();
        DesktopTapResearch desktopTapResearch = adsManager.getDesktopTapResearch();
        DesktopVideos desktopVideos = adsManager.getDesktopVideos();
        DesktopCoinsOfferwall desktopCoinsOfferwall = adsManager.getDesktopCoinsOfferwall();

        boolean displayShowFreeCoins = desktopFreeCoins != null && desktopFreeCoins.isEnable() && adsManager.getFreeCoins().size() > 0;
        // Stored before branching so that fetchTapResearchPlacement, which runs only in survey
        // mode, has its key.
        this.identifier = AdsManagerSingleton.getInstance().getTapResearchConfig().getHomeKey();

        // Priority is surveys, then videos, then offerwall, then the shop button, with the button
        // hidden when none applies.
        if (desktopTapResearch != null && desktopTapResearch.isEnable()) {
            loadTapResearchMode(desktopTapResearch);
        } else if (desktopVideos != null && desktopVideos.isEnable()) {
            loadVideosBasicItemMode(desktopVideos, R.drawable.free_coins_home_video, VideoLocation.FREE_COINS_HOME_BUTTON);
        } else if (desktopCoinsOfferwall != null && desktopCoinsOfferwall.isEnable()) {
            loadCoinsOfferwallMode(desktopCoinsOfferwall);
        } else if (displayShowFreeCoins) {
            loadCoinsButtonItemMode(desktopFreeCoins);
        } else {
            setOnClickListener(null);
            setVisibility(GONE);
        }
    }

    /**
     * Returns true when any coins-only channel (surveys, coin videos or coin offerwall) is
     * enabled, and false when instead a cash offerwall or cash video is enabled. Otherwise it
     * prefers coins when the free coins shop has entries or the free cash config exists but is
     * disabled. Example: with only free cash enabled and holding entries it returns false and
     * loadCashType shows the cash shop button; with every config null it returns false and
     * loadCashType hides the view.
     */
    private boolean hasToShowCoins() {
        DesktopFreeCoins desktopFreeCoins = adsManager.getDesktopFreeCoins();
        DesktopTapResearch desktopTapResearch = adsManager.getDesktopTapResearch();
        DesktopVideos desktopVideos = adsManager.getDesktopVideos();
        DesktopCoinsOfferwall desktopCoinsOfferwall = adsManager.getDesktopCoinsOfferwall();

        boolean existTapResearchItem = desktopTapResearch != null && desktopTapResearch.isEnable();
        boolean existVideoCoinsItem = desktopVideos != null && desktopVideos.isEnable();
        boolean existOfferwallCoinsItem = desktopCoinsOfferwall != null && desktopCoinsOfferwall.isEnable();

        if (existTapResearchItem || existVideoCoinsItem || existOfferwallCoinsItem) {
            return true;
        } else {
            boolean existCashOfferwallItem = adsManager.getDesktopCashOfferwall() != null && adsManager.getDesktopCashOfferwall().isEnable();
            boolean existVideoCashItem = adsManager.getDesktopVideosCash() != null && adsManager.getDesktopVideosCash().isEnable();

            if (existCashOfferwallItem || existVideoCashItem)
                return false;

            boolean existFreeCoinsItem = desktopFreeCoins != null && desktopFreeCoins.isEnable() && adsManager.getFreeCoins().size() > 0;
            // A null free cash config does not count here, so with no coins entries the result is
            // false and the cash path decides visibility.
            return existFreeCoinsItem || (adsManager.getDesktopFreeCash() != null && !adsManager.getDesktopFreeCash().isEnable());
        }
    }

    private void launchFreeCoinsCashShop(boolean showShields) {
        CoinsCashShopFragment ccsf = new CoinsCashShopFragment();
        Bundle bundle = new Bundle();
        // Three flags tell the shop fragment which side to open, that it shows free items, and
        // that it was opened from the home button.
        bundle.putBoolean("isEscudos", showShields);
        bundle.putBoolean("free_coins", true);
        bundle.putBoolean("is_from_home", true);
        ccsf.setArguments(bundle);
        ((CommonActivity) getContext()).cambiarDeFragment(ccsf);
    }

    private void loadTapResearchMode(DesktopTapResearch desktopTapResearch) {
        findViewById(R.id.free_items_button_iv).setVisibility(View.GONE);
        findViewById(R.id.free_items_button_layer).setVisibility(View.VISIBLE);

        View vLayer = findViewById(R.id.free_items_button_layer);
        // The layer starts hidden and is revealed only by the placement callback once a survey
        // wall is available.
        vLayer.setVisibility(View.GONE);
        fetchTapResearchPlacement();

        ImageView ivBackground = vLayer.findViewById(R.id.home_free_items_background);
        TextView tvText = vLayer.findViewById(R.id.home_free_items_label);
        ImageView ivIcon = vLayer.findViewById(R.id.home_free_items_iv_image);

        ivIcon.setImageResource(R.drawable.free_coins_quick_home);
        setOnClickListener(view -> {
            // Taps before the placement arrives, or while no wall is available, do nothing.
            if (placement != null && placement.isSurveyWallAvailable()) {
                MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setAdType("offerwall")
                        .setNetwork("tapresearch")
                        .setPlacement(VideoLocation.FREE_COINS_HOME_BUTTON.getId())
                        .build();

                // The shown placement is recorded through the capping interactor before the wall
                // opens.
                new SetPlacementShownImpl().execute(metricAdInfo);

                placement.showSurveyWall(new SurveyListener() {
                    private static final long serialVersionUID = 5816894654686120248L;

                    @Override
                    public void onSurveyWallOpened() {
                    }

                    @Override
                    public void onSurveyWallDismissed() {
                        // Fetching again after dismissal replaces the placement and hides the
                        // layer if no more surveys are available.
                        fetchTapResearchPlacement();
                    }
                });
            }
        });

        ivBackground.setColorFilter(Functions.getColorPrincipalTeam());
        tvText.setText(Lang.get("free_coins", "quick_surveys"));
        tvText.setTextColor(Functions.getColorContrastePrincipalTeam());

        loadPromotionType(desktopTapResearch);
    }

    /**
     * Asynchronous: the callback replaces the stored placement and shows or hides the layer, so
     * visibility changes only after the request answers.
     */
    private void fetchTapResearchPlacement() {
        TapResearch.getInstance().initPlacement(identifier, placement -> {
            this.placement = placement;
            if (placement.isSurveyWallAvailable()) {
                findViewById(R.id.free_items_button_layer).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.free_items_button_layer).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every mode ends here; the badge is hidden when no promotion image name is set, and is
     * otherwise loaded from its CDN path.
     */
    private void loadPromotionType(DesktopFreeItem desktopFreeItem) {
        ImageView promotionType = findViewById(R.id.free_items_button_iv_promotion_type);
        if (TextUtils.isEmpty(desktopFreeItem.getPromotionTypeImage())) {
            promotionType.setVisibility(GONE);
        } else {
            promotionType.setVisibility(VISIBLE);
            String url = Config.cdn.getFullName(desktopFreeItem.getPromotionTypeImage());
            ImageLoader.getInstance().displayImage(url, promotionType);
        }
    }

    /**
     * Shown both when capping blocks a video and when loading one fails.
     */
    private void showVideoError() {
        ErrorHandler.loadOkConMensaje(
                Lang.get("alertas", "info"),
                Lang.get("shieldcash", "videos_no_disponibles"),
                (CommonActivity) getContext(),
                2,
                Empleados.getFinanzasEmp().getNivel());
    }

    //+++++++++++++++++++++++ Coins and cash free wall section ++++++++++++++++++++++++++++++

    private void loadCoinsOfferwallMode(DesktopCoinsOfferwall desktopCoinsOfferwall) {
        findViewById(R.id.free_items_button_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.free_items_button_layer).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.free_items_button_iv)).setImageResource(R.drawable.free_coins_home_box);
        // Both offerwall modes open the same offerwall and differ only in their image and first
        // argument, 1 here and 2 in the cash mode.
        setOnClickListener(view -> ((MainActivity) view.getContext()).getMainAds().launchTapjoyOfferWall(1, true));
        loadPromotionType(desktopCoinsOfferwall);
    }

    private void loadCashOfferwallMode(DesktopCashOfferwall desktopCashOfferwall) {
        findViewById(R.id.free_items_button_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.free_items_button_layer).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.free_items_button_iv)).setImageResource(R.drawable.desktop_tapjoy_cash);
        setOnClickListener(view -> ((MainActivity) view.getContext()).getMainAds().launchTapjoyOfferWall(2, true));
        loadPromotionType(desktopCashOfferwall);
    }

    /**
     * Ends the loading state that the video click handler started.
     */
    @Override
    public void onVideoLoaded() {
        ((MainActivity) getContext()).hideLoading();
    }

    /**
     * Hides the loading indicator started on tap and then shows the same unavailable-video dialog
     * used when capping blocks a video.
     */
    @Override
    public void onError() {
        ((MainActivity) getContext()).hideLoading();
        showVideoError();
    }
}
