package com.fennenex.core.locker.presenter;

import com.fennenex.core.locker.model.LockerShirtData;
import com.fennenex.presenter.BasePresenter;

/**
 * Actions the locker screen forwards to its presenter: buying or equipping a shirt.
 */
public interface LockerPresenter extends BasePresenter {
    void buy(LockerShirtData shirt);

    void equip(LockerShirtData shirt);
}
