/*
 * Calls the presenter makes on its screen: colours and texts, rendering one page of gift bonuses
 * with the event's two currencies, starting the page-change animation and closing.
 */
package com.fennenex.core.events.nexteventprizes.presenter;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface NextEventPrizesFragmentView extends BaseView {
    void setNextEventBackgroundColor(int color);

    void setContinueButtonBackgroundColor(int color);

    void setTitleText(String text);

    void setDescriptionText(String text);

    void setContinueButtonText(String text);

    void closeFragment();

    void setNextEventText(String text);

    void renderItems(List<GiftBonus> items, EventCurrency eventCurrency1, EventCurrency eventCurrency2);

    void startNewPrizesAnimation();
}
