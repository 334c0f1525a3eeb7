/*
 * Template presenter for the buy currencies popup. setView must run before initialize, since it
 * casts the view and keeps it as a BuyEventCurrenciesFragmentView. initialize then loads the
 * images and fills every label, taking the content from the abstract obtain hooks that each
 * subclass supplies. Closing is shared, and the video button does nothing unless a subclass
 * overrides it.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public abstract class BuyEventCurrenciesFragmentPresenterImpl extends BasePresenterImpl implements
        BuyEventCurrenciesFragmentPresenter {

    protected BuyEventCurrenciesFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Throws ClassCastException if the given view is not a BuyEventCurrenciesFragmentView.
        this.view = (BuyEventCurrenciesFragmentView) view;
    }

    @Override
    public void initialize() {
        // Subclasses call this again after a purchase to refresh everything from their updated
        // currency.
        loadResources();
        loadTexts();
    }

    private void loadTexts() {
        view.setTitleText(obtainTitleText());
        view.setDescriptionText(obtainDescriptionText());
        view.setTopBuyButtonText(Lang.get("comun", "comprar"));
        view.setTopDescriptionText(obtainTopDescriptionText());
        view.setBottomDescriptionText(obtainBottomDescriptionText());
        view.setVideoButtonText(Lang.get("video_reward", "ver_video"));
        view.setTopBuyButtonCost(obtainTopBuyButtonCost());
    }

    private void loadResources() {
        String employeeImageUrl = ImageDownloader.getInstance().getUrl(false) + ".employed_3_30_popup.png";
        view.loadEmployeeImage(employeeImageUrl);
        view.loadImages(obtainImageUrl());
    }

    protected abstract String obtainTitleText();

    protected abstract String obtainDescriptionText();

    protected abstract String obtainTopDescriptionText();

    protected abstract String obtainBottomDescriptionText();

    protected abstract String obtainImageUrl();

    protected abstract int obtainTopBuyButtonCost();

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onVideoButtonClick() {

    }
}
