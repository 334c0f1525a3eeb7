/*
 * Each hook is empty, so all six stat, average and header slots stay hidden after the base class
 * hides them; match rows show result, opponent, score and shield, and pif.accPoints is left
 * unchanged.
 */
package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

/**
 * Estrategia que no pinta estadisticas, medias ni cabeceras
 */
public class VoidDisplayMatchStrategyImpl extends AbstractBaseDisplayMatchStrategyImpl {

    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {

    }

    @Override
    void renderAverageViews(PlayerInfo pif) {

    }

    @Override
    protected void renderHeadersViews() {

    }
}
