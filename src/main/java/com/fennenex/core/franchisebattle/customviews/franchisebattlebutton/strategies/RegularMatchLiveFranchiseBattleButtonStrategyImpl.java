/*
 * Status strategy that paints the team's main colour and the localized "live" text, with every
 * "$$$" replaced by the data's formatted minimum level, then starts the helmet animation. Its only
 * difference from the playoff live strategy is the text key.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class RegularMatchLiveFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public RegularMatchLiveFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(Functions.getColorPrincipalTeam());
        view.setStatusText(Lang.get("franchise_battle", "live")
                .replace("$$$", Functions.formatearNumero(data.getMinLevel())));
        view.startHelmetAnimation();
    }
}
