/*
 * Drives a screen that offers a rewarded video to either repeat a daily event or double its
 * reward. initialize consults ad capping and either fills the texts or closes at once. Each choice
 * button shows loading and asks MainAds for a video, with this presenter as the VideoCallback that
 * hides loading again. A later OnUserVideoReward event sends the reward through videoReward with
 * this presenter as its callback. onUserVideoRewarded then branches on the reward type.
 */
package com.fennenex.core.events.dailyeventrewardselector.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.core.events.dailyeventrewardselector.model.RewardType;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventsStrategyFactory;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class DailyEventRewardSelectorFragmentPresenterImpl extends BasePresenterImpl implements DailyEventRewardSelectorFragmentPresenter, VideoCallback, UserVideoReward.Callback<Void>{

    private DailyEventRewardSelectorFragmentView view;
    private MainAds mainAds;
    private UserVideoReward<Void> videoReward;
    private DailyEventsStrategyFactory dailyEventStrategies;
    private DailyEvent dailyEvent;

    public DailyEventRewardSelectorFragmentPresenterImpl(MainAds mainAds, DailyEvent dailyEvent) {
        this.mainAds = mainAds;
        this.videoReward = new VoidUserVideoRewardImpl();
        this.dailyEventStrategies = new DailyEventsStrategyFactory();
        this.dailyEvent = dailyEvent;
    }

    /**
     * The view must implement DailyEventRewardSelectorFragmentView, or the cast throws
     * ClassCastException; setView must precede initialize and the click handlers, which all use
     * the field.
     */
    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (DailyEventRewardSelectorFragmentView) view;
    }

    @Override
    public void initialize() {
        boolean showRepeatVideo = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_REPEAT);
        boolean showDoubleVideo = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_DOUBLE);
        // The screen stays open if either location may still show a video. For example, repeat
        // false and double true still loads texts; only both false closes it.
        if (showRepeatVideo || showDoubleVideo) {
            loadTexts();
            loadResources();
        }else {
            view.closeFragment();
        }
    }

    private void loadResources() {
        // The repeat image is set only when Config.configLicensedImages is true; otherwise the
        // layout's own image stays.
        if(Config.configLicensedImages)
            view.setRepeatImage(R.drawable.btn_1_bg);
    }

    private void loadTexts() {
        view.setTryAgainText(Lang.get("daily_event_reward", "try_again"));
        view.setRepeatButtonText(Lang.get("video_reward", "ver_video"));
        view.setExtraBonusText(Lang.get("daily_event_reward", "extra_bonus"));
        view.setFreeBonusText(Lang.get("daily_event_reward", "free_bonus"));
        // Both buttons share the same text key, so they always show the same label.
        view.setDoubleButtonText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onRepeatButtonClick() {
        view.showLoading();
        // The same VideoLocation is later reported back through the reward event, which is how
        // onUserVideoRewarded learns which option was chosen.
        mainAds.loadVideo(VideoLocation.DAILY_EVENT_REPEAT, this);
    }

    @Override
    public void onDoubleButtonClick() {
        view.showLoading();
        mainAds.loadVideo(VideoLocation.DAILY_EVENT_DOUBLE, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        // Loading stays visible until onUserVideoRewarded hides it.
        view.showLoading();
        videoReward.execute(event.getVideoLocation(),
                event.getAmount(),
                event.getSecurityToken(),
                event.getProvider(),
                event.getMetricAdInfo(),
                this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void aVoid, @RewardType int videoState) {
        view.hideLoading();
        // REPEAT closes the screen, then runs the strategy for the event's type against this same
        // view. DOUBLE shows a toast before closing. Any other value only hides loading and leaves
        // the screen open.
        if(RewardType.REPEAT == videoState){
            view.closeFragment();
            dailyEventStrategies.getStrategy(dailyEvent.getType()).execute(view, dailyEvent);
        } else if(RewardType.DOUBLE == videoState){
            view.showToast(Lang.get("daily_event_optin", "reward_double"));
            view.closeFragment();
        }
    }
}
