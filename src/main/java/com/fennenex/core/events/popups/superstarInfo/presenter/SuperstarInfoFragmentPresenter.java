/*
 * Presenter contract for the superstar popup, adding the continue-button click.
 */
package com.fennenex.core.events.popups.superstarInfo.presenter;

import com.fennenex.presenter.BasePresenter;

public interface SuperstarInfoFragmentPresenter extends BasePresenter {
    void onContinueButtonClick();
}
