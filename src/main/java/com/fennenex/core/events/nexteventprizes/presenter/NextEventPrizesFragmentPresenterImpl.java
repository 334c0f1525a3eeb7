/*
 * Pages through the event's gift lists, one list per page, taking the lists and both currencies
 * from EventManagerSingleton at construction. index points at the next page to show, and each
 * render advances it. hasToShowPrizes compares index with the list count to choose between
 * animating to another page and closing.
 */
package com.fennenex.core.events.nexteventprizes.presenter;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;

public class NextEventPrizesFragmentPresenterImpl extends BasePresenterImpl implements NextEventPrizesFragmentPresenter {
    private NextEventPrizesFragmentView view;
    /**
     * Starts at 0; after any render it equals the number of pages shown.
     */
    private int index;
    private List<List<GiftBonus>> data;
    private EventCurrency eventCurrency1;
    private EventCurrency eventCurrency2;

    public NextEventPrizesFragmentPresenterImpl() {
        data = EventManagerSingleton.getInstance().getEventGifts();
        eventCurrency1 = EventManagerSingleton.getInstance().getEventCurrency1();
        eventCurrency2 = EventManagerSingleton.getInstance().getEventCurrency2();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (NextEventPrizesFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();

        // A null or empty list closes the screen at once, after texts and colours are already set.
        if (!hasToShowPrizes()) {
            view.closeFragment();
            return;
        }

        loadPrizes();
    }

    /**
     * Callers check hasToShowPrizes first, so data.get(index) stays in range.
     */
    private void loadPrizes() {
        view.renderItems(data.get(index), eventCurrency1, eventCurrency2);

        index++;
    }

    private boolean hasToShowPrizes() {
        return data != null && data.size() > index;
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("events", "prizes"));
        view.setDescriptionText(Lang.get("events", "prizes_you_have"));
        view.setContinueButtonText(Lang.get("comun", "continuar"));
        view.setNextEventText(Lang.get("events", "next_event"));
    }

    private void loadResources() {
        int colorPrincipalTeam = Functions.getColorPrincipalTeam();
        view.setNextEventBackgroundColor(colorPrincipalTeam);
        view.setContinueButtonBackgroundColor(colorPrincipalTeam);
    }

    @Override
    public void onContinueButtonClick() {
        // With two pages: initialize shows page 0 (index 1); the first click sees 2 > 1 and
        // animates to page 1 (index 2); the next sees 2 > 2 false and closes.
        if (hasToShowPrizes()) {
            view.startNewPrizesAnimation();
        } else {
            view.closeFragment();
        }
    }

    @Override
    public void onHalfNewPrizesAnimation() {
        loadPrizes();
    }
}
