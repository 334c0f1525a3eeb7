/*
 * Contract for an interactor that takes a tournament id and returns the resulting Torneo to its
 * callback on success.
 */
package com.fennenex.core.tournaments.tournamententrance.interactor;

import com.fennenex.data.tournaments.Torneo;
import com.fennenex.executor.Interactor;

public interface LeaveEventTournament extends Interactor{

    interface Callback extends Interactor.Callback {
        void onLeaveEventTournamentSuccess(Torneo tournament);
    }

    void execute(int tournamentId, Callback callback);

}
