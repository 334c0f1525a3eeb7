/*
 * Presenter for buying a pack of one event currency, whose texts, image and cost all come from the
 * EventCurrency it holds. The buy button checks the balance from Usuario.getEscudos against the
 * pack cost and, if it is enough, runs BuyCurrency. On success the returned currency replaces the
 * held one and initialize redraws the popup from it. The bottom video panel is hidden because this
 * popup has no bottom text.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.interactor.BuyCurrencyImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;

public class ShirtsPresenterImpl extends BuyEventCurrenciesFragmentPresenterImpl implements BuyCurrency.Callback {

    private EventCurrency eventCurrency;
    private BuyCurrency buyCurrency;

    private int macroEventId;

    public ShirtsPresenterImpl(int macroEventId, EventCurrency eventCurrency) {
        this.eventCurrency = eventCurrency;
        this.buyCurrency = new BuyCurrencyImpl();
        this.macroEventId = macroEventId;
    }

    @Override
    protected String obtainImageUrl() {
        return Config.cdn.getFullName(eventCurrency.getImage());
    }

    @Override
    protected String obtainTopDescriptionText() {
        // The pack amount, formatted by Functions.formatearNumero, then the title, joined by one
        // space.
        return String.format("%s %s", Functions.formatearNumero(eventCurrency.getPackAmount()), eventCurrency.getTitle());
    }

    @Override
    protected String obtainBottomDescriptionText() {
        return "";
    }

    @Override
    protected String obtainDescriptionText() {
        return eventCurrency.getDescription();
    }

    @Override
    protected String obtainTitleText() {
        return eventCurrency.getTitle();
    }

    @Override
    protected int obtainTopBuyButtonCost() {
        return eventCurrency.getPackCost();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Runs after super.initialize, so it hides the panel again on each refresh after a
        // purchase.
        view.hideBottomPanelInfo();
    }

    @Override
    public void onBuyButtonClick() {
        // A cost equal to the balance is allowed: with 50, a pack costing 50 goes ahead, while one
        // costing 60 shows the error.
        if (Usuario.getInstance().getEscudos() < eventCurrency.getPackCost()) {
            view.showNotEnoughCoinsError();
        } else {
            view.showLoading();
            buyCurrency.execute(macroEventId, eventCurrency.getId(), this);
        }
    }

    @Override
    public void onBuyCurrencySuccess(EventCurrency eventCurrency) {
        this.eventCurrency = eventCurrency;
        initialize();
        // Loading is hidden only after the labels have been refreshed.
        view.hideLoading();
    }
}
