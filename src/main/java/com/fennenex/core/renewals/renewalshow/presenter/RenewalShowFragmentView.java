/*
 * Declares the calls a renewal show presenter makes on its screen and holds no logic of its own.
 * Scene A setters fill the contract: team, player, signature, renewal title, and the top-player
 * cash, coins and exchange labels with their values. Load methods take colors as int values and
 * images as URL strings or agent ids. Show and hide pairs toggle the clock, top-player and player
 * images, and closeFragment or showGoToEventLineup end the screen.
 */
package com.fennenex.core.renewals.renewalshow.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

/**
 * Screen operations the renewal show presenter drives: scene A (the contract) and scene B (the
 * signed player).
 */
public interface RenewalShowFragmentView extends BaseView {
    void setSceneARenewalType();

    void setSceneATopPlayerType();

    void startSceneAAnimations();

    void startSceneBAnimations();

    void setSceneBDisplayTitleText(String text);

    void setSceneBDescriptionText(String text);

    void setSceneBPlayerName(String name);

    void setSceneBContinueButtonText(String text);

    void showDialog(String message);

    void setTeamNameText(String text);

    void setPlayerPosition(String position);

    void setPlayerName(String name);

    void setSignatureText(String text);

    void setRenewalTitle(String text);

    void setTopPlayerCashText(String text);

    void setTopPlayerCoinsText(String text);

    void setTopPlayerExchangeText(String text);

    void setTopPlayerCashValueText(String text);

    void setTopPlayerCoinsValueText(String text);

    void setTopPlayerExchangeValueText(String text);

    void loadBackgroundColor(int color);

    void loadShieldImage(String url);

    void loadTeamNameBackgroundColor(int color);

    void loadContractGradientColor(int color);

    void loadPlayerBackgroundImage(String url);

    void loadPlayerShieldImage(String url);

    void loadPlayerPositionColors(int color);

    /**
     * Agent images are chosen by a numeric agent id, not by a URL, in both scenes.
     */
    void loadAgentImage(int agentId);

    void loadAgentDaysImage(int agentId);

    void loadSceneBAgentImage(int agentId);

    void loadSceneBPlayer(Jugador player);

    void setClockImage();

    void setSuperstarImage();

    void showClockImage();

    void hideClockImage();

    void showTopPlayerImage();

    void hideTopPlayerImage();

    void loadTopPlayerImage(Jugador player);

    void showPlayer();

    void hidePlayer();

    void loadPlayer(Jugador player);

    void startSignatureAnimation();

    void closeFragment();

    /**
     * Takes the signed player, so the screen can open the event line-up with that player in it.
     */
    void showGoToEventLineup(Jugador player);
}
