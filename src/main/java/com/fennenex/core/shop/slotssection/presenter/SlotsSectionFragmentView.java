/*
 * Declares what the slot shop presenter asks of its screen: setting labels, switching or hiding
 * tabs, rendering slot items, confirming or refusing a purchase, showing loading, and closing.
 */
package com.fennenex.core.shop.slotssection.presenter;

import com.fennenex.data.Equipamiento;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface SlotsSectionFragmentView extends BaseView {
    void setHeaderTitleText(String text);
    void setOffensiveTabText(String text);
    void setDefensiveTabText(String text);
    void switchToOffensiveTab();
    void switchToDefensiveTab();
    void renderItems(List<Equipamiento> items);
    void closeFragment();
    void showConfirmationDialog(String headerMessage, String bodyMessage, Equipamiento equipment);
    void showNoCashError();
    void showNoCoinsError();
    void hideTabbar();
}
