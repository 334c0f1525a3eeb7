/*
 * View calls for the regular presenter, which hands fetching, match play and opening the regular
 * map to the view.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.regular;

import com.fennenex.core.tournaments.tournamentinside.presenter.base.AbstractTournamentInsideFragmentView;

public interface RegularTournamentInsideFragmentView extends AbstractTournamentInsideFragmentView {
    void fetchRegularTournament();
    void launchRegularMapTournament(int packId);
    void playRegularTournamentMatch(boolean isFinalPhase);
}
