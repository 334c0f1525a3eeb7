/*
 * Drives the event prizes screen for one macro event. initialize paints colours and texts, shows
 * loading and fetches exchange players. onGetExchangePlayers stores the entity, shows and
 * publishes its currencies, then runs the availability update. That update's success callback
 * renders the player list, applies the locked or unlocked status and hides loading. A player
 * exchange buys through BuyMacroPlayer and then refetches the whole entity, while a currency
 * change reruns only the availability step. exchangePlayersEntity is the state every click handler
 * reads, and each callback replaces it.
 */
package com.fennenex.core.events.eventprizes.presenter;

import android.text.TextUtils;

import com.fennenex.core.events.eventprizes.interactor.BuyMacroPlayer;
import com.fennenex.core.events.eventprizes.interactor.BuyMacroPlayerImpl;
import com.fennenex.core.events.eventprizes.interactor.GetExchangePlayers;
import com.fennenex.core.events.eventprizes.interactor.GetExchangePlayersImpl;
import com.fennenex.core.events.eventprizes.interactor.UpdateAvailability;
import com.fennenex.core.events.eventprizes.interactor.UpdateAvailabilityImpl;
import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvents;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class EventPrizesFragmentPresenterImpl extends BasePresenterImpl
        implements EventPrizesFragmentPresenter, GetExchangePlayers.Callback,
        UpdateAvailability.Callback, BuyMacroPlayer.Callback {
    private EventPrizesFragmentView view;
    private GetExchangePlayers getExchangePlayers;
    private UpdateAvailability updateAvailability;
    private BuyMacroPlayer buyMacroPlayer;

    private int franchiseColor;
    private ExchangePlayersEntity exchangePlayersEntity;
    private int macroEventId;
    /**
     * Captured once at construction from hasToShowMacroEndGifts, so later changes to that flag
     * alter neither the status rendering nor the close behaviour of this presenter.
     */
    private boolean isLocked;

    public EventPrizesFragmentPresenterImpl(int macroEventId) {
        this.macroEventId = macroEventId;
        this.exchangePlayersEntity = new ExchangePlayersEntity();
        this.getExchangePlayers = new GetExchangePlayersImpl();
        this.franchiseColor = Functions.getColorPrincipalTeam();
        this.updateAvailability = new UpdateAvailabilityImpl();
        this.buyMacroPlayer = new BuyMacroPlayerImpl();
        this.isLocked = EventManagerSingleton.getInstance().hasToShowMacroEndGifts();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Narrows the view to the screen interface; a view of any other type throws
        // ClassCastException here, and this must run before initialize because every loader writes
        // to view.
        this.view = (EventPrizesFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        // The fetch is started before currencies load, but the currencies are still rendered from the
        // empty entity created in the constructor. Real values replace it only when
        // onGetExchangePlayers arrives.
        fetchGetExchangePlayers();
        loadCurrency1(exchangePlayersEntity.getEventCurrency1());
        loadCurrency2(exchangePlayersEntity.getEventCurrency2());
    }

    private void loadCurrencies() {
        loadCurrency1(exchangePlayersEntity.getEventCurrency1());
        loadCurrency2(exchangePlayersEntity.getEventCurrency2());
        // Currencies are copied into the shared EventManager, and an OnUpdateEvents is posted,
        // only while macro end gifts are not pending; otherwise only this screen's labels change.
        if (!EventManagerSingleton.getInstance().hasToShowMacroEndGifts()) {
            EventManager instance = EventManagerSingleton.getInstance();
            instance.setEventCurrency1(exchangePlayersEntity.getEventCurrency1());
            instance.setEventCurrency2(exchangePlayersEntity.getEventCurrency2());
            EventBus.getDefault().post(new OnUpdateEvents());
        }
    }

    private void loadCurrency2(EventCurrency eventCurrency) {
        // The label is the formatted amount followed by x: a formatted amount of 250 becomes 250x.
        view.setCurrency2Text(String.format("%sx", Functions.formatearNumero(eventCurrency.getAmount())));
        // Skipped for an empty or null image name, so the view keeps any image already loaded.
        if (!TextUtils.isEmpty(eventCurrency.getImage())) {
            view.loadCurrency2Image(Config.cdn.getFullName(eventCurrency.getImage()));
        }
    }

    private void loadCurrency1(EventCurrency eventCurrency) {
        view.setCurrency1Text(String.format("%sx", Functions.formatearNumero(eventCurrency.getAmount())));
        if (!TextUtils.isEmpty(eventCurrency.getImage())) {
            view.loadCurrency1Image(Config.cdn.getFullName(eventCurrency.getImage()));
        }
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("events", "monthly_prizes"));
        view.setYouGotText(Lang.get("events", "you_get"));
        view.setExchangeButtonText(Lang.get("events", "exchange_and_continue"));
    }

    private void loadResources() {
        // The exchange panel starts hidden; only loadLockedStatus can show it, once availability
        // data has arrived.
        view.hideExchangePanel();
        view.setTitleBackgroundColor(franchiseColor);
        view.setExchangeButtonBackgroundColor(franchiseColor);
    }

    private void fetchGetExchangePlayers() {
        // The matching hideLoading call is only in onUpdateAvailabilitySuccess, at the end of the
        // fetch-then-availability chain.
        view.showLoading();
        getExchangePlayers.execute(macroEventId, this);
    }

    @Override
    public void onGetExchangePlayers(ExchangePlayersEntity exchangePlayersEntity) {
        this.exchangePlayersEntity = exchangePlayersEntity;
        loadCurrencies();
        // Availability is computed from the freshly stored entity; its result arrives in
        // onUpdateAvailabilitySuccess and replaces the entity again.
        updateAvailability.execute(exchangePlayersEntity, this);
    }

    private void loadStatus() {
        if (isLocked) loadLockedStatus();
        else loadUnlockedStatus();
    }

    private void loadUnlockedStatus() {
        view.hideExchangePanel();
        view.hideYouGotDesc();
    }

    private void loadLockedStatus() {
        view.showYouGotDesc();
        int status = exchangePlayersEntity.getStatus();
        // Statuses 1 and 2 show the exchange panel and any other status hides it; the description
        // key embeds the status, so status 2 reads the prizes_state_2 text.
        boolean hasToShowExchange = status == 1 || status == 2;
        view.setYouGotDescText(Lang.get("events", String.format("prizes_state_%s", status)));
        if (hasToShowExchange) view.showExchangePanel();
        else view.hideExchangePanel();
    }

    @Override
    public void onCloseButtonClick() {
        closeFragment();
    }

    @Override
    public void onCurrency1ButtonClick() {
        view.launchBuyCurrency(macroEventId, exchangePlayersEntity.getEventCurrency1());
    }

    @Override
    public void onCurrency2ButtonClick() {
        view.launchBuyCurrency(macroEventId, exchangePlayersEntity.getEventCurrency2());
    }

    @Override
    public void onExchangeButtonClick() {
        view.launchEventPrizesExchanger(macroEventId, exchangePlayersEntity.getEventCurrency1(),
                exchangePlayersEntity.getEventCurrency2());
    }

    @Override
    public void onUpdateAvailabilitySuccess(ExchangePlayersEntity exchangePlayersEntity) {
        this.exchangePlayersEntity = exchangePlayersEntity;
        view.renderItems(exchangePlayersEntity.getPlayers(), exchangePlayersEntity.getEventCurrency1(),
                exchangePlayersEntity.getEventCurrency2());
        loadStatus();
        view.hideLoading();
    }

    @Override
    public void onPlayerExchangeButtonClick(PlayerEventExchange playerEventExchange) {
        view.showLoading();
        // Only the player's id is sent and the list is not changed locally; the refetch on success
        // refreshes it.
        buyMacroPlayer.execute(
                macroEventId,
                playerEventExchange.getId(),
                this
        );
    }

    @Override
    public void onBuyMacroPlayerSuccess(Jugador jugador) {
        // The refetch starts before the renewal show is launched, so the entity, currencies and
        // list reload behind it.
        fetchGetExchangePlayers();
        view.launchRenewalShow(jugador);
    }

    @Override
    public void onEventCurrencyChanged(EventCurrency eventCurrency) {
        // The entity is mutated in place rather than refetched, then relabelled, republished and
        // passed back through availability to rerender.
        exchangePlayersEntity.updateEventCurrency(eventCurrency);
        loadCurrencies();
        updateAvailability.execute(exchangePlayersEntity, this);
    }

    @Override
    public void onMacroGiftsCollected() {
        view.closeFragment();
    }

    @Override
    public void onBackLockedCalled() {
        closeFragment();
    }

    private void closeFragment() {
        view.closeFragment();
        // In locked mode the view receives two close requests in a row; unlocked sends one.
        if (isLocked) view.closeFragment();
    }
}
