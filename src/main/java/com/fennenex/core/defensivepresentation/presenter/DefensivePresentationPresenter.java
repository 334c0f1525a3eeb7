package com.fennenex.core.defensivepresentation.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the defensive presentation screen forwards to its presenter.
 */
public interface DefensivePresentationPresenter extends BasePresenter {
    void onContinueClick();
}
