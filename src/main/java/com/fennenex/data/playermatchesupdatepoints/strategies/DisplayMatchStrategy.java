package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

/**
 * Interface para pintar la vista de estadisticas de un jugador
 */
public interface DisplayMatchStrategy {

    /**
     * Pinta las estadisticas de un partido
     *
     * @param match es la vista del item
     * @param mlmp  es el objecto con las estadisticas del partido
     * @param pif   es el objecto con las estadisticas parciales
     */
    void executeMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif);

    /**
     * Pinta la media de todos los partidos
     *
     * @param average es la vista del item
     * @param pif     es el objecto con las estadisticas parciales
     */
    void executeAverage(View average, PlayerInfo pif);

    /**
     * Pinta la cabecera de las estadisticas
     *
     * @param header es la vista del item
     */
    void executeHeader(View header);
}
