/*
 * Lists what a player-improvement preview screen must offer. It has text and colour setters for
 * time, name, cost and before/after values, and background choices for pay currency and player
 * position. It can show, hide and label the video offer, show a failure dialog, and close itself;
 * extending BaseView lets it be handed to a presenter.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.presenter;

import com.fennenex.presenter.BaseView;

public interface ImprovePlayerPreviewView extends BaseView{
    void closeFragment();
    void setTextTime(String text);
    void setTextName(String name);
    void setTextCost(String text);
    void setTextButtonImprove(String text);
    void setTextPercentBefore(String text);
    void setTextBefore(String text);
    void setTextPercentAfter(String text);
    void setTextAfter(String text);
    void setTextColorButtonImprove(int color);
    void setTextColorBefore(int color);
    void setTextColorAfter(int color);
    void setCoinsPayButtonBackground();
    void setCashPayButtonBackground();
    void setOffensiveBackground();
    void setDefensiveBackground();
    void showOptin();
    void hideOptin();
    void setOptinTitleButtonText(String text);
    void setOptinDescriptionButtonText(String text);
    void setOptinWatchVideoText(String text);
    void loadOptinImage();
    void showDialogOnRewardedVideoFailedToLoad();
}
