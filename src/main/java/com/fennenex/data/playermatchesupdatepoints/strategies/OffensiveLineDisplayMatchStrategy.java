/*
 * Shows offensive line stats in slots 2 to 5 from getmTd, getmSk, getPeso and getmPlaytPerc,
 * adding each into the same index of pif.accPoints; slots 0 and 1 are never filled in the match or
 * header rows.
 */
package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

import java.util.Locale;

public class OffensiveLineDisplayMatchStrategy extends AbstractBaseDisplayMatchStrategyImpl {

    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        loadStat(tvStats[2], String.format(Locale.getDefault(), "%,.2f", mlmp.getmTd()));
        loadStat(tvStats[3], String.format(Locale.getDefault(), "%,.2f", mlmp.getmSk()));
        loadStat(tvStats[4], String.format(Locale.getDefault(), "%,.2f", mlmp.getPeso()));
        // The cast drops any fraction for display, so 87.6 would show as "87", while the
        // accumulator below receives the uncast value and the average shows it with two decimals.
        loadStat(tvStats[5], String.format(Locale.getDefault(), "%,d", (int) mlmp.getmPlaytPerc()));
        pif.accPoints[2] += mlmp.getmTd();
        pif.accPoints[3] += mlmp.getmSk();
        pif.accPoints[4] += mlmp.getPeso();
        pif.accPoints[5] += mlmp.getmPlaytPerc();
    }

    @Override
    void renderAverageViews(PlayerInfo pif) {
        for (int i = 1; i <= 5; i++)
            loadAverageData(tvAverage[i], String.format(Locale.getDefault(), "%,.2f", pif.accPoints[i] / pif.games));
    }

    @Override
    protected void renderHeadersViews() {
        loadHeaderData(tvHeaders[2], Lang.get("ficha_jugador", "touchdowns_short"));
        loadHeaderData(tvHeaders[3], Lang.get("ficha_jugador", "sacks_short"));
        // This label is looked up in the "comun" section, unlike the others in this method.
        loadHeaderData(tvHeaders[4],  Lang.get("comun",  "libras_short"));
        loadHeaderData(tvHeaders[5], Lang.get("ficha_jugador", "porcentaje_tiempo_juego_short"));
    }

}
