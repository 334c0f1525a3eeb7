package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

import java.util.Locale;

public class DlLbDBPositionsDisplayMatchStrategyImpl extends AbstractBaseDisplayMatchStrategyImpl {

    /**
     * Renderizar las estadisticas por posicion
     *
     * @param mlmp es el objeto con las estadisticas del partido
     * @param pif  es el objeto con las estadisticas parciales
     */
    @Override
    protected void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        // Slot 0 stays empty. Slots 1 to 5 hold the same stats in the same order as the headers
        // below.
        loadStat(tvStats[1], String.format(Locale.getDefault(), "%,.2f", mlmp.getmTkl()));
        loadStat(tvStats[2], String.format(Locale.getDefault(), "%,.2f", mlmp.getmTklAst()));
        loadStat(tvStats[3], String.format(Locale.getDefault(), "%,.2f", mlmp.getmSk()));
        loadStat(tvStats[4], String.format(Locale.getDefault(), "%,.2f", mlmp.getmFfmb()));
        loadStat(tvStats[5], String.format(Locale.getDefault(), "%,.2f", mlmp.getmInt()));
        // Adds this match to the running sums in pif. The averages divide these by pif.games, so
        // every displayed match must pass through here exactly once.
        pif.accPoints[1] += mlmp.getmTkl();
        pif.accPoints[2] += mlmp.getmTklAst();
        pif.accPoints[3] += mlmp.getmSk();
        pif.accPoints[4] += mlmp.getmFfmb();
        pif.accPoints[5] += mlmp.getmInt();
    }

    /**
     * Render de la media por posicion
     *
     * @param pif es el objeto con las estadisticas parciales
     */
    @Override
    void renderAverageViews(PlayerInfo pif) {
        // For example, tackles summing 15.0 over 4 games show "3.75".
        for (int i = 1; i <= 5; i++)
            loadAverageData(tvAverage[i], String.format(Locale.getDefault(), "%,.2f", pif.accPoints[i] / pif.games));
    }

    /**
     * Render de los headers por posicion
     */
    @Override
    protected void renderHeadersViews() {
        // Header keys come from the "ficha_jugador" group, and their order must follow the stat
        // slots.
        loadHeaderData(tvHeaders[1], Lang.get("ficha_jugador", "placajes"));
        loadHeaderData(tvHeaders[2], Lang.get("ficha_jugador", "placaje_asistencia"));
        loadHeaderData(tvHeaders[3], Lang.get("ficha_jugador", "sacks"));
        loadHeaderData(tvHeaders[4], Lang.get("ficha_jugador", "fumbles_forzados"));
        loadHeaderData(tvHeaders[5], Lang.get("ficha_jugador", "intercepcion"));
    }
}
