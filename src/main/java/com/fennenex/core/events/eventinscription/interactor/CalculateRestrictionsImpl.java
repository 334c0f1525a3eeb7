/*
 * Decides on a background thread whether the user's squad fills every position an event requires.
 * execute stores the event and callback, then hands this object to the thread executor, which
 * calls run. run takes a copy of the event's position-to-count map and removes one required slot
 * for each squad player at that position. Sign-up is allowed only when no count stays above zero.
 * The result is posted to the main thread. Any exception is reported as a connection error with
 * its message.
 */
package com.fennenex.core.events.eventinscription.interactor;

import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

public class CalculateRestrictionsImpl extends InteractorImpl implements CalculateRestrictions {
    private Callback callback;
    private Event event;

    /*
    Interactor
     */

    @Override
    public void execute(Event event, Callback callback) {
        // The inherited callback is set as well as the typed one, which the success notification
        // calls.
        super.callback = callback;
        this.callback = callback;
        // Fields hold a single request, and run reads them later, so calling execute again before
        // run reads them replaces the request.
        this.event = event;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // Working on a clone leaves the event's own restrictions unchanged when counts are
            // decremented.
            SparseIntArray restrictions = event.getRestrictions().clone();
            // Iteramos la plantilla
            for (Jugador jugador : Usuario.getInstance().getPlantilla()) {
                // get returns 0 for a position the event doesn't restrict, so those players change
                // nothing. Counts never go below zero.
                int positions = restrictions.get(jugador.getPosicion());
                if (positions > 0) restrictions.put(jugador.getPosicion(), positions - 1);
            }
            // Comprobamos las posiciones
            boolean canSignUp = true;
            // Example: required {2:1, 5:2} and squad positions [2, 5] leave {2:0, 5:1}, so
            // canSignUp is false.
            for (int i = 0; i < restrictions.size(); ++i) {
                int restriction = restrictions.valueAt(i);
                if (restriction > 0) {
                    canSignUp = false;
                    break;
                }
            }
            notifyOnCalculateRestrictionsImplSuccess(canSignUp);
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    /*
    Metodos privados
     */

    // Notificaciones

    private void notifyOnCalculateRestrictionsImplSuccess(final boolean canSignUp) {
        mainThread.post(() -> callback.onCalculateRestrictionsSuccess(canSignUp));
    }
}
