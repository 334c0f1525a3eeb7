/*
 * Sets the milestone texts, and shows or hides the opt-in video offer with its texts and image
 * resource. It also reports a rewarded video that failed to load, closes the screen, and sets
 * whether its transition is transparent.
 */
package com.fennenex.core.milestones.presenter;

import com.fennenex.presenter.BaseView;

/**
 * Screen operations the milestones presenter drives.
 */
public interface MilestonesFragmentView extends BaseView {
    void setTextCompleted(String completed);
    void setTextTitle(String title);
    void setTextDescription(String description);
    void setTextTextReward(String reward);
    void setTextReward(String reward);
    void setTextCollect(String collect);
    void hideOptin();
    void showOptin();
    void setOptinDescriptionButtonText(String description);
    void setOptinTitleButtonText(String title);
    void setOptinWatchVideoText(String watchVideo);
    void loadOptinImage(int resId);
    void showDialogOnRewardedVideoFailedToLoad();
    void closeFragment();
    void setTransition(boolean isTransparent);
}
