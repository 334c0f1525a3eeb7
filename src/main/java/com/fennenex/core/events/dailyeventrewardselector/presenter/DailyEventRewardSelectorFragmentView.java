/*
 * Screen operations the reward selector presenter calls: closing, setting the five labels and the
 * repeat image. It also extends the strategy view, so daily event strategies can act on it.
 */
package com.fennenex.core.events.dailyeventrewardselector.presenter;

import androidx.annotation.DrawableRes;

import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategyView;
import com.fennenex.presenter.BaseView;

public interface DailyEventRewardSelectorFragmentView extends DailyEventStrategyView, BaseView {
    void closeFragment();

    void setTryAgainText(String text);

    void setRepeatButtonText(String text);

    void setExtraBonusText(String text);

    void setFreeBonusText(String text);

    void setDoubleButtonText(String text);

    void setRepeatImage(@DrawableRes int drawable);
}
