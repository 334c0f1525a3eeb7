/*
 * Common base joining the event game mode presenter with the tournament presenter contract; adds
 * no members.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBasePresenterImpl;

public abstract class AbstractTournamentInsideFragmentPresenterImpl
        extends EventGameModeBasePresenterImpl
        implements BaseTournamentInsideFragmentPresenter {

}
