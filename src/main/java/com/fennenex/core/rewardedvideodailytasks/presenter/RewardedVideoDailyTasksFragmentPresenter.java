/*
 * Actions the daily-tasks fragment reports to its presenter: closing, timer ticks, collect clicks
 * and video reward events.
 */
package com.fennenex.core.rewardedvideodailytasks.presenter;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.presenter.BasePresenter;

public interface RewardedVideoDailyTasksFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onTimerUpdate();

    void onItemCollectButtonClick();

    void onUserVideoReward(OnUserVideoReward event);
}
