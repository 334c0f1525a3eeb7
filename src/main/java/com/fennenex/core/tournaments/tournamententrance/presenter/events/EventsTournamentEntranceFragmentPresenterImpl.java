/*
 * Drives the events tournament entrance screen, turning button clicks into server calls and
 * redrawing the screen with the tournament the server returns. It keeps the current Torneo,
 * creates one cooldown-purchase interactor and one leave interactor, and passes itself to both as
 * their callback. Both click handlers clear the alert layer and show loading before a call starts.
 * Both success callbacks replace the stored tournament, hide loading and refresh the view.
 */
package com.fennenex.core.tournaments.tournamententrance.presenter.events;

import com.fennenex.core.tournaments.tournamententrance.interactor.BuyTournamentCooldown;
import com.fennenex.core.tournaments.tournamententrance.interactor.BuyTournamentCooldownImpl;
import com.fennenex.core.tournaments.tournamententrance.interactor.LeaveEventTournament;
import com.fennenex.core.tournaments.tournamententrance.interactor.LeaveEventTournamentImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.AbstractTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.presenter.BaseView;

/**
 * Presenter de la entrada a los torneos de eventos: compra del cooldown y abandono del torneo.
 */
public class EventsTournamentEntranceFragmentPresenterImpl extends AbstractTournamentEntranceFragmentPresenterImpl implements BaseTournamentEntranceFragmentPresenter, BuyTournamentCooldown.Callback, LeaveEventTournament.Callback {

    /**
     * Set by setView, so setView must run before any click handler or callback touches the view.
     */
    private EventsTournamentEntranceFragmentView view;
    /**
     * Replaced after each successful call, so later ids and cooldown costs come from the server's
     * latest copy.
     */
    private Torneo tournament;
    private BuyTournamentCooldown buyTournamentCooldown;
    private LeaveEventTournament leaveEventTournament;

    public EventsTournamentEntranceFragmentPresenterImpl(Torneo tournament) {
        this.tournament = tournament;
        this.buyTournamentCooldown = new BuyTournamentCooldownImpl();
        this.leaveEventTournament = new LeaveEventTournamentImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventsTournamentEntranceFragmentView) view;
    }

    @Override
    public void initialize() {
        /*
         * En este presenter no hay nada que inicializar.
         */
    }

    @Override
    public void onBuyCooldownButtonClick() {
        view.removeAlertLayer();
        // Buying is allowed when the shields equal the cost. With 50 shields and a cost of 50 the
        // request is sent; with 49 the error is shown and no loading appears.
        if(Usuario.getInstance().getEscudos() < tournament.getCostOfCooldown()) {
            view.showNoEnoughCoinsError();
        } else {
            view.showLoading();
            buyTournamentCooldown.execute(tournament.getId(), this);
        }
    }

    @Override
    public void onBuyTournamentCooldownSuccess(Torneo tournament) {
        this.tournament = tournament;
        view.hideLoading();
        view.refreshTournamentUI(tournament);
    }

    @Override
    public void onLeaveTournamentButtonClick() {
        // Leaving has no balance check: the request always goes out once the alert layer is
        // removed.
        view.removeAlertLayer();
        view.showLoading();
        leaveEventTournament.execute(tournament.getId(), this);
    }

    @Override
    public void onLeaveEventTournamentSuccess(Torneo tournament) {
        this.tournament = tournament;
        view.hideLoading();
        view.refreshTournamentUI(tournament);
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return true;
    }

}
