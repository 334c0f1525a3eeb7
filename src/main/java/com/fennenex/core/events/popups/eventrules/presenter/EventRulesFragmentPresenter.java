/*
 * Presenter contract for the rules popup, adding the two button callbacks the fragment forwards.
 */
package com.fennenex.core.events.popups.eventrules.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventRulesFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onContinueButtonClick();

}
