package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

import java.util.Locale;

public class BackReceiversDisplayMatchStrategyImpl extends AbstractBaseDisplayMatchStrategyImpl {

    /**
     * Renderizar las estadisticas por posicion
     *
     * @param mlmp es el objeto con las estadisticas del partido
     * @param pif  es el objeto con las estadisticas parciales
     */
    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        // Slot 0 is left empty for this position. Values use two decimals with grouping in the
        // device locale, for example 1234.5 shows as "1,234.50" under US English.
        loadStat(tvStats[1], String.format(Locale.getDefault(), "%,.2f", mlmp.getmFum()));
        loadStat(tvStats[2], String.format(Locale.getDefault(), "%,.2f", mlmp.getmTd()));
        loadStat(tvStats[3], String.format(Locale.getDefault(), "%,.2f", mlmp.getmRushYds()));
        loadStat(tvStats[4], String.format(Locale.getDefault(), "%,.2f", mlmp.getmRecPts()));
        loadStat(tvStats[5], String.format(Locale.getDefault(), "%,.2f", mlmp.getmRec()));
        // These sums per slot feed the averages. Each call adds one match, so drawing the same
        // match twice counts it twice.
        pif.accPoints[1] += mlmp.getmFum();
        pif.accPoints[2] += mlmp.getmTd();
        pif.accPoints[3] += mlmp.getmRushYds();
        pif.accPoints[4] += mlmp.getmRecPts();
        pif.accPoints[5] += mlmp.getmRec();
    }

    /**
     * Render de la media por posicion
     *
     * @param pif es el objeto con las estadisticas parciales
     */
    @Override
    void renderAverageViews(PlayerInfo pif) {
        // Starts at 1 to match the filled slots. The average is the sum over games, for example
        // 12.0 over 3 games shows "4.00".
        for (int i = 1; i <= 5; i++)
            loadAverageData(tvAverage[i], String.format(Locale.getDefault(), "%,.2f", pif.accPoints[i] / pif.games));
    }

    /**
     * Render de los headers por posicion
     */
    @Override
    protected void renderHeadersViews() {
        // Header slots must match the stat slots above.
        loadHeaderData(tvHeaders[1], Lang.get("ficha_jugador", "fumbles_short"));
        loadHeaderData(tvHeaders[2], Lang.get("ficha_jugador", "touchdowns_short"));
        loadHeaderData(tvHeaders[3], Lang.get("ficha_jugador", "yardas_avance_short"));
        loadHeaderData(tvHeaders[4], Lang.get("ficha_jugador", "yardas_recepcion_short"));
        loadHeaderData(tvHeaders[5], Lang.get("ficha_jugador", "recepciones_short"));
    }
}
