/*
 * Lists what the planet-up presenter can ask its screen to do. The screen has two frames: frame A
 * shows the old and normal states and frame B the new one. The presenter supplies ready-made
 * strings, CDN file names, cached image ids and colour ints. Lifecycle calls close the screen,
 * open the line-up and start the animations.
 */
package com.fennenex.core.playerplanetup.presenter;

import com.fennenex.core.playerplanetup.model.AnimationValues;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface PlayerPlanetUpView extends BaseView {
    void loadBackgroundImage(String backgroundFileName);


    //Frame A
    void setFrameANameText(String name);

    void setFrameAOldPlanet(String oldPlanet);

    void setFrameAOldPlayerValue(String oldPlayerValue);

    void setFrameAOldPlayerValueValue(String oldPlayerValueValue);

    void setFrameAOldLevel(String oldLevel);

    void setFrameAOldLevelValue(String oldLevelValue);

    void setFrameANormalPlanet(String normalPlanet);

    void setFrameANormalPlayerValue(String normalPlayerValue);

    void setFrameANormalPlayerValueValue(String normalPlayerValueValue);

    void setFrameANormalLevel(String normalLevel);

    void setFrameANormalLevelValue(String normalLevelValue);

    void setFrameANewPlayer(String newPlayer);

    /**
     * The presenter passes the same Jugador to both the old and the normal player slots.
     */
    void loadOldPlayer(Jugador player);

    void loadNormalPlayer(Jugador player);

    /**
     * imageResourceID is the int the planet image cache returns for the decorated planet image
     * name.
     */
    void loadOldPlayerPlanet(int imageResourceID);

    void loadNormalPlayerPlanet(int imageResourceID);

    /**
     * Every Color and Tint setter receives a planet's colour int, either oldPlanet's or
     * normalPlanet's for frame A.
     */
    void setFrameAOldPlanetColor(int color);

    void setFrameAOldPlayerValueColor(int color);

    void setFrameAOldLevelColor(int color);

    void setFrameAOldAnchorColor(int color);

    void setFrameANormalPlanetColor(int color);

    void setFrameANormalPlayerValueColor(int color);

    void setFrameANormalLevelColor(int color);

    void setFrameANormalAnchorColor(int color);

    void setFrameAOldPlayerValueTint(int color);

    void setFrameAOldLevelTint(int color);

    void setFrameANormalPlayerValueTint(int color);

    void setFrameANormalLevelTint(int color);

    //Frame B
    void setFrameBNameText(String nameText);

    void setFrameBPlanetText(String planetText);

    void setFrameBPlayerValueText(String playerValueText);

    void setFrameBLevelText(String levelText);

    void setFrameBPlayerValueValue(String playerValueValue);

    void setFrameBLevelValue(String levelValue);

    void setFrameBPlayerNewPlayerText(String playerNewPlayerText);

    void setFrameBLineUpButtonText(String lineUpButtonText);

    void loadNewPlanet(int imageResourceID);

    void loadNewPlayer(Jugador player);

    /**
     * Receives a full CDN file name, not a bare level number.
     */
    void loadNewPlayerLevel(String levelIcon);

    void setFrameBNewPlanetColor(int color);

    void setFrameBNewPlayerValueColor(int color);

    void setFrameBNewLevelColor(int color);

    void setFrameBNewAnchorColor(int color);

    void setFrameBPlayerNewPlayerColor(int color);

    void setFrameBPlayerValueTint(int color);

    void setFrameBLevelTint(int color);

    void finish();

    /**
     * Called after all texts, images and colours have been set. Each array pairs a start value at
     * index 0 with a target at index 1.
     */
    void startAnimations(AnimationValues animationValues);
    void launchLineUp();
}
