/*
 * Status strategy that paints a fixed background colour, the localized "available_on_level" text
 * with "$$$" replaced by the data's formatted minimum level, and the lock icon.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.AbstractFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;

public class LockedFranchiseBattleButtonStrategyImpl extends AbstractFranchiseBattleButtonStrategy {

    public LockedFranchiseBattleButtonStrategyImpl(FranchiseBattleButtonData data) {
        super(data);
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusTextBackgroundColor(-13353658);
        view.setStatusText(Lang.get("franchise_battle", "available_on_level")
                .replace("$$$", Functions.formatearNumero(data.getMinLevel())));
        view.setStatusLockIcon();
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        // Clicks do nothing while the user's level is below data.getMinLevel(). For example, level
        // 9 against a minimum of 10 returns here, while level 10 falls through to the inherited
        // click handling.
        if (Usuario.getInstance().getNivel() < data.getMinLevel()) {
            return;
        }

        super.onButtonClick(view);
    }
}
