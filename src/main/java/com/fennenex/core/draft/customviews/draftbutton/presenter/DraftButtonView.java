/*
 * Operations the draft button presenter drives on its widget, in addition to the loading, dialog
 * and error calls inherited from BaseView.
 */
package com.fennenex.core.draft.customviews.draftbutton.presenter;

import com.fennenex.presenter.BaseView;

public interface DraftButtonView extends BaseView {

    /**
     * colorId is a color resource id, not a resolved color value.
     */
    void setStatusTextBackgroundColor(int colorId);
    void setStatusText(String status);
    void loadShieldImage(String shieldImageUrl);
    void startTimer();
    void stopTimer();
    void showStatusTimer();
    void hideStatusTimer();
    void setStatusTimerText(String formattedTime);
    void launchDraft();
    void activeWidget();
    void disableWidget();

}
