/*
 * Lets the presenter render the paid and free energy lists, colour and switch between the buy and
 * free tabs, and run the free tab's countdown and set its text.
 */
package com.fennenex.core.shop.energyshop.presenter;

import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;
import com.fennenex.data.Equipamiento;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the energy shop presenter drives.
 */
public interface EnergyShopFragmentView extends BaseView {
    void renderItems(List<Equipamiento> items);
    void setBuyTabBackgroundColor(int color);
    void setBuyTabTextColor(int color);
    void showBuySection();
    void renderFreeEnergyItems(List<EnergyFreeItem> items);
    void setFreeTabBackgroundColor(int color);
    void setFreeTabTextColor(int color);
    void showFreeSection();
    /**
     * The countdown and its text belong to the free tab; the presenter stops it when switching to
     * buy.
     */
    void startCountdownTimer();
    void stopCountdownTimer();
    void setTextCountdown(String text);
}
