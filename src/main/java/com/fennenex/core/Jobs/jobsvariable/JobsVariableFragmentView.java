package com.fennenex.core.Jobs.jobsvariable;

import com.fennenex.presenter.BaseView;

/**
 * Screen operations the variable-length job presenter drives, mostly the opt-in video offer.
 */
public interface JobsVariableFragmentView extends BaseView {
    void setOptinTitleText(String title);
    void setOptinVideoText(String videoText);
    void hideOptin();
    void showOptin();
    void loadOptinImage(int resID);
    void setOptinSubtitleText(String subtitle);
    void hideOptinImage();
    void updateTimeLabel();
    void setOptinTimeOffPercent(float percent);
    void showDialogOnRewardedVideoFailedToLoad();
}
