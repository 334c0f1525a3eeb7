/*
 * Presenter actions for the best-lineup screen: closing it, or accepting the suggested lineup.
 */
package com.fennenex.core.lineup.bestlineup.presenter;

import com.fennenex.presenter.BasePresenter;

public interface BestLineUpFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onSaveButtonClick();

}
