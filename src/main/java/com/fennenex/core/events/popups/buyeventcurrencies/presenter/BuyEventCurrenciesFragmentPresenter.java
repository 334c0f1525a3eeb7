/*
 * Presenter contract for the buy currencies popup, handling its close, video and buy buttons.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.presenter.BasePresenter;

public interface BuyEventCurrenciesFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onVideoButtonClick();

    void onBuyButtonClick();

}
