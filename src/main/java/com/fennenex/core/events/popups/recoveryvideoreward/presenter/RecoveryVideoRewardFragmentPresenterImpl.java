/*
 * Drives the recovery video popup of an event. setView takes the fragment view and creates the
 * reward interactor; initialize fills the texts and enables or disables the video button according
 * to the ad capping manager. A video-button click shows loading and asks MainAds to load the
 * video, which reports back through onVideoLoaded or onError. videoRewardToUser sends the reward
 * request with the stored event's id, and onUserVideoRewarded stores the returned event,
 * broadcasts it on the EventBus and closes the popup.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.recoveryvideoreward.interactor.RecoveryEventPlayersVideoReward;
import com.fennenex.core.events.popups.recoveryvideoreward.interactor.RecoveryEventPlayersVideoRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

public class RecoveryVideoRewardFragmentPresenterImpl extends BasePresenterImpl
        implements RecoveryVideoRewardFragmentPresenter, VideoCallback, UserVideoReward.Callback<Event> {

    private static final VideoLocation VIDEO_LOCATION = VideoLocation.EVENT_PLAYER_RECOVERY;

    private RecoveryVideoRewardFragmentView view;
    private RecoveryEventPlayersVideoReward userVideoReward;
    private Event event;
    private MainAds mainAds;

    public RecoveryVideoRewardFragmentPresenterImpl(Event event, MainAds mainAds) {
        this.event = event;
        this.mainAds = mainAds;
    }

    /**
     * Must run before initialize or any click handler, since those dereference view and
     * userVideoReward, which are only assigned here.
     */
    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        view = (RecoveryVideoRewardFragmentView) baseView;

        userVideoReward = new RecoveryEventPlayersVideoRewardImpl();
    }

    @Override
    public void initialize() {
        loadTexts();

        loadOptin();
    }

    private void loadOptin() {
        if(!AdsCappingManager.getInstance().hasToShowVideo(VIDEO_LOCATION)) {
            view.disableOptinButton();
            return;
        }

        view.enableOptinButton();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("recovery_video_reward", "title"));
        view.setDescriptionText(Lang.get("recovery_video_reward", "description"));
        view.setVideoButtonText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onVideoButtonClick() {
        view.showLoading();

        // The presenter itself is the VideoCallback, so onVideoLoaded or onError below ends the
        // loading state started above.
        mainAds.loadVideo(VIDEO_LOCATION, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();

        String alertTitle = Lang.get("alertas", "info");
        String alertMessage = Lang.get("shieldcash", "videos_no_disponibles");

        view.showVideoErrorDialog(alertTitle, alertMessage);
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int playerId, String adRequest, String logDetail, MetricAdInfo metricAdInfo) {
        view.showLoading();

        // The event id comes from the event given to the constructor, not from the caller, and
        // this presenter receives the reward result.
        userVideoReward.execute(event.getId(), videoLocation, playerId, adRequest, logDetail, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Event data, int newUserTokens) {
        view.hideLoading();

        // The cache is updated before the bus post, so a subscriber that reads
        // EventManagerSingleton on OnUpdateEvent already sees the new event.
        EventManagerSingleton.getInstance().updateEvent(data);
        EventBus.getDefault().post(new OnUpdateEvent(data));

        view.closeFragment();
    }
}
