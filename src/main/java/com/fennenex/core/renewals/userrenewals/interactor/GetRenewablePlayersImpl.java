/*
 * Builds the list of renewable players from the user's squad on a background thread and posts it
 * to the main thread. execute saves the filters and callback for run to read later, then hands
 * this object to threadExecutor. run keeps players whose position flag is set and who are
 * renewable, sorts them by days left, and posts the list. Any exception during the scan is logged
 * and reported through notifyOnConnectionError instead.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import android.util.SparseBooleanArray;

import com.fennenex.data.Jugador;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetRenewablePlayersImpl extends InteractorImpl implements GetRenewablePlayers {

    private SparseBooleanArray filters;
    private Callback callback;

    @Override
    public void execute(SparseBooleanArray filters, Callback callback) {
        // The callback is stored in the base class field as well as in this one; the success path
        // reads this class's own field.
        super.callback = callback;
        this.callback = callback;
        this.filters = filters;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            List<Jugador> renewablePlayers = new ArrayList<>();
            Usuario user = Usuario.getInstance();
            Plantilla plantilla = user.getPlantilla();
            Jugador jugador;
            for (int i = 0; i < plantilla.size(); i++) {
                jugador = plantilla.get(i);
                if (hasValidFilter(jugador) && jugador.isRenewable()) {
                    renewablePlayers.add(jugador);
                }
            }
            // Sorted in ascending order of days left, so the players closest to expiry come first,
            // e.g. 3, 10, 25.
            Collections.sort(renewablePlayers, (player1, player2) -> Integer.compare(player1.getDaysLeft(), player2.getDaysLeft()));
            notifyOnGetRenewablePlayersSuccess(renewablePlayers);
        } catch (Exception e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    private boolean hasValidFilter(Jugador jugador) {
        int position = jugador.getPosicion();
        // Each of the position codes 1 to 8 is checked against its own flag. A position outside
        // that range, or a code with no entry in the map, gives false, because
        // SparseBooleanArray.get returns false for an absent key. Such players are left out.
        return (this.filters.get(1) && position == 1) ||
                (this.filters.get(2) && position == 2) ||
                (this.filters.get(3) && position == 3) ||
                (this.filters.get(7) && position == 7) ||
                (this.filters.get(4) && position == 4) ||
                (this.filters.get(5) && position == 5) ||
                (this.filters.get(6) && position == 6) ||
                (this.filters.get(8) && position == 8);
    }

    private void notifyOnGetRenewablePlayersSuccess(List<Jugador> players) {
        // Posted so that the callback, which updates views, runs on the main thread.
        mainThread.post(() -> callback.onGetRenewablePlayersSuccess(players));
    }
}
