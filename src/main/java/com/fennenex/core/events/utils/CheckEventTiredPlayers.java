/*
 * Decides whether the players lined up for an event have run out of uses. It adds the uses
 * recovered since the event's last usage update to each lineup player's stored remaining uses. It
 * returns a result code paired with the tired player, and the player is set only in the single
 * case.
 */
package com.fennenex.core.events.utils;

import android.util.SparseIntArray;

import androidx.core.util.Pair;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;

public final class CheckEventTiredPlayers {

    public static final int RESULT_NO_TIRED_PLAYERS = 0;
    public static final int RESULT_SINGLE_TIRED_PLAYER = 1;
    public static final int RESULT_MULTIPLE_TIRED_PLAYERS = 2;


    public static Pair<Integer, Jugador> checkTiredPlayers(Event event) {

        int foundTiredPlayerId = -1;

        // Worked example: 250 s elapsed, a recovery time of 100 and an amount of 1 give 250/100 =
        // 2 whole periods, so 2 uses are recovered; integer division drops the partial period.
        long elapsedTime = System.currentTimeMillis() / 1000 - event.getLastUsageUpdate();
        int recoveredPlayerUses = (int) (elapsedTime / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;

        SparseIntArray usages = event.getPlayerUsagesAsSparseIntArray();

        for (Integer plantillaPos : event.getLineUpPlayers()) {

            // A lineup player with no stored entry counts as fully rested at the global maximum.
            int originalUses = usages.get(plantillaPos, EventManagerSingleton.getInstance().getMaxUsages());
            int currentUses = originalUses + recoveredPlayerUses;

            // A player is tired when remaining plus recovered uses reach zero or below; -1 marks
            // that no tired player has been found yet.
            if(currentUses <= 0 && foundTiredPlayerId == -1 ) { // First tired player found
                foundTiredPlayerId = plantillaPos;
            } else if(currentUses <= 0) { // multiple tired players found
                // The scan stops at the second tired player, since the caller needs no more than
                // "several".
                return Pair.create(RESULT_MULTIPLE_TIRED_PLAYERS, null);
            }
        }

        if(foundTiredPlayerId == -1) {
            return Pair.create(RESULT_NO_TIRED_PLAYERS, null);
        } else {
            // The tired player is looked up among the event's own players first, matched by id
            // against the lineup entry.
            Jugador tiredPlayer = null;
            for (Jugador player : event.getEventPlayers()) {
                if(player.getId() == foundTiredPlayerId) {
                    tiredPlayer = player;
                    break;
                }
            }
            if (tiredPlayer == null) {

                // The user's squad is the fallback when the id is not among the event players;
                // this may still return null.
                tiredPlayer = Usuario.getInstance().getJugadorPlantilla(foundTiredPlayerId);
            }
            return Pair.create(RESULT_SINGLE_TIRED_PLAYER, tiredPlayer);
        }
    }
}
