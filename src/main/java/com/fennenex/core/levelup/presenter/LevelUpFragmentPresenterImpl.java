/*
 * Drives the level-up screen's optional reward video. initialize decides whether to offer the
 * optin, and a button click loads a video through MainAds. The video callbacks toggle loading, and
 * once the video finishes they register the reward through the level-up interactor. When
 * registration succeeds, the displayed coin reward is recomputed with the configured extra
 * percentage. The presenter attaches itself as the MainAds callback on click and detaches on
 * failure, finish or view destruction. setView must run before initialize, because the view calls
 * go through the cast field.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionLevelUp;
import com.fennenex.core.levelup.interactor.LevelUpRegisterOptinVideoReward;
import com.fennenex.core.levelup.interactor.LevelUpRegisterOptinVideoRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

import org.json.JSONObject;

public class LevelUpFragmentPresenterImpl extends BasePresenterImpl implements
		LevelUpFragmentPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback {

	private static final VideoLocation videoLocation = VideoLocation.LEVEL_UP;

	/* Views */
	private LevelUpFragmentView view;

	private JSONObject jBonus;
	private MainAds mainAds;
	private LevelUpRegisterOptinVideoReward levelUpRegisterOptinVideoReward;
	private AdsCappingManager adsCappingManager;
	/**
	 * Set when onRewardedVideoShown fires and cleared on each click, so a later load callback
	 * re-requests the video only before it has been shown.
	 */
	private boolean isVideoShown;
	private AdOptinSectionLevelUp adOptinSectionLevelUp;

	public LevelUpFragmentPresenterImpl(MainAds mainAds, JSONObject jBonus) {
		this.jBonus = jBonus;
		this.mainAds = mainAds;
		this.levelUpRegisterOptinVideoReward = new LevelUpRegisterOptinVideoRewardImpl();
		this.adsCappingManager = AdsCappingManager.getInstance();

		adOptinSectionLevelUp = (AdOptinSectionLevelUp) AdsManagerSingleton.getInstance().getAdsOptinConfig()
				.getSections().get(AdOptinType.LEVEL_UP);
	}

	@Override
	public void setView(BaseView view) {
		super.setView(view);
		this.view = (LevelUpFragmentView) view;
	}

	@Override
	public void initialize() {
		view.hideOptinButton();
		loadOptin();
	}

	private void loadOptin() {
		/* The optin is only offered for bonus type 1 */
		if(Data.getInstance(jBonus).getJSONObject("bonus").getInt("tipo").toInt() == 1) {
			if(adOptinSectionLevelUp != null) {
				final boolean hasToShowVideo = adsCappingManager.hasToShowVideo(videoLocation);
				if(hasToShowVideo) {
					view.setOptinTitleText(Lang.get("video_reward", "extra_bonus"));
					view.setOptinVideoText(Lang.get("video_reward", "ver_video"));
					// The fraction becomes a whole percent by truncation: 0.25 gives 25, shown as
					// "25%" in place of $$$.
					final int bonusWithCoins = (int) (adOptinSectionLevelUp.getExtraCoinsPercent() * 100);
					view.loadOptinImage(R.drawable.icon_coin);
					view.setOptinSubtitleText(Lang.get("video_reward", "extra_coins_pct").replace("$$$", String.format(Locale.getDefault(), "%d%%", bonusWithCoins)));

					view.showOptinButton();
				} else {
					view.hideOptinButton();
				}
			} else {
				view.hideOptinButton();
			}
		} else {
			view.hideOptinButton();
		}
	}

	@Override
	public void onOptinButtonClick() {
		view.showLoading();
		isVideoShown = false;
		mainAds.attachOptinVideoCallback(this);
		mainAds.loadOptinVideo(videoLocation, this);
	}

	/* OptinVideoCallback Methods */

	@Override
	public void onRewardedVideoLoaded() {
		Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
		view.hideLoading();
		// A load that completes before showing triggers another loadOptinVideo call for the same
		// location; after the show, isVideoShown stops that.
		if(!isVideoShown) mainAds.loadOptinVideo(videoLocation, this);
	}

	@Override
	public void onRewardedVideoFailedToLoadOrShow() {
		Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
		view.hideLoading();
		mainAds.deattachOptinVideoCallback(this);
		view.showDialogOnRewardedVideoFailedToLoad();
	}

	@Override
	public void onRewardedVideoShown() {
		view.hideLoading();
		isVideoShown = true;
		Functions.myLog("zzzAAA", "onRewardedVideoShown");
	}

	@Override
	public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
		Functions.myLog("zzzAAA", "onRewardedVideoFinished");
		mainAds.deattachOptinVideoCallback(this);
		view.showLoading();
		// Registers with the user's current level, which the interactor folds into the request
		// hash; success comes back to onRegisteredOptinVideoReward here.
		levelUpRegisterOptinVideoReward.execute(Usuario.getInstance().getNivel(), metricAdInfo, this);
	}

	@Override
	public void onRewardedVideoClosed() {
		view.hideLoading();
		Functions.myLog("zzzAAA", "onRewardedVideoClosed");
	}

	@Override
	public void videoIsLoaded() {
		Functions.myLog("zzzAAA", "videoIsLoaded");
	}

	@Override
	public void onDestroyView() {
		// Detaching on view teardown keeps later video events from reaching a destroyed view.
		mainAds.deattachOptinVideoCallback(this);
	}

	@Override
	public void onRegisteredOptinVideoReward() {
		view.hideLoading();
		view.hideOptinButton();

		final int coins = Data.getInstance(jBonus).getJSONObject("bonus").getInt("cantidad").toInt();
		// Extra coins are rounded, not truncated: 40 coins at 0.25 give 40 + 10 = 50, shown as
		// "+50".
		final int coinsWithExtra = coins + Math.round(adOptinSectionLevelUp.getExtraCoinsPercent() * coins);
		view.setRewardCoinsText(String.format(Locale.getDefault(), "+%d", coinsWithExtra));
	}
}
