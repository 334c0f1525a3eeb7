/*
 * Presenter contract for the event prizes screen: the view forwards close, currency, exchange and
 * back actions, per-player exchange taps, currency changes and the gifts-collected signal to it.
 */
package com.fennenex.core.events.eventprizes.presenter;

import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.presenter.BasePresenter;

public interface EventPrizesFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onCurrency1ButtonClick();

    void onCurrency2ButtonClick();

    void onExchangeButtonClick();

    void onPlayerExchangeButtonClick(PlayerEventExchange playerEventExchange);

    void onEventCurrencyChanged(EventCurrency eventCurrency);

    void onMacroGiftsCollected();

    void onBackLockedCalled();
}
