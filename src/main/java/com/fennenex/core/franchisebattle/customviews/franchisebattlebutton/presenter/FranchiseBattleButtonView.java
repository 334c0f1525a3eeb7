/*
 * Widget operations used by the presenter and strategies: title and enabled state, a status timer
 * and its text, the status area's icon, colour and text, a helmet animation, and launching the
 * battle.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.presenter.BaseView;

public interface FranchiseBattleButtonView extends BaseView {

    void setTitleText(String title);

    void activeWidget();
    void disableWidget();

    void showStatusTimer();
    void hideStatusTimer();
    void setStatusTimerText(String statusTimerText);

    void removeStatusIcon();
    void setStatusLockIcon();
    void setStatusTextBackgroundColor(int color);
    void setStatusText(String statusText);

    void startTimer();
    void stopTimer();
    void startHelmetAnimation();

    void launchFranchiseBattle();
}
