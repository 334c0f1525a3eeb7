/*
 * Base for event game-mode interactors. Subclasses set a callback, then call updateEvent to store
 * a changed Event in EventManagerSingleton and announce it, or call checkForTiredPlayers to ask
 * the callback to run that check. Every notification is posted through mainThread. setCallback
 * must come before either call, since the posted runnables dereference callback.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public abstract class EventGameModeBaseInteractorImpl extends InteractorImpl {
    public EventGameModeBaseInteractor.Callback callback;

    protected void setCallback(EventGameModeBaseInteractor.Callback callback){
        // Stored both in the base class field and in the typed public field that the posted
        // runnables call.
        super.callback = this.callback = callback;
    }

    protected void updateEvent(final Event event){
        if(event == null)
            return;

        //Store the updated event.
        EventManagerSingleton.getInstance().updateEvent(event);

        //Send the updated event to the callback and the rest of the components subscribed to the event bus.
        notifyOnEventUpdated(event);
    }

    private void notifyOnEventUpdated(final Event event){
        // The callback's runnable is posted before the one that broadcasts OnUpdateEvent on the
        // default EventBus, and both are posted only after the singleton holds the new event.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onEventUpdated(event);
            }
        });

        mainThread.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OnUpdateEvent(event));
            }
        });
    }

    protected void checkForTiredPlayers(){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckTiredPlayers();
            }
        });
    }
}
