/*
 * Screen side of the ranking: the presenter fills texts, toggles and the header border color at
 * start, redraws the table and rewards button on each reply, and starts or stops the countdown
 * timer.
 */
package com.fennenex.core.ranking.main.presenter;

import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.toggletab.ToggleTab;

import java.util.List;

/**
 * Screen operations the ranking presenter drives.
 */
public interface RankingFragmentView extends BaseView {
    void loadRankingTypeToggleData(ToggleTab.ToggleData toggleData);
    void loadFilterRankingToggleData(ToggleTab.ToggleData toggleData);
    void setRewardsButtonText(String text);
    void setTableHeaderPosText(String text);
    void setTableHeaderGeneralManagerText(String text);
    void setTableHeaderPointsText(String text);
    void loadTableHeaderBorderColor(int color);
    /**
     * Gets the tab of the current request, the user's last position and the rows as sent.
     */
    void renderRanking(TabRankingType tabRankingType, int lastUserPosition, List<UserRanking> rankingList);
    void startTimer();
    void stopTimer();
    void setTimerText(String text);
    void launchRankingPointsInfo();
    void setRewardsButtonEnabled();
    void setRewardsButtonDisabled();
    void launchRankingRewards();
    void setSectionText(String text);
    void setBackgroundImage(int drawableResource);
}
