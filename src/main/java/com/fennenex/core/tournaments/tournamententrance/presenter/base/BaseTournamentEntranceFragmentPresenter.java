/*
 * Presenter contract for tournament entrance screens: handles leave and buy-cooldown clicks and
 * says whether an events header is shown.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

public interface BaseTournamentEntranceFragmentPresenter extends EventGameModeBasePresenter {

    void onLeaveTournamentButtonClick();
    void onBuyCooldownButtonClick();
    boolean hasToShowEventsHeader();

}
