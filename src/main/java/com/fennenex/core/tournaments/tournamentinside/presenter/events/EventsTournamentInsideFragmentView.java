/*
 * View calls the events presenter needs beyond the shared ones: the event game id, hiding the
 * energy cost, loading rounds, showing a played match's result and opening the events map.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.events;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.tournaments.tournamentinside.presenter.base.AbstractTournamentInsideFragmentView;
import com.fennenex.data.tournaments.Torneo;

import org.json.JSONObject;

public interface EventsTournamentInsideFragmentView extends AbstractTournamentInsideFragmentView {
    int getEventGameId();
    void hideEnergyCost();
    void launchEventsMapTournament(int eventGameId, Event event);
    void loadRounds(Torneo tournament);
    void onMatchTournamentPlayed(boolean isFinalPhase, Torneo tournament, JSONObject jsonMatchResult);
}
