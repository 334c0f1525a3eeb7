/*
 * View contract that adds removing an alert layer and showing a not-enough-coins error.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBaseView;

public interface BaseTournamentEntranceFragmentView extends EventGameModeBaseView {

    void removeAlertLayer();

    void showNoEnoughCoinsError();

}
