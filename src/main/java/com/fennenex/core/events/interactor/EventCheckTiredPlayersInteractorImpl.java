/*
 * Runs the tired-player check for one Event and routes the status code it gets back to the
 * matching Callback method. execute stores the callback and event in fields, then hands this
 * object to threadExecutor.run; run calls CheckEventTiredPlayers and posts the outcome through
 * mainThread. The fields hold a single call's state, so a new execute on the same instance
 * replaces the previous event and callback.
 */
package com.fennenex.core.events.interactor;

import androidx.core.util.Pair;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventLineupTiredStatus;
import com.fennenex.core.events.utils.CheckEventTiredPlayers;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;

public class EventCheckTiredPlayersInteractorImpl extends InteractorImpl implements EventCheckTiredPlayersInteractor {
    private EventCheckTiredPlayersInteractor.Callback callback;
    private Event event;

    @Override
    public void execute(Event event, EventCheckTiredPlayersInteractor.Callback callback) {
        // The same callback goes into the base class field and into this class's typed field,
        // which the notify methods below call.
        super.callback = this.callback = callback;
        this.event = event;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Pair<Integer, Jugador> result = CheckEventTiredPlayers.checkTiredPlayers(event);

        // The status is a boxed Integer; testing it for null first keeps the switch from unboxing
        // null. On null no callback method is called at all.
        if(result.first == null)
            return;

        // A code other than the three EventLineupTiredStatus values matches no case, so no
        // callback fires then either; result.second is read only for ONE_TIRED.
        switch(result.first){
            case EventLineupTiredStatus.NONE_TIRED:
                notifyOnNoAlignedPlayersTired();
                break;

            case EventLineupTiredStatus.ONE_TIRED:
                notifyOnOneAlignedPlayerTired(result.second);
                break;

            case EventLineupTiredStatus.MULTIPLE_TIRED:
                notifyOnMultipleAlignedPlayersTired();
                break;
        }
    }

    private void notifyOnNoAlignedPlayersTired(){
        // Each notify method posts one runnable through mainThread that calls a single callback
        // method, with any argument captured as final.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAlignedPlayersTired();
            }
        });
    }

    private void notifyOnOneAlignedPlayerTired(final Jugador jugador){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onOneAlignedPlayerTired(jugador);
            }
        });
    }

    private void notifyOnMultipleAlignedPlayersTired(){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onMultipleAlignedPlayersTired();
            }
        });
    }
}
