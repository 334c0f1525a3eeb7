/*
 * Contract for loading one tournament pack by id: the caller passes the id and a callback, and on
 * success the parsed pack entity comes back through that callback.
 */
package com.fennenex.core.tournaments.tournamentmap.interactor;

import com.fennenex.core.events.interactor.EventGameModeBaseInteractor;
import com.fennenex.core.tournaments.tournamentmap.model.GetTournamentPackEntity;

public interface GetTournamentPack extends EventGameModeBaseInteractor {
    interface Callback extends EventGameModeBaseInteractor.Callback {
        void onGetTournamentPackSuccess(GetTournamentPackEntity getTournamentPackEntity);
    }

    void execute(int id, Callback callback);
}
