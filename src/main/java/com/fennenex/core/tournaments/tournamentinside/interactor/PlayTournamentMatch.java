/*
 * Contract for playing a tournament match; the final-phase flag given to execute comes back
 * unchanged in the success callback.
 */
package com.fennenex.core.tournaments.tournamentinside.interactor;

import com.fennenex.core.events.interactor.EventGameModeBaseInteractor;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.tournaments.Torneo;

import org.json.JSONObject;

public interface PlayTournamentMatch extends EventGameModeBaseInteractor {
    void execute(boolean isFinalPhase, int idTorneoPreload, Callback callback);

    interface Callback extends EventGameModeBaseInteractor.Callback {
        void onPlayTournamentMatchSuccess(boolean isFinalPhase, Torneo torneo, JSONObject partido, Event event);
    }
}
