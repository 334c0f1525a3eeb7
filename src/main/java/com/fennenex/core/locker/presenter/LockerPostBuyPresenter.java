package com.fennenex.core.locker.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the locker post-buy screen forwards to its presenter.
 */
public interface LockerPostBuyPresenter extends BasePresenter {
    void onContinue();

    void onLineup();
}
