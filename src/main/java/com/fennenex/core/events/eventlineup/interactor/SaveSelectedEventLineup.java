/*
 * Interactor that saves the players chosen for an event's lineup and reports through an Interactor
 * callback.
 */
package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.executor.Interactor;

public interface SaveSelectedEventLineup extends Interactor
{
    public void execute(int eventId, SelectedPlayers selectedPlayers, Callback executeCallback);
}
