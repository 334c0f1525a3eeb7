/*
 * Gives every status strategy one shared click action and the button data passed in by the
 * factory, leaving execute, the drawing of the button, to each subclass.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;

/**
 * Base of the button strategies: keeps the button data; a click opens the franchise battle.
 */
public abstract class AbstractFranchiseBattleButtonStrategy implements FranchiseBattleButtonStrategy {
    /**
     * Protected so each status subclass can read the countdowns, minimum level or position when
     * drawing; the factory hands the same instance to every strategy.
     */
    protected FranchiseBattleButtonData data;

    public AbstractFranchiseBattleButtonStrategy(FranchiseBattleButtonData data) {
        this.data = data;
    }

    @Override
    public abstract void execute(FranchiseBattleButtonView view);

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        // Any status that does not override this opens the franchise battle on click, including
        // the locked fallback.
        view.launchFranchiseBattle();
    }
}
