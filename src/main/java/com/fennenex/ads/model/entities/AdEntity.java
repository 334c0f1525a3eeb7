/*
 * Holds the ad configuration that Gson fills from a JSON object: one settings object per ad
 * network, banner and interstitial maps from string keys to float values, lists of free coin, cash
 * and energy items, and a set of DesktopFreeItem subtypes that each carry an image and an open
 * flag. The class has getters and no setters. Each getter hands back the stored object itself, not
 * a copy. Fields with an initializer keep that default object when their key is missing from the
 * JSON, and the others stay null.
 */
package com.fennenex.ads.model.entities;

import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdEntity {
    /**
     * These three network objects, the two maps and the video rewards object have no initializer,
     * so each is null whenever its key is absent from the JSON and callers must check before use.
     */
    @SerializedName("charboost")
    @Expose
    private ChartboostEntity chartboostEntity;

    @SerializedName("tapjoy")
    @Expose
    private TapjoyEntity tapjoyEntity;

    @SerializedName("tapresearch")
    @Expose
    private TapResearchEntity tapResearchEntity;

    /**
     * Created up front so the getter returns a default object rather than null when this key is
     * missing.
     */
    @SerializedName("appodeal")
    @Expose
    private AppodealEntity appodealEntity = new AppodealEntity();

    @SerializedName("AATKit")
    @Expose
    private AddapptrEntity addapptrEntity = new AddapptrEntity();

    @SerializedName("admob")
    @Expose
    private AdmobEntity admobEntity = new AdmobEntity();

    @SerializedName("x3m")
    @Expose
    private X3MEntity x3mEntity = new X3MEntity();

    @SerializedName("show_ads_on_first_session")
    @Expose
    private int hasToLoadAllAds;

    /**
     * Float values keyed by string; a missing key leaves the map null, not empty.
     */
    @SerializedName("banners")
    @Expose
    private Map<String, Float> bannersOcurrency;

    @SerializedName("interstitials")
    @Expose
    private Map<String, Float> interstitialsOcurrency;

    /**
     * Lists start empty, so callers can iterate without a null check when the key is missing; Gson
     * replaces the list when the key is present.
     */
    @SerializedName("coins_gratis")
    @Expose
    private List<CoinsFreeItem> freeCoins = new ArrayList<>();

    @SerializedName("cash_gratis")
    @Expose
    private List<CashFreeItem> freeCash = new ArrayList<>();

    @SerializedName("energia_gratis")
    @Expose
    private List<EnergyFreeItem> freeEnergyItems = new ArrayList<>();

    /**
     * Each desktop entry is a DesktopFreeItem subtype whose isEnable reports true only when its
     * open flag is 1.
     */
    @SerializedName("desktop_free_coins")
    @Expose
    private DesktopFreeCoins desktopFreeCoins = new DesktopFreeCoins();

    @SerializedName("desktop_free_cash")
    @Expose
    private DesktopFreeCash desktopFreeCash = new DesktopFreeCash();

    @SerializedName("desktop_tapjoy")
    @Expose
    private DesktopCoinsOfferwall desktopCoinsOfferwall = new DesktopCoinsOfferwall();

    @SerializedName("desktop_tapjoy_cash")
    @Expose
    private DesktopCashOfferwall desktopCashOfferwall = new DesktopCashOfferwall();

    @SerializedName("desktop_videos")
    @Expose
    private DesktopVideos desktopVideos = new DesktopVideos();

    @SerializedName("desktop_videos_cash")
    @Expose
    private DesktopVideosCash desktopVideosCash = new DesktopVideosCash();

    @SerializedName("desktop_tapresearch")
    @Expose
    private DesktopTapResearch desktopTapResearch = new DesktopTapResearch();

    @SerializedName("video_rewards")
    @Expose
    private AdsOptinEntity adsOptinEntity;

    public AdmobEntity getAdmobEntity() {
        return admobEntity;
    }

    public AddapptrEntity getAddapptrEntity() {
        return addapptrEntity;
    }

    public Map<String, Float> getBannersOcurrency() {
        return bannersOcurrency;
    }

    public Map<String, Float> getInterstitialsOcurrency() {
        return interstitialsOcurrency;
    }

    public ChartboostEntity getChartboostEntity() {
        return chartboostEntity;
    }

    /**
     * Returns the live list, so any change a caller makes shows up in this entity.
     */
    public List<CoinsFreeItem> getFreeCoins() {
        return freeCoins;
    }

    public List<CashFreeItem> getFreeCash() {
        return freeCash;
    }

    public List<EnergyFreeItem> getFreeEnergyItems() {
        return freeEnergyItems;
    }

    public TapjoyEntity getTapjoyEntity() {
        return tapjoyEntity;
    }

    public DesktopFreeCoins getDesktopFreeCoins() {
        return desktopFreeCoins;
    }

    public DesktopFreeCash getDesktopFreeCash() {
        return desktopFreeCash;
    }

    public DesktopTapResearch getDesktopTapResearch() {
        return desktopTapResearch;
    }

    public TapResearchEntity getTapResearchEntity() {
        return tapResearchEntity;
    }

    public DesktopVideos getDesktopVideosEntity() {
        return desktopVideos;
    }

    public DesktopVideosCash getDesktopVideosCashEntity() {
        return desktopVideosCash;
    }

    public DesktopCoinsOfferwall getDesktopCoinsOfferwallEntity() {
        return desktopCoinsOfferwall;
    }

    public AppodealEntity getAppodealEntity() {
        return appodealEntity;
    }

    /**
     * Only the value 1 counts as true: show_ads_on_first_session 1 gives true, while 0, 2 or an
     * absent key (int default 0) give false.
     */
    public boolean hasToLoadAllAds() {
        return hasToLoadAllAds == 1;
    }

    public AdsOptinEntity getAdsOptinEntity() {
        return adsOptinEntity;
    }

    public DesktopCashOfferwall getDesktopCashOfferwallEntity() {
        return desktopCashOfferwall;
    }

    public X3MEntity getX3MEntity() {
        return x3mEntity;
    }
}
