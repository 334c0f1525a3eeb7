/*
 * Contract for loading one tournament by id, reporting the tournament and its event through a
 * callback.
 */
package com.fennenex.core.tournaments.tournamentinside.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.executor.Interactor;

public interface GetTournament extends Interactor {
    void execute(int idTorneoPreload, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetTournamentSuccess(Torneo torneo, Event event);
    }
}
