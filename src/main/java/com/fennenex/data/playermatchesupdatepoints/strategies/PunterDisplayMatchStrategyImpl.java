/*
 * Shows a punter's three stats from getmPunt20, getmPuntTb and getmPuntYds in slots 3 to 5, adds
 * them into the same indices of pif.accPoints, and averages and labels only those slots; slots 0
 * to 2 stay hidden in every row.
 */
package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

import java.util.Locale;

public class PunterDisplayMatchStrategyImpl extends AbstractBaseDisplayMatchStrategyImpl {

    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        loadStat(tvStats[3], String.format(Locale.getDefault(), "%,.2f", mlmp.getmPunt20()));
        loadStat(tvStats[4], String.format(Locale.getDefault(), "%,.2f", mlmp.getmPuntTb()));
        loadStat(tvStats[5], String.format(Locale.getDefault(), "%,.2f", mlmp.getmPuntYds()));
        pif.accPoints[3] += mlmp.getmPunt20();
        pif.accPoints[4] += mlmp.getmPuntTb();
        pif.accPoints[5] += mlmp.getmPuntYds();
    }

    @Override
    void renderAverageViews(PlayerInfo pif) {
        // The loop bound matches the accumulated indices; e.g. getmPuntYds of 40 and 50 over two
        // games average to "45.00".
        for (int i = 3; i <= 5; i++)
            loadAverageData(tvAverage[i], String.format(Locale.getDefault(), "%,.2f", pif.accPoints[i] / pif.games));
    }

    @Override
    protected void renderHeadersViews() {
        loadHeaderData(tvHeaders[3], Lang.get("ficha_jugador", "punt_20_short"));
        loadHeaderData(tvHeaders[4], Lang.get("ficha_jugador", "punt_touchbacks_short"));
        loadHeaderData(tvHeaders[5], Lang.get("ficha_jugador", "punt_yards_short"));
    }

}
