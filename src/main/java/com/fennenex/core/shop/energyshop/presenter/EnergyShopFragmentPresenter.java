package com.fennenex.core.shop.energyshop.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the energy shop screen forwards to its presenter.
 */
public interface EnergyShopFragmentPresenter extends BasePresenter {
    void onBuyEnergyTabButtonClick();

    void onFreeEnergyTabButtonClick();

    void onCountdownTimerUpdate();
}
