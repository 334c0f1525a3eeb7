/*
 * Presenter for the rewarded-video daily tasks screen. It holds the current task data and renders
 * its prizes on initialize. On a collect click it asks MainAds to load a video at a fixed location
 * and gets the load result back through VideoCallback. A later reward event goes to a
 * UserVideoReward interactor with this presenter as the callback. On success, the data is replaced
 * from the user's stored notifications and the prize list is rendered again. setView must come
 * before any other call, since every method uses the cast view.
 */
package com.fennenex.core.rewardedvideodailytasks.presenter;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class RewardedVideoDailyTasksFragmentPresenterImpl
    extends BasePresenterImpl
    implements RewardedVideoDailyTasksFragmentPresenter, VideoCallback, UserVideoReward.Callback<Void> {

    // region Consts

    private final static VideoLocation VIDEO_LOCATION = VideoLocation.REWARDED_VIDEO_DAILY_TASKS;


    // endregion
    // region Fields

    private MainAds mainAds;
    private RewardedVideoDailyTasksFragmentView view;

    private RewardedVideoDailyTasksData rewardedVideoDailyTasksData;

    private UserVideoReward<Void> videoReward;


    // endregion
    // region Constructors

    public RewardedVideoDailyTasksFragmentPresenterImpl(RewardedVideoDailyTasksData rewardedVideoDailyTasksData,
                                                        MainAds mainAds) {
        this.rewardedVideoDailyTasksData = rewardedVideoDailyTasksData;
        videoReward = new VoidUserVideoRewardImpl();
        this.mainAds = mainAds;
    }


    // endregion
    // region Lifecycle

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException if the supplied view does not implement
        // RewardedVideoDailyTasksFragmentView.
        this.view = (RewardedVideoDailyTasksFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        view.renderItems(rewardedVideoDailyTasksData.getPrizes());
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("rewarded_video_daily_tasks", "title"));
    }


    // endregion
    // region View callbacks

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onTimerUpdate() {
        int countdown = rewardedVideoDailyTasksData.getCountdown();
        // Once at least one prize has been collected, the timer shows the formatted countdown.
        // Otherwise it shows a fixed zero, a slash and the prize count as formatted by
        // formatearNumero, so five prizes start from 0/ followed by that count.
        String timerText = rewardedVideoDailyTasksData.hasCollectedAtLeastOnePrize() ?
            Lang.get("rewarded_video_daily_tasks", "countdown", Functions.getFormattedTextFromSecs(countdown, true)) :
            String.format("%s/%s",
                "0", Functions.formatearNumero(rewardedVideoDailyTasksData.getPrizes().size()));

        view.setTimerText(timerText);
    }

    @Override
    public void onItemCollectButtonClick() {
        view.showLoading();
        // The loading indicator stays until MainAds answers through onVideoLoaded or onError on
        // this callback.
        mainAds.loadVideo(VIDEO_LOCATION, this);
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

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        view.showLoading();
        // The indicator shown here is hidden in onUserVideoRewarded, and every event field is
        // passed on unchanged.
        videoReward.execute(
            event.getVideoLocation(),
            event.getAmount(),
            event.getSecurityToken(),
            event.getProvider(),
            event.getMetricAdInfo(),
            this
        );
    }


    // endregion
    // region Logic

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void result, int amount) {
        view.hideLoading();
        Usuario user = Usuario.getInstance();
        // The first notification of the daily-tasks type supplies the new data. If none matches,
        // the previous data is kept and rendered again.
        for (NotificationBase notificationBase : user.getNotificaciones()) {
            // type 10 is the rewarded video daily tasks notification
            if (10 == notificationBase.getTipo()) {
                rewardedVideoDailyTasksData = ((NotificationRewardedVideoDailyTasksRaw) notificationBase)
                    .getRewardedVideoDailyTasksData();
                break;
            }
        }
        view.renderItems(rewardedVideoDailyTasksData.getPrizes());
    }


    // endregion

}
