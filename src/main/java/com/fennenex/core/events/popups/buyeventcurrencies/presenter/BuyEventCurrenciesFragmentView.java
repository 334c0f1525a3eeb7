/*
 * Display side of the buy currencies popup, driven by the presenter. It covers label and cost
 * setters, image loading, showing or hiding the bottom video panel, error messages and closing.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.presenter.BaseView;

public interface BuyEventCurrenciesFragmentView extends BaseView {

    void showBottomPanelInfo();

    void hideBottomPanelInfo();

    void loadEmployeeImage(String imageUrl);

    void setTitleText(String text);

    void setDescriptionText(String text);

    void setTopDescriptionText(String text);

    void setBottomDescriptionText(String text);

    void setTopBuyButtonText(String text);

    void setTopBuyButtonCost(int amountCost);

    void setVideoButtonText(String text);

    void closeFragment();

    void showVideoErrorDialog(String title, String description);

    void showNotEnoughCoinsError();

    void loadImages(String imageUrl);
}
