/*
 * Status strategy that paints the team's main colour and the localized "next_match_in" text
 * without substituting any value. When the data's status is 0, the presenter separately shows a
 * countdown through the status timer, so this strategy does not handle the countdown itself.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class WaitingNextMatchFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public WaitingNextMatchFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(Functions.getColorPrincipalTeam());
        view.setStatusText(Lang.get("franchise_battle", "next_match_in"));
    }
}
