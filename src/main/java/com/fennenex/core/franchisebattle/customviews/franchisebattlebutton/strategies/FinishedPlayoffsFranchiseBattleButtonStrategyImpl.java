/*
 * Status strategy that paints the team's secondary colour and the localized "pos_qualified" text,
 * with "$$$" replaced by the data's position as formatted by Functions.formatearNumero.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class FinishedPlayoffsFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public FinishedPlayoffsFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(Functions.getColorSecundarioTeam());
        // String.replace swaps every occurrence, so a template with two "$$$" markers shows the
        // position twice. Click handling is inherited unchanged.
        view.setStatusText(Lang.get("franchise_battle", "pos_qualified")
                .replace("$$$", Functions.formatearNumero(data.getPosition())));
    }
}
