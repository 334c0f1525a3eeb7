package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the franchise battle button forwards to its presenter.
 */
public interface FranchiseBattleButtonPresenter extends BasePresenter {
    void onFranchiseBattleButtonClick();
    void onTimerUpdate();
    void onButtonUpdate();
}
