/*
 * Presenter for buying trophy currency, which also offers a free daily tickets reward video. The
 * constructor reads the daily tickets opt-in section from the ads configuration and the current
 * trophy currency from the event manager. The trophy currency stays as read until a purchase
 * succeeds, when the returned currency replaces it. initialize fills the shared texts and then
 * decides whether the bottom video panel is shown. The video button loads a video through MainAds
 * with this presenter as callback, and those callbacks clear the loading state and show a dialog
 * on error.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyEventsTickets;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyTrophies;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyTrophiesImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class TrophyPresenterImpl extends BuyEventCurrenciesFragmentPresenterImpl implements VideoCallback,
        RegisterOptinVideoReward.Callback, BuyTrophies.Callback {

    private static final VideoLocation VIDEO_LOCATION = VideoLocation.DAILY_EVENTS_TICKETS;
    private TrophyCurrency trophyCurrency;
    private AdOptinSectionDailyEventsTickets adOptinSectionDailyEventsTickets;
    private AdsCappingManager adsCappingManager;
    private MainAds mainAds;
    private BuyTrophies buyTrophies;


    public TrophyPresenterImpl(MainAds mainAds) {
        this.mainAds = mainAds;
        // May be null; loadOptin and obtainBottomDescriptionText both allow for that.
        adOptinSectionDailyEventsTickets = (AdOptinSectionDailyEventsTickets) AdsManagerSingleton.getInstance()
                .getAdsOptinConfig().getSections().get(AdOptinType.DAILY_EVENTS_TICKETS);
        adsCappingManager = AdsCappingManager.getInstance();
        this.buyTrophies = new BuyTrophiesImpl();
        // Read once here; afterwards it changes only in onBuyTrophiesSuccess.
        this.trophyCurrency = EventManagerSingleton.getInstance().getTrophyCurrency();
    }


    @Override
    public void initialize() {
        super.initialize();
        loadOptin();
    }

    private void loadOptin() {
        // The panel shows only when the section exists and the capping manager still allows a
        // video at this location.
        boolean hasTrophyFreeVideo = adOptinSectionDailyEventsTickets != null && adsCappingManager.hasToShowVideo(VIDEO_LOCATION);
        if (hasTrophyFreeVideo) {
            view.showBottomPanelInfo();
        } else {
            view.hideBottomPanelInfo();
        }
    }

    @Override
    protected String obtainImageUrl() {
        // A drawable scheme URL built from the resource id of the trophy icon.
        return String.format("drawable://%s", R.drawable.icon_trophy);
    }

    @Override
    protected String obtainTopDescriptionText() {
        String description = Lang.get("events", "more_gp_trophies");
        // The $$$ placeholder in the localized text takes the formatted pack amount.
        description = description.replace("$$$", Functions.formatearNumero(trophyCurrency.getPackAmount()));
        return description;
    }

    @Override
    protected String obtainBottomDescriptionText() {
        // Falls back to 0 tickets when the opt-in section is missing.
        int dailyTickets = adOptinSectionDailyEventsTickets != null ? adOptinSectionDailyEventsTickets.getDailyTickets() : 0;
        String oncePerDayText = Lang.get("events", "one_gp_trophy");
        oncePerDayText = oncePerDayText.replace("$$$", Functions.formatearNumero(dailyTickets));
        return oncePerDayText;
    }

    @Override
    protected String obtainDescriptionText() {
        return Lang.get("events", "gp_trophy_desc");
    }

    @Override
    protected String obtainTitleText() {
        return Lang.get("events", "gp_trophy");
    }

    @Override
    protected int obtainTopBuyButtonCost() {
        return trophyCurrency.getPackCost();
    }

    @Override
    public void onVideoButtonClick() {
        // Loading stays visible until one of the video callbacks below hides it.
        view.showLoading();
        mainAds.loadVideo(VIDEO_LOCATION, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
        String title = Lang.get("alertas", "info");
        String body = Lang.get("shieldcash", "videos_no_disponibles");
        view.showVideoErrorDialog(title, body);
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
    }

    @Override
    public void onBuyButtonClick() {
        // Same coin check as the event currency popup: the purchase goes ahead when the balance is
        // at least the pack cost.
        if (Usuario.getInstance().getEscudos() < trophyCurrency.getPackCost()) {
            view.showNotEnoughCoinsError();
        } else {
            view.showLoading();
            buyTrophies.execute(trophyCurrency.getId(), this);
        }
    }

    @Override
    public void onBuyTrophiesSuccess(TrophyCurrency trophyCurrency) {
        this.trophyCurrency = trophyCurrency;
        // Re-running initialize refreshes the texts and cost and checks the video panel again
        // against the current capping state.
        initialize();
        view.hideLoading();
    }
}
