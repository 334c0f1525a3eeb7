/*
 * Presenter for the screen shown after a rewarded video. It fills the view with texts, background,
 * shield and the reward image and amount, then lets the user claim the reward or claim it and
 * watch another video. setView must run before initialize, because every step writes to the cast
 * view field. Claiming runs an animation on the view and closes the fragment when it stops. The
 * claim-and-next button appears only while the ad capping manager still allows a video at this
 * location; it shows loading, asks MainAds for a video with this presenter as callback, and
 * closes.
 */
package com.fennenex.core.videorewardclaimant.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.Locale;

public class VideoRewardClaimantFragmentPresenterImpl extends BasePresenterImpl implements VideoRewardClaimantFragmentPresenter, VideoCallback{

	private MainAds mainAds;
	private VideoRewardClaimantFragmentView view;
	private VideoLocation videoLocation;
	private int type;
	private long amount;

	public VideoRewardClaimantFragmentPresenterImpl(MainAds mainAds, VideoLocation videoLocation, int type, long amount) {
		this.mainAds = mainAds;
		this.videoLocation = videoLocation;
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void setView(BaseView view) {
		super.setView(view);
		this.view = (VideoRewardClaimantFragmentView)view;
	}

	/**
	 * The order is texts, then background, shield and button visibility, then the reward, all
	 * pushed straight into the view.
	 */
	@Override
	public void initialize() {
		loadTexts();
		loadResources();
		loadReward();
	}

	/**
	 * Any type other than 1 or 2 sets no reward image, but the amount is still written.
	 */
	private void loadReward(){
		// 1 = coins, 2 = cash
		switch(type){
			case 1:
				view.loadRewardImage(R.drawable.icon_coin_big);
				break;

			case 2:
				view.loadRewardImage(R.drawable.icon_cash_big);
				break;
		}
		// The grouped format puts a separator every three digits, e.g. amount 12345 gives
		// "x12,345" in an English locale.
		view.setRewardAmount(String.format(Locale.getDefault(), "x%,d", amount));
	}

	private void loadResources(){
		String backgroundLogoName = Config.cdn.getFullName(String.format("match_background_%s.jpg", Config.id_franquicia));
		view.loadBackgroundImage(backgroundLogoName);
		view.loadShieldImage(Config.id_franquicia);
		// Re-read on each initialize, so the button matches the capping state at the time the
		// screen opens.
		if(isCappingUnlocked()){
			view.showReclaimAndNextButton();
		}else{
			view.hideReclaimAndNextButton();
		}
	}

	private boolean isCappingUnlocked(){
		AdsCappingManager adsCapping = AdsCappingManager.getInstance();
		return adsCapping.hasToShowVideo(videoLocation);
	}

	private void loadTexts(){
		view.setTitleText(Lang.get("video_reward", "thx_watching"));
		view.setReclaimAndNextButtonText(Lang.get("video_reward", "reclaim_see"));
		view.setReclaimButtonText(Lang.get("video_reward", "reclaim"));
	}

	@Override
	public void onReclaimButtonClick() {
		view.startReclaimAnimation(type);
	}

	@Override
	public void onReclaimAnimationStopped() {
		view.closeFragment();
	}

	@Override
	public void onReclaimAndNextButtonClick() {
		view.startReclaimAndNextAnimation(type);
	}

	@Override
	public void onReclaimAndNextAnimationStopped() {
		// closeFragment runs right after the load request, so onVideoLoaded and onError reach the
		// view after the fragment was asked to close.
		view.showLoading();
		mainAds.loadVideo(videoLocation, this);
		view.closeFragment();
	}

	@Override
	public void onVideoLoaded() {
		view.hideLoading();
	}

	@Override
	public void onError() {
		view.hideLoading();
		view.showVideoErrorDialog();
	}

}
