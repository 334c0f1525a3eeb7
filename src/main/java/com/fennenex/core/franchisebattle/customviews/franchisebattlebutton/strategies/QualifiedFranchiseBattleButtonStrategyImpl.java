/*
 * Status strategy that paints the team's secondary colour and the localized "playoffs_qualified"
 * text with no substitution. It reads nothing from the data, adds no icon or animation, and leaves
 * click handling to AbstractFranchiseBattleButtonStrategy.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class QualifiedFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public QualifiedFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(Functions.getColorSecundarioTeam());
        view.setStatusText(Lang.get("franchise_battle", "playoffs_qualified"));
    }
}
