package com.fennenex.core.tournaments.tournamententrance.presenter.base;

import com.fennenex.core.events.presenter.EventGameModeBasePresenterImpl;
import com.fennenex.presenter.BaseView;

/**
 * Clase base para los presenters de la entrada a los torneos, que comparten la interfaz
 * {@link BaseTournamentEntranceFragmentPresenter} y el contrato de comunicación {@link BaseTournamentEntranceFragmentView}.
 */
public abstract class AbstractTournamentEntranceFragmentPresenterImpl extends EventGameModeBasePresenterImpl implements BaseTournamentEntranceFragmentPresenter {

    private int type;
    private BaseTournamentEntranceFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The view must implement BaseTournamentEntranceFragmentView, or this cast throws
        // ClassCastException.
        this.view = (BaseTournamentEntranceFragmentView) view;
    }

}
