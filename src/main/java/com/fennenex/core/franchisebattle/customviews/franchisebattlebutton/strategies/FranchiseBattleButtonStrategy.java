package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;

/**
 * How the franchise battle button looks and answers a click for one status.
 */
public interface FranchiseBattleButtonStrategy {
    void execute(FranchiseBattleButtonView view);

    void onButtonClick(FranchiseBattleButtonView view);
}
