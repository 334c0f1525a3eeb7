/*
 * Operations the level-up presenter calls on its screen: text setters, image and player loaders,
 * the displayed level passed to both loadLevel and loadCaptainImage, animation start and closing.
 */
package com.fennenex.core.playerlevelup.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface PlayerLevelUpFragmentView extends BaseView {
    void loadBackgroundImage(String image);

    void loadShieldImage(String image);

    void loadPlayer(Jugador player);

    void setPlayerValueText(String playerValueText);

    void setLevelText(String levelText);

    void setPlayerValueValueText(String playerValueValueText);

    void setLevelValueText(String levelValueText);

    void setPlayerName(String playerName);

    void setLevelUpText(String levelUpText);

    void startAnimations();

    void closeFragment();

    void loadLevel(int level);

    void loadCaptainImage(int level);
}
