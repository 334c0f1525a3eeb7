package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;

/**
 * Picks the button strategy for a franchise battle status.
 */
public interface FranchiseBattleButtonStrategyFactory {
    FranchiseBattleButtonStrategy getFranchiseBattleButtonStrategy(int status);
}
