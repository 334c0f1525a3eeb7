/*
 * Screen contract for the booster card, with text setters, colors, a progress value, an x2 badge,
 * enable and disable, an update message and error dialogs.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.presenter.BaseView;

public interface SummerLeagueHomeFragmentView extends BaseView
{
    // -- Booster Ayúdame
    void setCollaborativeBoosterCoinsButtonText(String text);
    void setCollaborativeBoosterVideoButtonText(String text);
    void setCollaborativeBoosterSubTitle(String text);
    void setCollaborativeBoosterTitle(String text);
    void setCollaborativeBoosterDescriptionText(String text);
    void disableCollaborativeBooster();
    void enableCollaborativeBooster();
    /**
     * The value comes straight from CollaborativeBooster.getPointsPercent with no scaling.
     */
    void loadCollaborativeBoosterProgressBar(float percent);
    void loadCollaborativeBoosterHelmetImage(String url);
    /**
     * The presenter passes the same team color from Functions.getColorPrincipalTeam to this method
     * and to the progress bar method.
     */
    void loadCollaborativeBoosterX2Color(int color);
    void loadCollaborativeBoosterProgressBarColor(int color);
    void showCollaborativeBoosterX2();
    void hideCollaborativeBoosterX2();

    void showNewCollaborationMessage(String message);
    /**
     * The presenter passes an empty title for booster rule errors and a localized title for video
     * errors.
     */
    void showCollaborativeBoosterError(String title, String message);
}
