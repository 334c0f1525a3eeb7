/*
 * Declares an asynchronous interactor that collects one tournament's reward and reports success
 * through a callback.
 */
package com.fennenex.core.tournaments.tournamentrewards.interactor;

import com.fennenex.executor.Interactor;

public interface CollectTournamentReward extends Interactor {

    interface Callback extends Interactor.Callback {

        void onCollectTournamentRewardSuccess();
    }

    void execute(int idTournament, boolean isEvent, Callback callback);
}
