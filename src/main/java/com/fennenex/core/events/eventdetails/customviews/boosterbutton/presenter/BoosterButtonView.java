/*
 * Display operations a booster button presenter calls: texts, unlock cost, a progress value, and
 * showing, starting and stopping a countdown timer with its text.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter;

import com.fennenex.presenter.BaseView;

public interface BoosterButtonView extends BaseView
{
    void setTitleText(String text);
    void setDescriptionText(String text);
    void setUnlockCost(String text);
    void setUnlockDescription(String text);
    void setProgress(int progress);

    void showTimer();
    void hideTimer();

    void showUnlock();
    void hideUnlock();

    void startTimer();
    void stopTimer();

    void setTimerText(String time);
}
