/*
 * Display operations the recovery video presenter calls on its fragment: setting texts, toggling
 * the opt-in video button, showing the unavailable-video alert and closing.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.presenter;

import com.fennenex.presenter.BaseView;

public interface RecoveryVideoRewardFragmentView extends BaseView {
    void setTitleText(String title);

    void setDescriptionText(String description);

    void setVideoButtonText(String videoButtonText);

    void closeFragment();

    void enableOptinButton();

    void disableOptinButton();

    void showVideoErrorDialog(String alertTitle, String alertMessage);
}
