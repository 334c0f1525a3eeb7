/*
 * Presenter contract for the loans-pack popup, adding its three button handlers to BasePresenter.
 */
package com.fennenex.core.events.eventloans.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventLoansFragmentPresenter extends BasePresenter
{
    void onCloseButtonClick();
    void onBuyButtonClick();
    void onOptinButtonClick();
}
