/*
 * Operations the confirmation presenter calls on its screen. The setters and loaders are called
 * from initialize to draw the deal, while closeFragment and launchRenewalShow drive navigation
 * after a button press or the close reply.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

/**
 * Screen operations the negotiation confirmation presenter drives.
 */
public interface PlayerTransactionConfirmationFragmentView extends BaseView {
    void setMainColor(int color);
    void setSecondaryColor(int color);
    void loadShieldImage(String url);
    void loadHeaderRightImage(int resId);
    void loadPlayer(Jugador player);
    void setTitleText(String text);
    void setPlayerNameText(String text);
    void setCoinsText(String label, String value);
    void setCashText(String label, String value);
    void setExchangeText(String label, String value);
    void setConfirmButtonText(String text);
    void setCancelButtonText(String text);
    /**
     * Called twice in a row after a successful close.
     */
    void closeFragment();
    void launchRenewalShow(NegotiationData negotiationData);
}
