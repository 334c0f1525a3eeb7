/*
 * View contract both tournament screens share, adding an out-of-energy error and closing the map
 * fragment.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBaseView;

public interface AbstractTournamentInsideFragmentView extends EventGameModeBaseView {
    void showNoEnergyError();
    void closeMapFragment();
}
