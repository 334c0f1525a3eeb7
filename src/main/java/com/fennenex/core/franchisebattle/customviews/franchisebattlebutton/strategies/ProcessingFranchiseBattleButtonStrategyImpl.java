/*
 * Status strategy that paints the team's secondary colour and a fixed localized text from the
 * "liga" section under "procesando2". It substitutes no value, reads nothing from the data and
 * keeps the inherited click handling.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class ProcessingFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public ProcessingFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(Functions.getColorSecundarioTeam());
        view.setStatusText(Lang.get("liga", "procesando2"));
    }
}
