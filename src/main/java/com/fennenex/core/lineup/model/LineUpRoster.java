/*
 * Tracks a team's players in two id-keyed maps, lined up and not lined up, alongside a running
 * LineUpValue of the lined-up players, and computes a separate best lineup from the same player
 * list. refresh rebuilds all of this and must run before any getter, which the constructor
 * ensures. swapPlayers keeps the maps and value in step as players are exchanged, and
 * switchToBestLineUp replaces the current maps and value with copies of the computed best.
 * Defensive players stay out of the maps and the best lineup while the shared Usuario instance
 * reports defense locked.
 */
package com.fennenex.core.lineup.model;

import android.util.SparseArray;

import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.tools.SerializableSparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineUpRoster implements Serializable {

    private static final long serialVersionUID = -2057361943979658527L;

    private static final int MAX_QUARTERBACKS_PLAYERS = 1;
    private static final int MAX_BACKS_AND_RECEIVERS_PLAYERS = 5;
    private static final int MAX_OFFENSIVE_LINE_PLAYERS = 5;
    private static final int MAX_DEFENSIVE_LINE_PLAYERS = 4;
    private static final int MAX_LINE_BACKERS_PLAYERS = 3;
    private static final int MAX_DEFENSIVE_BACKS_PLAYERS = 4;
    private static final int MAX_PUNTERS_PLAYERS = 1;
    private static final int MAX_KICKERS_PLAYERS = 1;

    private SerializableSparseArray<Jugador> linedUp;
    private SerializableSparseArray<Jugador> notLinedUp;
    /**
     * Sum over linedUp only; within this class refresh, swapPlayers and switchToBestLineUp are its
     * only writers.
     */
    private LineUpValue lineUpValue = new LineUpValue();
    private BestLineUp bestLineUp;
    /**
     * Holds defensive players kept out while defense is locked. refresh rebuilds this list.
     */
    private List<Jugador> blockedPlayers = new ArrayList<>();

    public LineUpRoster(List<Jugador> playerList) {
        refresh(playerList);
    }

    public LineUpValue getLineUpValue() {
        return lineUpValue;
    }

    public LineUpValue getBestLineUpValue() {
        return bestLineUp.lineUpValue;
    }

    public SerializableSparseArray<Jugador> getLinedUp() {
        return linedUp;
    }

    public SerializableSparseArray<Jugador> getNotLinedUp() {
        return notLinedUp;
    }

    public List<Jugador> getLinedUpAsArray() {
        return getArrayFromMap(linedUp);
    }

    public List<Jugador> getNotLinedUpAsArray() {
        return getArrayFromMap(notLinedUp);
    }

    /**
     * Collects values in key order, then re-sorts with Jugador.ComparadorIdPosCampo, so the result
     * follows that comparator rather than player ids; the list is new on each call, so changing it
     * leaves the map untouched.
     */
    private List<Jugador> getArrayFromMap(SerializableSparseArray<Jugador> map) {
        List<Jugador> array = new ArrayList<>();

        for (int i = 0; i < map.size(); i++) {
            int key = map.keyAt(i);
            array.add(map.get(key));
        }

        Collections.sort(array, new Jugador.ComparadorIdPosCampo());

        return array;
    }

    /**
     * The two players always exchange id_pos_campo and estado_jugador; map membership changes only
     * when exactly one is lined up, as the XOR computes. Example: playerOut lined up and playerIn
     * not, so playerIn moves into linedUp and the value changes by playerIn's value minus
     * playerOut's; if both are lined up only the fields are traded.
     */
    public void swapPlayers(Jugador playerOut, Jugador playerIn) {
        boolean oldIsLinedUp = linedUp.get(playerOut.getId()) != null;
        boolean newIsLinedUp = linedUp.get(playerIn.getId()) != null;
        boolean mustSwap = oldIsLinedUp ^ newIsLinedUp;
        int id_pos_campo_1 = playerOut.getId_pos_campo();
        int id_pos_campo_2 = playerIn.getId_pos_campo();
        int id_estado_1 = playerOut.getEstado_jugador();
        int id_estado_2 = playerIn.getEstado_jugador();

        playerIn.setId_pos_campo(id_pos_campo_1);
        playerOut.setId_pos_campo(id_pos_campo_2);
        playerIn.setEstado_jugador(id_estado_1);
        playerOut.setEstado_jugador(id_estado_2);

        if (!mustSwap)
            return;

        if (oldIsLinedUp) {
            linedUp.remove(playerOut.getId());
            notLinedUp.put(playerOut.getId(), playerOut);
            notLinedUp.remove(playerIn.getId());
            linedUp.put(playerIn.getId(), playerIn);
            lineUpValue.subtractValue(playerOut);
            lineUpValue.addValue(playerIn);
        } else {
            notLinedUp.remove(playerOut.getId());
            linedUp.put(playerOut.getId(), playerOut);
            linedUp.remove(playerIn.getId());
            notLinedUp.put(playerIn.getId(), playerIn);
            lineUpValue.addValue(playerOut);
            lineUpValue.subtractValue(playerIn);
        }
    }

    /**
     * True when every best-lineup player is already in linedUp; extra lined-up players do not
     * matter, and an empty best lineup gives true.
     */
    public boolean hasBestLineUp() {
        return bestLineUp.hasBestLineUp(linedUp);
    }

    public void switchToBestLineUp() {
        // The best lineup's maps are copied, so later swaps do not alter them. The value
        // is cloned so it stays separate.
        linedUp = copyMap(bestLineUp.bestLinedUp);
        notLinedUp = copyMap(bestLineUp.notBestLinedUp);
        lineUpValue = bestLineUp.lineUpValue.cloneInstance();
    }

    private SerializableSparseArray<Jugador> copyMap(SerializableSparseArray<Jugador> map) {
        SerializableSparseArray<Jugador> copy = new SerializableSparseArray<>();
        for (int i = 0; i < map.size(); i++) {
            int key = map.keyAt(i);
            copy.put(key, map.get(key));
        }
        return copy;
    }

    /**
     * Reads the best lineup computed at the last refresh, not the current linedUp.
     */
    public List<Jugador> getBestLineUpAsList() {
        return getArrayFromMap(bestLineUp.bestLinedUp);
    }

    /**
     * Players that are neither called up nor free are put in neither map. blockedPlayers is
     * cleared and rebuilt on each call.
     */
    public void refresh(List<Jugador> playerList) {
        // New maps are created, while lineUpValue is reset in place, so a caller holding
        // getLineUpValue's object sees the rebuilt sums.
        blockedPlayers.clear();
        linedUp = new SerializableSparseArray<>();
        notLinedUp = new SerializableSparseArray<>();
        lineUpValue.clear();

        for(Jugador jugador : playerList) {
            // evitar meter en la plantilla ofensiva los defensivos mientras estén bloqueados
            if((Usuario.getInstance().isDefensiveUnlocked() && !jugador.isOffensivePosition()) || jugador.isOffensivePosition()) {
                if (jugador.isConvocado()) {
                    linedUp.put(jugador.getId(), jugador);
                    lineUpValue.addValue(jugador);
                } else if (jugador.isNoConvocadoDesocupado()) {
                    notLinedUp.put(jugador.getId(), jugador);
                }
            } else {
                blockedPlayers.add(jugador);
            }
        }

        // Built from the full playerList, not from the maps above, with its own eligibility test.
        bestLineUp = new BestLineUp();
        bestLineUp.generateBestLineUp(playerList);
    }

    public List<Jugador> getBlockedPlayers() {
        return blockedPlayers;
    }

    /**
     * Holds the highest-value picks per position and every other eligible player, with a
     * LineUpValue of the picks only; generateBestLineUp fills it once per refresh.
     */
    private class BestLineUp implements Serializable {
        private static final long serialVersionUID = -2057361442979658527L;

        private SerializableSparseArray<Jugador> bestLinedUp = new SerializableSparseArray<>();
        private SerializableSparseArray<Jugador> notBestLinedUp = new SerializableSparseArray<>();
        private LineUpValue lineUpValue = new LineUpValue();

        /**
         * Groups eligible players by getPosicion, sorts each group by descending getPlayerValue,
         * then puts the top getMaxPlayers(key) of the group in bestLinedUp and the rest in
         * notBestLinedUp. Example: seven eligible players at key 2 give five picks and two others.
         */
        void generateBestLineUp(List<Jugador> playerList) {
            SparseArray<List<Jugador>> positions = new SparseArray<>();

            for (Jugador jugador : playerList) {
                // omitir los jugadores defensivos mientras estén bloqueados
                if((Usuario.getInstance().isDefensiveUnlocked() || jugador.isOffensivePosition()) && (jugador.isConvocado() || jugador.isNoConvocadoDesocupado())) {
                    int position = jugador.getPosicion();
                    if (positions.get(position) == null)
                        positions.put(position, new ArrayList<>());
                    positions.get(position).add(jugador);
                }
            }

            PlayerValueComparator playerValueComparator = new PlayerValueComparator();
            for (int i = 0; i < positions.size(); i++) {
                int key = positions.keyAt(i);
                List<Jugador> players = positions.get(key);
                Collections.sort(players, playerValueComparator);
                addToBestAndNotBestLineUp(players, getMaxPlayers(key));
            }
        }

        /**
         * Relies on the list being sorted best first; a maxPosition of 0 sends the whole group to
         * notBestLinedUp.
         */
        private void addToBestAndNotBestLineUp(List<Jugador> playerList, int maxPosition) {
            for (int i = 0; i < playerList.size(); i++) {
                Jugador jugador = playerList.get(i);
                if (i < maxPosition) {
                    bestLinedUp.put(jugador.getId(), jugador);
                    lineUpValue.addValue(jugador);
                } else
                    notBestLinedUp.put(jugador.getId(), jugador);
            }
        }

        boolean hasBestLineUp(SerializableSparseArray<Jugador> lineUp) {
            for (int i = 0; i < bestLinedUp.size(); i++) {
                int idPlayer = bestLinedUp.keyAt(i);
                if (lineUp.get(idPlayer) == null)
                    return false;
            }
            return true;
        }

        class PlayerValueComparator implements Comparator<Jugador> {
            @Override
            public int compare(Jugador o1, Jugador o2) {
                // Negating Double.compare gives descending order, so values 3.0 and 7.5 sort as
                // 7.5 then 3.0; ties keep input order because Collections.sort is stable.
                return -Double.compare(o1.getPlayerValue(), o2.getPlayerValue());
            }

            @Override
            public boolean equals(Object obj) {
                return false;
            }
        }

        /**
         * Keys 2 and 3 share the backs-and-receivers limit; any unlisted key gets 0, so its
         * players are never picked.
         */
        private int getMaxPlayers(int position) {
            switch (position) {
                case 1:
                    return MAX_QUARTERBACKS_PLAYERS;
                case 2:
                case 3:
                    return MAX_BACKS_AND_RECEIVERS_PLAYERS;
                case 4:
                    return MAX_DEFENSIVE_LINE_PLAYERS;
                case 5:
                    return MAX_LINE_BACKERS_PLAYERS;
                case 6:
                    return MAX_DEFENSIVE_BACKS_PLAYERS;
                case 7:
                    return MAX_PUNTERS_PLAYERS;
                case 8:
                    return MAX_KICKERS_PLAYERS;
                default:
                    return 0;
            }
        }

    }

}
