/*
 * Presenter contract for the prize-exchange screen: reacts to close and exchange clicks.
 */
package com.fennenex.core.events.eventprizesexchanger.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventPrizesExchangerFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onExchangeButtonClick();
}
