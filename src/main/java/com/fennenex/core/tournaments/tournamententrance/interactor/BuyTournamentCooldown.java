/*
 * Contract for an interactor that takes a tournament id and hands the updated Torneo to its
 * callback when the call succeeds.
 */
package com.fennenex.core.tournaments.tournamententrance.interactor;

import com.fennenex.data.tournaments.Torneo;
import com.fennenex.executor.Interactor;

public interface BuyTournamentCooldown extends Interactor{

    interface Callback extends Interactor.Callback {
        void onBuyTournamentCooldownSuccess(Torneo tournament);
    }

    void execute(int tournamentId, Callback callback);

}
