/*
 * Screen operations the prize-exchange presenter calls: header and label texts, the two currency
 * amounts and images, team colours for three areas, the gift list and closing. The presenter fills
 * all labels during initialize, before renderItems, which it calls only after the gifts have been
 * calculated.
 */
package com.fennenex.core.events.eventprizesexchanger.presenter;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventPrizesExchangerFragmentView extends BaseView {
    void setTitleText(String text);

    void loadEventCurrency1Image(String image);
    void loadEventCurrency2Image(String image);

    void setEventCurrency1Text(String text);
    void setEventCurrency2Text(String text);

    void setExchangeButtonText(String text);
    void setGottenPrizesText(String text);
    void setNextEventPrizesText(String text);

    void setText1(String text);
    void setText2(String text);

    void setGottenPrizesBackgroundColor(int color);
    void setExchangeButtonBackgroundColor(int color);
    void setNextEventPrizesBackgroundColor(int color);

    void renderItems(List<GiftBonus> bonuses, EventCurrency eventCurrency1, EventCurrency eventCurrency2);
    void closeFragment();
}
