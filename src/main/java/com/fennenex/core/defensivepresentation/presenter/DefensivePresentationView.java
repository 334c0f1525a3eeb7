/*
 * Lists the calls a defensive presentation presenter makes on its screen: texts, wall tint and
 * team logo, the level-up animation with its PlanetLevelUp rewards, and closing.
 */
package com.fennenex.core.defensivepresentation.presenter;

import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.presenter.BaseView;

/**
 * Screen operations the defensive presentation presenter drives.
 */
public interface DefensivePresentationView extends BaseView {
    void setWallTint(int colorId);
    void loadTeamLogo();
    void setTitle1Text(String text);
    void setTitle2Text(String text);
    void setSubtitleText(String text);
    void setContinueText(String text);
    void showAnimation(PlanetLevelUp rewards);
    void closeFragment();
}
