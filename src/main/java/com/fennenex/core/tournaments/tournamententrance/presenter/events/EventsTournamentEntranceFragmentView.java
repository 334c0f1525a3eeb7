/*
 * View contract for the events entrance that adds redrawing from a Torneo, which the presenter
 * calls after each successful server update.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.events;

import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentView;
import com.fennenex.data.tournaments.Torneo;

public interface EventsTournamentEntranceFragmentView extends BaseTournamentEntranceFragmentView {

    void refreshTournamentUI(Torneo tournament);

}
