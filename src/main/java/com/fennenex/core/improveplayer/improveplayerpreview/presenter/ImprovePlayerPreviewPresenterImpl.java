/*
 * Drives the screen that previews raising a player by one level. On initialize it picks the
 * pay-button and position backgrounds, fills in the time, name, cost and before/after value texts,
 * and shows or hides a rewarded-video offer. Tapping the offer registers this presenter as the
 * video callback and requests a video. The ad callbacks toggle loading, track isVideoShown and
 * detach the callback when done. A finished video runs the reward interactor, whose callback hides
 * the offer and shows the shortened time. Cost is computed from Config level math: a captain price
 * on the first level of each later category, otherwise a recursive per-category sum.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionImprovePlayer;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.improveplayer.improveplayerpreview.ImprovePlayerPreview;
import com.fennenex.core.improveplayer.improveplayerpreview.interactor.ImprovePlayerRegisterOptinVideoReward;
import com.fennenex.core.improveplayer.improveplayerpreview.interactor.ImprovePlayerRegisterOptinVideoRewardImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class ImprovePlayerPreviewPresenterImpl extends BasePresenterImpl implements
		ImprovePlayerPreviewPresenter, OptinVideoCallback,
		ImprovePlayerRegisterOptinVideoReward.Callback {
	private ImprovePlayerPreview view;
	private MainAds mainAds;
	private ImprovePlayerRegisterOptinVideoReward improvePlayerRegisterOptinVideoReward;
	private Jugador player;
	private AdOptinSectionImprovePlayer adOptinSectionImprovePlayer;
	/**
	 * Reset by each offer tap and set by onRewardedVideoShown; onRewardedVideoLoaded only requests
	 * the video again while this is false.
	 */
	private boolean isVideoShown;
	private AdsCappingManager adsCappingManager;

	public ImprovePlayerPreviewPresenterImpl(Jugador player, MainAds mainAds) {
		this.mainAds = mainAds;
		this.improvePlayerRegisterOptinVideoReward = new ImprovePlayerRegisterOptinVideoRewardImpl();
		this.player = player;
		// The section for PLAYER_LEVEL_UP can be null when the config has no entry; loadOptin only
		// shows the offer when it is non-null.
		this.adOptinSectionImprovePlayer = (AdOptinSectionImprovePlayer) AdsManagerSingleton
				.getInstance().getAdsOptinConfig().getSections()
				.get(AdOptinType.PLAYER_LEVEL_UP);
		this.adsCappingManager = AdsCappingManager.getInstance();
	}

	@Override
	public void setView(BaseView view) {
		super.setView(view);
		// All load methods write to this field, so setView must run before initialize.
		this.view = (ImprovePlayerPreview) view;
	}

	@Override
	public void initialize() {
		loadResources();
		loadTexts();
		loadOptin();
	}

	private void loadResources() {
		// Currency and cost are both judged for the next level, level + 1, not the current one.
		if (hasToPayWithCoins(player.getLevel() + 1)) {
			view.setCoinsPayButtonBackground();
		} else {
			view.setCashPayButtonBackground();
		}

		if (player.isOffensivePosition()) {
			view.setOffensiveBackground();
		} else {
			view.setDefensiveBackground();
		}
	}

	private void loadTexts() {
		// time
		view.setTextTime(Functions
				.getFormattedTextFromSecs((int) Jugador
						.ObtainImproveTime(player.getLevel() + 1)));
		// name
		view.setTextName(player.getNombre().substring(0, 1) + ". "
				+ player.getApellido());
		// cost
		int level = player.getLevel() + 1;
		// A cost of zero shows the localized "gratis" text instead of a number.
		int cost = getImprovementCost(level);
		String costString;
		if (cost > 0) {
			costString = Functions.formatearNumero(cost);
		} else {
			costString = Lang.get("comun", "gratis");
		}
		view.setTextCost(costString);

		view.setTextButtonImprove(Lang.get("mejorar", "boton_mejorar"));
		view.setTextColorButtonImprove(Functions
				.getColorContrastePrincipalTeam());
		// before
		view.setTextPercentBefore(String.format(Locale.getDefault(), "+%,.1f%%",
				Jugador.getPorcentajeNivel(player.getLevel())));
		// Each side pairs a level percentage, formatted like 12.34 to "+12.3%", with a formatted
		// number: the current player value before, and the next level's points after.
		view.setTextBefore(Functions.formatearNumero(player.getPlayerValue()));
		view.setTextColorBefore(Functions.getColorPrincipalTeam());
		// after
		view.setTextPercentAfter(String.format(Locale.getDefault(), "+%,.1f%%",
				Jugador.getPorcentajeNivel(player.getLevel() + 1)));
		view.setTextAfter(Functions.formatearNumero(player.getNextLevelPoints()));
		view.setTextColorAfter(Functions.getColorPrincipalTeam());
	}

	@Override
	public void onImprovePlayerPreviewClose() {
		view.closeFragment();
	}

	@Override
	public void onOptinButtonClick() {
		// Nothing more happens here; progress arrives through the OptinVideoCallback methods,
		// which all report back to this presenter.
		view.showLoading();
		isVideoShown = false;
		mainAds.attachOptinVideoCallback(this);
		mainAds.loadOptinVideo(VideoLocation.IMPROVE_PLAYER, this);
	}

	private void loadOptin() {
		// The offer needs both the capping manager's permission for this location and a configured
		// section.
		if (adsCappingManager.hasToShowVideo(VideoLocation.IMPROVE_PLAYER) && adOptinSectionImprovePlayer != null) {
			view.showOptin();
			view.setOptinTitleButtonText(Lang.get("video_reward", "extra_bonus"));
			// "$$$" becomes the save fraction as a whole percent, e.g. 0.25 gives 25.
			String text = Lang.get("video_reward", "time_off").replace("$$$",
					String.format(Locale.getDefault(), "%,d", Math.round(adOptinSectionImprovePlayer.getSaveTimePercent()*100)));
			view.setOptinDescriptionButtonText(text);
			view.setOptinWatchVideoText(Lang.get("video_reward", "ver_video"));
			view.loadOptinImage();
		} else {
			view.hideOptin();
		}
	}
	
	private int getImprovementCost(int actualLevel) {
		int cost = 0;
		if (isCaptainUpgrade(actualLevel)){
			cost = getImprovementCaptainCost(actualLevel);
		}else{
			cost = getImprovementRegularCost(actualLevel);
		}
		
		return cost;
	}

	private int getImprovementCaptainCost(int actualLevel) {
		// Integer division makes the price step up every divisor levels, e.g. price 10 and divisor
		// 5 give 10 + 10/5 = 12 at level 11.
		return Config.config_captain_levelup_price + (actualLevel-1)/Config.config_captain_levelup_divisor;
	}

	private int getImprovementRegularCost(int actualLevel) {
		int costRegularImprove;
		
		if (MissionController.getInstance().isMissionRunning(
				Mision.kTipoMisionTutorialMejorar)) {
			costRegularImprove = Config.config_improve_tutorial_cost;
		} else {
			costRegularImprove = Config.config_coste_mejora_jugador;
		}		
		
		// Maps the level onto 1..max within its category, e.g. with max 10, level 23 gives 3 and
		// level 20 gives 10.
		int levelInTeamCategory = actualLevel % Config.config_max_levels_per_category;
		if (levelInTeamCategory == 0) {
			levelInTeamCategory = Config.config_max_levels_per_category;
		}
		
		if (levelInTeamCategory <= 1){
			return 0;
		}else{
			// Sums (i × cost) for i from 1 to k−1, e.g. with cost 100, k=2 gives 100 and k=3 gives
			// 100 + 200 = 300. The recursive argument stays below max, so the mapping above leaves
			// it unchanged.
			return getImprovementRegularCost(levelInTeamCategory - 1) + (levelInTeamCategory - 1)*costRegularImprove;
		}
	}

	private boolean isCaptainUpgrade(int actualLevel) {
		// Captain levels are max+1, 2·max+1 and so on. Level max itself gives remainder 0 and is
		// not one.
		if(actualLevel < Config.config_max_levels_per_category){
			return false;
		}
		
		int levelInTeamCategory = actualLevel % Config.config_max_levels_per_category;
		
		return (levelInTeamCategory == 1);
	}
	
	private boolean hasToPayWithCoins(int actualLevel) {
		return isCaptainUpgrade(actualLevel) ||
				Config.config_moneda_mejora_jugador == 1;
	}

	@Override
	public void onRewardedVideoLoaded() {
		view.hideLoading();
		// The same location is requested a second time only while no video has been shown yet.
		if (!isVideoShown) {
			mainAds.loadOptinVideo(VideoLocation.IMPROVE_PLAYER, this);
		}
	}

	@Override
	public void onRewardedVideoFailedToLoadOrShow() {
		view.hideLoading();
		// Detaching stops further ad callbacks reaching this presenter before the failure dialog
		// appears.
		mainAds.deattachOptinVideoCallback(this);
		view.showDialogOnRewardedVideoFailedToLoad();
	}

	@Override
	public void onRewardedVideoShown() {
		view.hideLoading();
		isVideoShown = true;
	}

	@Override
	public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
		mainAds.deattachOptinVideoCallback(this);
        view.showLoading();
        // Loading stays visible until the interactor calls
        // onImprovePlayerRegisterOptinVideoReward; the current, not next, level is sent.
        improvePlayerRegisterOptinVideoReward.execute(metricAdInfo, this, player.getId(), player.getLevel());
	}

	@Override
	public void onRewardedVideoClosed() {
		view.hideLoading();
	}

	@Override
	public void onImprovePlayerRegisterOptinVideoReward() {
		view.hideLoading();
		view.hideOptin();
		// The shown time is the next-level time multiplied by the save fraction, e.g. 3600 s ×
		// 0.25 gives 900 s before formatting.
		view.setTextTime(Functions
				.getFormattedTextFromSecs((int) (Jugador
						.ObtainImproveTime(player.getLevel() + 1) * adOptinSectionImprovePlayer.getSaveTimePercent())));
	}

	@Override
	public void videoIsLoaded() {

	}
}
