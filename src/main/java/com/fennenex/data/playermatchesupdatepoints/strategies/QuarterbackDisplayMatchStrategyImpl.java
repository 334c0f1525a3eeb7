/*
 * Uses all six slots for a quarterback: getmInt, getmSk, getmTd, getmRushYds, getmPassYds and
 * getmPassPerc, each shown with two decimals and added into the same index of pif.accPoints, then
 * averaged over pif.games and labelled in the same order.
 */
package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

import java.util.Locale;

public class QuarterbackDisplayMatchStrategyImpl extends AbstractBaseDisplayMatchStrategyImpl {

    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        loadStat(tvStats[0], String.format(Locale.getDefault(), "%,.2f", mlmp.getmInt()));
        loadStat(tvStats[1], String.format(Locale.getDefault(), "%,.2f", mlmp.getmSk()));
        loadStat(tvStats[2], String.format(Locale.getDefault(), "%,.2f", mlmp.getmTd()));
        loadStat(tvStats[3], String.format(Locale.getDefault(), "%,.2f", mlmp.getmRushYds()));
        loadStat(tvStats[4], String.format(Locale.getDefault(), "%,.2f", mlmp.getmPassYds()));
        loadStat(tvStats[5], String.format(Locale.getDefault(), "%,.2f", mlmp.getmPassPerc()));
        pif.accPoints[0] += mlmp.getmInt();
        pif.accPoints[1] += mlmp.getmSk();
        pif.accPoints[2] += mlmp.getmTd();
        pif.accPoints[3] += mlmp.getmRushYds();
        pif.accPoints[4] += mlmp.getmPassYds();
        // The percentage is summed like the counts, so its average is the plain mean of per-match
        // percentages: 60 and 70 over two games show "65.00", with no weighting by the size of
        // each match.
        pif.accPoints[5] += mlmp.getmPassPerc();
    }

    @Override
    void renderAverageViews(PlayerInfo pif) {
        // Starts at 0, the only strategy here that fills slot 0, so no average slot stays hidden.
        for (int i = 0; i <= 5; i++)
            loadAverageData(tvAverage[i], String.format(Locale.getDefault(), "%,.2f", pif.accPoints[i] / pif.games));
    }

    @Override
    protected void renderHeadersViews() {
        loadHeaderData(tvHeaders[0], Lang.get("ficha_jugador", "intercepcion_short"));
        loadHeaderData(tvHeaders[1], Lang.get("ficha_jugador", "sacks_short"));
        loadHeaderData(tvHeaders[2], Lang.get("ficha_jugador", "touchdowns_short"));
        loadHeaderData(tvHeaders[3], Lang.get("ficha_jugador", "yardas_avance_short"));
        loadHeaderData(tvHeaders[4], Lang.get("ficha_jugador", "yardas_pase_short"));
        loadHeaderData(tvHeaders[5], Lang.get("ficha_jugador", "porcentaje_comple_short"));
    }

}
