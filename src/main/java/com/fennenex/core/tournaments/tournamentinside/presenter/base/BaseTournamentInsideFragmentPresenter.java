/*
 * Contract for both tournament presenters: play-button handling per phase, tournament finishing,
 * and whether to show the events header.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

public interface BaseTournamentInsideFragmentPresenter extends EventGameModeBasePresenter {
    void onPlayMatchButtonClick(boolean isFinalPhase);
    void onTournamentFinished();
    boolean hasToShowEventsHeader();
}
