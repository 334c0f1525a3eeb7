/*
 * Shows the shirt grid, swaps the worn shirt, opens the post-buy screen for a bought shirt, and
 * hides or restores the popup around requests.
 */
package com.fennenex.core.locker.presenter;

import com.fennenex.core.locker.model.LockerShirtData;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the locker presenter drives.
 */
public interface LockerView extends BaseView {
    void showShirts(List<LockerShirtData> list);
    void changeShirt(LockerShirtData shirt);
    void goToLockerPostBuy(LockerShirtData buyShirt);
    void hidePopup();
    void showPopup();
}
