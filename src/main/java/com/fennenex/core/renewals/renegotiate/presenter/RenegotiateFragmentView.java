/*
 * The four show methods come in pairs, each swapping two panels: regular or outbidden content, and
 * two buttons or a single pay button.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

/**
 * Screen operations the renegotiation presenter drives.
 */
public interface RenegotiateFragmentView extends BaseView {
    void showRegularViews();

    void showTwoButtonsViews();

    void showOutbiddenViews();

    void showContinueButtonView();

    /**
     * resId is a drawable resource id.
     */
    void loadOfferCurrencyImage(int resId);

    void setOfferAmountText(String text);

    void setPayButtonData(String cost, String text);

    void setDescUpper1Text(String text);

    void setDescUpper2Text(String text);

    void setDescLower2Text(String text);

    /**
     * player supplies the agent id; the image is chosen by agent, not by player.
     */
    void loadAgentImage(Jugador player, int position);

    void loadAgentDaysImage(Jugador player);

    void setPlayerName(String name);

    void setTitleText(String text);

    void setRenovationOfferText(String text);

    void setCancelButtonText(String text);

    void setConfirmButtonText(String text);

    void setImageBackgroundColor(int color);

    void loadPlayer(Jugador player);

    void loadShield(String url);

    /**
     * Both errors are shown as layers over the screen.
     */
    void showNotEnoughCashError();

    void showNotEnoughCoinsError();

    /**
     * closeFragment ends the screen; launchRenewalShow opens the signing show for the player.
     */
    void closeFragment();

    void launchRenewalShow(Jugador player);
}
