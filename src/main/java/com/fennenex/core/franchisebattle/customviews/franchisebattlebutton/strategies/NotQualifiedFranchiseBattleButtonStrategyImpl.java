/*
 * Status strategy that paints the same fixed background colour the locked strategy uses, plus the
 * localized "not_qualified" text with every "$$$" replaced by the data's formatted minimum level.
 * It sets no icon and keeps the inherited click handling.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class NotQualifiedFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public NotQualifiedFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(-13353658);
        view.setStatusText(Lang.get("franchise_battle", "not_qualified")
                .replace("$$$", Functions.formatearNumero(data.getMinLevel())));
    }
}
