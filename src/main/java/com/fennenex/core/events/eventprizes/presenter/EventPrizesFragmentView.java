/*
 * Screen operations the event prizes presenter drives: text and colour setters, currency labels
 * and image URLs, showing or hiding the description and exchange panel, rendering the player list
 * with both currencies, and launching currency purchase, the exchanger and the renewal show.
 */
package com.fennenex.core.events.eventprizes.presenter;

import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventPrizesFragmentView extends BaseView {
    void setTitleText(String title);

    void setYouGotText(String text);

    void setYouGotDescText(String text);

    void setExchangeButtonText(String text);

    void setCurrency1Text(String text);

    void setCurrency2Text(String text);

    void loadCurrency1Image(String url);

    void loadCurrency2Image(String url);

    /**
     * Both currencies travel with the list on every render, including the renders that follow a
     * currency change.
     */
    void renderItems(List<PlayerEventExchange> items, EventCurrency currency1, EventCurrency currency2);

    void showYouGotDesc();

    void hideYouGotDesc();

    void showExchangePanel();

    void hideExchangePanel();

    void setTitleBackgroundColor(int color);

    void setExchangeButtonBackgroundColor(int color);

    void launchBuyCurrency(int macroEventId, EventCurrency eventCurrency);

    void launchEventPrizesExchanger(int macroEventId, EventCurrency eventCurrency1, EventCurrency eventCurrency2);

    void launchRenewalShow(Jugador jugador);

    void setUnlocked();

    void setLocked();

    void closeFragment();
}
