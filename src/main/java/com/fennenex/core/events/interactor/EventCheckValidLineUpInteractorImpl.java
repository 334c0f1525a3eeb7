/*
 * Checks a proposed lineup against the per-position counts from Event.getRestrictions and reports
 * valid or invalid through mainThread. execute stores the event, players and callback, then hands
 * this object to threadExecutor.run.
 */
package com.fennenex.core.events.interactor;

import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;

public class EventCheckValidLineUpInteractorImpl extends InteractorImpl implements EventCheckValidLineUpInteractor {
    private EventCheckValidLineUpInteractor.Callback callback;
    private Event event;
    private ArrayList<Jugador> linedUpPlayers;

    @Override
    public void execute(Event event, ArrayList<Jugador> linedUpPlayers, EventCheckValidLineUpInteractor.Callback callback) {
        super.callback = this.callback = callback;
        this.event = event;
        this.linedUpPlayers = linedUpPlayers;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // Works on a copy, so the decrements below never alter the array that getRestrictions
        // returned. Keys are positions and values are how many players of that position are still
        // needed.
        SparseIntArray restrictions = event.getRestrictions().clone();

        for(Jugador player : linedUpPlayers){
            // A position absent from the restrictions reads as 0 and is left untouched, so extra
            // players never count against the lineup.
            int restrictionAmount = restrictions.get(player.getPosicion());

            if(restrictionAmount > 0)
                restrictions.put(player.getPosicion(), --restrictionAmount);
        }

        // Any value still above zero means too few players filled that position. Example:
        // restrictions {2:3, 4:1} with two position-2 players and one position-4 player leave
        // {2:1, 4:0}, so the lineup is invalid.
        for(int i=0; i<restrictions.size(); i++){
            if(restrictions.valueAt(i) > 0){
                notifyOnInvalidLineup();
                return;
            }
        }

        notifyOnValidLineup();
    }

    private void notifyOnValidLineup(){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onValidLineUp();
            }
        });
    }

    private void notifyOnInvalidLineup(){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onInvalidLineUp();
            }
        });
    }
}
