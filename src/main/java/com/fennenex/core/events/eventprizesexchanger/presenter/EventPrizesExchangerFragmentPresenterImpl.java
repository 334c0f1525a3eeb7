/*
 * Drives the prize-exchange screen: fills in colours, localized texts and the two currency
 * amounts, then asks the server which gift bonuses the macro event yields and renders them.
 * Clicking exchange sends the collect request and closes the screen on success; clicking close
 * just closes it. setView must precede initialize, since every step writes to the cast view field.
 * The presenter serves as the callback for both interactors, which report back via mainThread.
 */
package com.fennenex.core.events.eventprizesexchanger.presenter;

import com.fennenex.core.events.eventprizesexchanger.interactor.CalculateMacroGifts;
import com.fennenex.core.events.eventprizesexchanger.interactor.CalculateMacroGiftsImpl;
import com.fennenex.core.events.eventprizesexchanger.interactor.CollectMacroGifts;
import com.fennenex.core.events.eventprizesexchanger.interactor.CollectMacroGiftsImpl;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;

public class EventPrizesExchangerFragmentPresenterImpl extends BasePresenterImpl implements
        EventPrizesExchangerFragmentPresenter, CalculateMacroGifts.Callback, CollectMacroGifts.Callback {

    private EventPrizesExchangerFragmentView view;
    private CalculateMacroGifts calculateMacroGifts;
    private CollectMacroGifts collectMacroGifts;
    private int macroEventId;
    private EventCurrency eventCurrency1;
    private EventCurrency eventCurrency2;

    /**
     * The two currencies given here only feed the header amounts and images; the rendered list
     * takes its currencies from EventManagerSingleton instead.
     */
    public EventPrizesExchangerFragmentPresenterImpl(int macroEventId, EventCurrency eventCurrency1,
                                                     EventCurrency eventCurrency2) {
        calculateMacroGifts = new CalculateMacroGiftsImpl();
        collectMacroGifts = new CollectMacroGiftsImpl();
        this.macroEventId = macroEventId;
        this.eventCurrency1 = eventCurrency1;
        this.eventCurrency2 = eventCurrency2;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException if the view does not implement
        // EventPrizesExchangerFragmentView.
        this.view = (EventPrizesExchangerFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        loadEventCurrencies();
        // The server request runs after the static parts are filled; it shows loading, which
        // onCalculateMacroGiftsSuccess hides.
        calculateMacroGifts();
    }

    private void loadEventCurrencies() {
        loadEventCurrency1();
        loadEventCurrency2();
    }

    private void loadEventCurrency1() {
        // Formats the amount with Functions.formatearNumero and appends x, so an amount shown as
        // 250 reads 250x; the image name is turned into a full address by Config.cdn.
        view.setEventCurrency1Text(String.format("%sx", Functions.formatearNumero(eventCurrency1.getAmount())));
        view.loadEventCurrency1Image(Config.cdn.getFullName(eventCurrency1.getImage()));
    }

    private void loadEventCurrency2() {
        view.setEventCurrency2Text(String.format("%sx", Functions.formatearNumero(eventCurrency2.getAmount())));
        view.loadEventCurrency2Image(Config.cdn.getFullName(eventCurrency2.getImage()));
    }

    private void calculateMacroGifts() {
        view.showLoading();
        calculateMacroGifts.execute(macroEventId, this);
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("events", "exchange_prizes"));
        view.setText1(Lang.get("events", "prizes_desc"));
        view.setGottenPrizesText(Lang.get("events", "prizes_you_have2"));
        String macroName = EventManagerSingleton.getInstance().getMacroName();
        // Every $$$ in the exchange description is replaced with the macro name from
        // EventManagerSingleton, since String.replace substitutes all occurrences.
        view.setText2(Lang.get("events", "exchange_prizes_desc").replace("$$$", macroName));
        view.setNextEventPrizesText(Lang.get("events", "next_event"));
        view.setExchangeButtonText(Lang.get("events", "do_conversion"));
    }

    private void loadResources() {
        // One team colour is shared by the three highlighted areas.
        int color = Functions.getColorPrincipalTeam();
        view.setGottenPrizesBackgroundColor(color);
        view.setExchangeButtonBackgroundColor(color);
        view.setNextEventPrizesBackgroundColor(color);
    }

    @Override
    public void onExchangeButtonClick() {
        collectMacroGifts();
    }

    private void collectMacroGifts() {
        view.showLoading();
        // Loading stays visible until onCollectMacroGiftsSuccess hides it; on that success the
        // screen closes.
        collectMacroGifts.execute(macroEventId, this);
    }

    @Override
    public void onCalculateMacroGiftsSuccess(List<GiftBonus> bonuses) {
        EventManager eventManager = EventManagerSingleton.getInstance();
        // Currencies here come from the EventManager singleton, not from the constructor
        // arguments.
        view.renderItems(bonuses, eventManager.getEventCurrency1(), eventManager.getEventCurrency2());
        view.hideLoading();
    }

    @Override
    public void onCollectMacroGiftsSuccess() {
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }
}
