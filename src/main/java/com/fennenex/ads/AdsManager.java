/*
 * Holds the ad configuration for the app. The private constructor gives each network config a
 * default built from null and each free-item list an empty list. newInstance then overwrites those
 * fields from an AdEntity, but only when the entity asks for all ads to be loaded. After that the
 * object is only read through getters, which return the stored objects and lists themselves. The
 * desktop fields get no default, so their getters return null unless the full load ran, and
 * isSDKLoaded reports whether it did.
 */
package com.fennenex.ads;

import com.fennenex.ads.model.BannerConfig;
import com.fennenex.ads.model.InterstitialConfig;
import com.fennenex.ads.model.entities.AdEntity;
import com.fennenex.ads.model.entities.CashFreeItem;
import com.fennenex.ads.model.entities.CoinsFreeItem;
import com.fennenex.ads.model.entities.DesktopCashOfferwall;
import com.fennenex.ads.model.entities.DesktopCoinsOfferwall;
import com.fennenex.ads.model.entities.DesktopFreeCash;
import com.fennenex.ads.model.entities.DesktopFreeCoins;
import com.fennenex.ads.model.entities.DesktopTapResearch;
import com.fennenex.ads.model.entities.DesktopVideos;
import com.fennenex.ads.model.entities.DesktopVideosCash;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.ads.model.network.AddapptrConfig;
import com.fennenex.ads.model.network.AdmobConfig;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.ads.model.network.AppodealConfig;
import com.fennenex.ads.model.network.ChartboostConfig;
import com.fennenex.ads.model.network.TapResearchConfig;
import com.fennenex.ads.model.network.TapjoyConfig;
import com.fennenex.ads.model.network.X3MConfig;
import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsManager {
	private BannerConfig bannerConfig;
	private AdmobConfig admobConfig;
	/**
	 * Unlike the other network configs, this default comes from the field initializer, which runs
	 * before the constructor body; a full load still replaces it.
	 */
	private AddapptrConfig addapptrConfig = AddapptrConfig.newInstance(null);
	private InterstitialConfig interstitialConfig;
	private ChartboostConfig chartboostConfig;
    private TapjoyConfig tapjoyConfig;
	private DesktopFreeCoins desktopFreeCoins;
	private DesktopTapResearch desktopTapResearch;
	private TapResearchConfig tapResearchConfig;
	private DesktopFreeCash desktopFreeCash;
	private DesktopVideos desktopVideos;
	private DesktopVideosCash desktopVideosCash;
	private DesktopCoinsOfferwall desktopCoinsOfferwall;
	private DesktopCashOfferwall desktopCashOfferwall;

    /**
     * The three free-item lists start empty. After a full load they are the lists the entity
     * returned, sorted with ItemPositionComparator.
     */
    private List<CoinsFreeItem> freeCoins;
	private List<CashFreeItem> freeCash;
    private List<EnergyFreeItem> freeEnergyItems;
	private AppodealConfig appodealConfig;
	private AdsOptinConfig adsOptinConfig;

	/**
	 * True only after newInstance copied a full AdEntity; it stays false on the default object.
	 */
	private boolean isSDKLoaded;

	private X3MConfig x3mConfig;

	/**
	 * Private, so instances come only from newInstance. It builds a usable default object, so
	 * callers need no null checks on the network configs or free-item lists, though the desktop
	 * fields stay null.
	 */
	private AdsManager() {
		admobConfig = AdmobConfig.newInstance(null);
		bannerConfig = BannerConfig.newInstance(null);
		interstitialConfig = InterstitialConfig.newInstance(null);
		this.chartboostConfig = ChartboostConfig.newInstance(null);
        this.tapjoyConfig = TapjoyConfig.newInstance(null);
        this.freeCoins = new ArrayList<>();
		this.freeCash = new ArrayList<>();
        this.freeEnergyItems = new ArrayList<>();
		this.tapResearchConfig = TapResearchConfig.newInstance(null);
		this.appodealConfig = AppodealConfig.newInstance(null);
		this.adsOptinConfig = AdsOptinConfig.newInstance(null);
		this.isSDKLoaded = false;
		this.x3mConfig = X3MConfig.newInstance(null);
	}

	
	/**
	 * Returns the default object when adEntity is null or hasToLoadAllAds() is false. Otherwise it
	 * replaces every field from the entity before returning, and sets isSDKLoaded.
	 */
	public static AdsManager newInstance(AdEntity adEntity) {
		AdsManager adsConfig = new AdsManager();
		
		if (adEntity != null && adEntity.hasToLoadAllAds()) {
			adsConfig.admobConfig = AdmobConfig.newInstance(adEntity.getAdmobEntity());
            adsConfig.addapptrConfig = AddapptrConfig.newInstance(adEntity.getAddapptrEntity());
			adsConfig.bannerConfig = BannerConfig.newInstance(adEntity.getBannersOcurrency());
			adsConfig.interstitialConfig = InterstitialConfig.newInstance(adEntity.getInterstitialsOcurrency());
			adsConfig.chartboostConfig = ChartboostConfig.newInstance(adEntity.getChartboostEntity());
            adsConfig.tapjoyConfig = TapjoyConfig.newInstance(adEntity.getTapjoyEntity());
            adsConfig.tapResearchConfig = TapResearchConfig.newInstance(adEntity.getTapResearchEntity());

            adsConfig.freeCoins = adEntity.getFreeCoins();
			// Sorts whatever list the entity returned in place. A null list makes Collections.sort
			// throw NullPointerException, so the entity must supply a list, even if it is empty.
			Collections.sort(adsConfig.freeCoins, new FreeItemEntity.ItemPositionComparator());
			adsConfig.freeCash = adEntity.getFreeCash();
			Collections.sort(adsConfig.freeCash, new FreeItemEntity.ItemPositionComparator());
            adsConfig.freeEnergyItems = adEntity.getFreeEnergyItems();
            Collections.sort(adsConfig.freeEnergyItems, new FreeItemEntity.ItemPositionComparator());
            // Desktop entities are stored as returned, with no default, so they may still be null
            // after a full load.
            adsConfig.desktopFreeCoins = adEntity.getDesktopFreeCoins();
			adsConfig.desktopFreeCash = adEntity.getDesktopFreeCash();
			adsConfig.desktopTapResearch = adEntity.getDesktopTapResearch();
			adsConfig.desktopVideos = adEntity.getDesktopVideosEntity();
			adsConfig.desktopVideosCash = adEntity.getDesktopVideosCashEntity();
			adsConfig.desktopCoinsOfferwall = adEntity.getDesktopCoinsOfferwallEntity();
			adsConfig.desktopCashOfferwall = adEntity.getDesktopCashOfferwallEntity();
			adsConfig.appodealConfig = AppodealConfig.newInstance(adEntity.getAppodealEntity());
			adsConfig.adsOptinConfig = AdsOptinConfig.newInstance(adEntity.getAdsOptinEntity());
			adsConfig.x3mConfig = X3MConfig.newInstance(adEntity.getX3MEntity());
			// Set only after every field has been copied from the entity.
			adsConfig.isSDKLoaded = true;
		}
		
		return adsConfig;
	}

	
	public BannerConfig getBannerConfig() {
		return bannerConfig;
	}

	public AdmobConfig getAdmobConfig() {
		return admobConfig;
	}

    public AddapptrConfig getAddapptrConfig() {
        return addapptrConfig;
    }

    public InterstitialConfig getInterstitialConfig() {
		return interstitialConfig;
	}

	public ChartboostConfig getChartboostConfig() {
		return chartboostConfig;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes is seen by every later caller.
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

    public TapjoyConfig getTapjoyConfig() {
        return tapjoyConfig;
    }

    /**
     * Null unless newInstance ran a full load.
     */
    public DesktopFreeCoins getDesktopFreeCoins() {
		return desktopFreeCoins;
	}

	public DesktopTapResearch getDesktopTapResearch() {
		return desktopTapResearch;
	}

	public TapResearchConfig getTapResearchConfig() {
		return tapResearchConfig;
	}

	public DesktopVideos getDesktopVideos() {
		return desktopVideos;
	}

	public DesktopVideosCash getDesktopVideosCash() {
		return desktopVideosCash;
	}

	public DesktopCoinsOfferwall getDesktopCoinsOfferwall() {
		return desktopCoinsOfferwall;
	}

	public AppodealConfig getAppodealConfig() {
		return appodealConfig;
	}

	public AdsOptinConfig getAdsOptinConfig() {
		return adsOptinConfig;
	}

	public DesktopFreeCash getDesktopFreeCash() {
		return desktopFreeCash;
	}

	public boolean isSDKLoaded() {
		return isSDKLoaded;
	}

	public DesktopCashOfferwall getDesktopCashOfferwall() {
		return desktopCashOfferwall;
	}

	public X3MConfig getX3mConfig() {
		return x3mConfig;
	}
}
