/*
 * Presenter for the regular tournament entrance screen: it forwards button clicks to a view that
 * must implement RegularTournamentEntranceFragmentView. setView has to run before any click
 * handler, because the handlers call the typed view field it fills.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.regular;

import com.fennenex.core.tournaments.tournamententrance.presenter.base.AbstractTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.presenter.BaseView;

public class RegularTournamentEntranceFragmentPresenterImpl extends AbstractTournamentEntranceFragmentPresenterImpl implements BaseTournamentEntranceFragmentPresenter {
    private RegularTournamentEntranceFragmentView view;

    @Override
    public void setView(BaseView view) {
        // The base class gets the view first; the cast then throws ClassCastException if the view
        // lacks the regular-tournament methods.
        super.setView(view);
        this.view = (RegularTournamentEntranceFragmentView) view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onBuyCooldownButtonClick() {
        view.buyRegularCooldown();
    }

    @Override
    public void onLeaveTournamentButtonClick() {
        // The alert layer is removed before the leave request starts.
        view.removeAlertLayer();
        view.leaveRegularTournament();
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return false;
    }
}
