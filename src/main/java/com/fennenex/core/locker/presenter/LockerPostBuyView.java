package com.fennenex.core.locker.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

/**
 * Screen operations the locker post-buy presenter drives.
 */
public interface LockerPostBuyView extends BaseView {
    void showAnimation(Jugador player);
    void close();
    void goToLineup();
}
