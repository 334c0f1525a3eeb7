/*
 * Declares the reward selector's user actions (close, pick repeat, pick double) and the entry
 * point for a rewarded-video notification event.
 */
package com.fennenex.core.events.dailyeventrewardselector.presenter;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.presenter.BasePresenter;

public interface DailyEventRewardSelectorFragmentPresenter extends
        BasePresenter {

    void onCloseButtonClick();
    void onRepeatButtonClick();
    void onDoubleButtonClick();
    void onUserVideoReward(OnUserVideoReward event);
}
