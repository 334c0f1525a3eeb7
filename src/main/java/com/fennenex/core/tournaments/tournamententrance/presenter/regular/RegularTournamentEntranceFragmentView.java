/*
 * View calls used by the regular entrance presenter for its cooldown purchase and tournament
 * leave.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.regular;

import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentView;

public interface RegularTournamentEntranceFragmentView extends BaseTournamentEntranceFragmentView {
    void buyRegularCooldown();
    void leaveRegularTournament();
}
