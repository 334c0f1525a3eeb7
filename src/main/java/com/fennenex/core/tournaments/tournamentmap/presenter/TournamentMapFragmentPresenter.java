/*
 * Presenter contract for the tournament map screen: it receives a loaded pack with its
 * tournaments, reloads after an update, reports the events-header flag and gives the id in use.
 */
package com.fennenex.core.tournaments.tournamentmap.presenter;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.data.tournaments.TorneoPack;

import org.json.JSONArray;

public interface TournamentMapFragmentPresenter extends EventGameModeBasePresenter {
    void onTournamentLoaded(JSONArray tournaments, TorneoPack torneoPack);

    void onUpdatedTournaments();

    boolean hasToShowEventsHeader();

    int getPackIdOrEventGameId();
}
