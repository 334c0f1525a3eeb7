/*
 * Status strategy that paints the team's main colour and the localized "live_playoffs" text, with
 * every "$$$" replaced by the data's formatted minimum level, then starts the helmet animation.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class PlayoffMatchLiveFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public PlayoffMatchLiveFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(Functions.getColorPrincipalTeam());
        view.setStatusText(Lang.get("franchise_battle", "live_playoffs")
                .replace("$$$", Functions.formatearNumero(data.getMinLevel())));
        // The animation starts only after the text is set. This strategy differs from the regular
        // live one only in its text key.
        view.startHelmetAnimation();
    }
}
