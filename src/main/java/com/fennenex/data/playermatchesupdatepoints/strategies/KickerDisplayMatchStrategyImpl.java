/*
 * Shows a kicker's four stats from getmXpMiss, getmFgMiss, getmXpT and getmFg in slots 2 to 5,
 * adds each into the same index of pif.accPoints, and averages those four sums over pif.games;
 * slots 0 and 1 are never filled, so they stay hidden in every kind of row.
 */
package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

import java.util.Locale;

public class KickerDisplayMatchStrategyImpl extends AbstractBaseDisplayMatchStrategyImpl {

    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        loadStat(tvStats[2], String.format(Locale.getDefault(), "%,.2f", mlmp.getmXpMiss()));
        loadStat(tvStats[3], String.format(Locale.getDefault(), "%,.2f", mlmp.getmFgMiss()));
        loadStat(tvStats[4], String.format(Locale.getDefault(), "%,.2f", mlmp.getmXpT()));
        loadStat(tvStats[5], String.format(Locale.getDefault(), "%,.2f", mlmp.getmFg()));
        pif.accPoints[2] += mlmp.getmXpMiss();
        pif.accPoints[3] += mlmp.getmFgMiss();
        pif.accPoints[4] += mlmp.getmXpT();
        pif.accPoints[5] += mlmp.getmFg();
    }

    @Override
    void renderAverageViews(PlayerInfo pif) {
        // Starts at 2 because only indices 2 to 5 are accumulated; for example getmFg values 2 and
        // 3 over two games give accPoints[5] = 5 and an average shown as "2.50" in an English
        // locale.
        for (int i = 2; i <= 5; i++)
            loadAverageData(tvAverage[i], String.format(Locale.getDefault(), "%,.2f", pif.accPoints[i] / pif.games));
    }

    @Override
    protected void renderHeadersViews() {
        loadHeaderData(tvHeaders[2], Lang.get("ficha_jugador", "puntos_extra_perdidos_short"));
        loadHeaderData(tvHeaders[3], Lang.get("ficha_jugador", "gol_campo_perdido_short"));
        loadHeaderData(tvHeaders[4], Lang.get("ficha_jugador", "puntos_extra_short"));
        loadHeaderData(tvHeaders[5], Lang.get("ficha_jugador", "gol_campo_short"));
    }
}
