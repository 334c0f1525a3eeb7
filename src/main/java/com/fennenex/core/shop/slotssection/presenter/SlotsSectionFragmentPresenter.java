/*
 * Declares the user actions the slot shop screen forwards to its presenter: closing, switching
 * between offensive and defensive tabs, and buying a slot.
 */
package com.fennenex.core.shop.slotssection.presenter;

import com.fennenex.data.Equipamiento;
import com.fennenex.presenter.BasePresenter;

public interface SlotsSectionFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
    void onTabOffensiveButtonClick();
    void onTabDefensiveButtonClick();
    void onSlotBuyButtonClick(Equipamiento equipment);
    void onConfirmationDialogButtonClick(Equipamiento equipment);
}
