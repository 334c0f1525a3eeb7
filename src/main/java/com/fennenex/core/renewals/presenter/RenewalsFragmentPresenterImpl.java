/*
 * Drives the renewals screen. initialize sets the fixed texts and starts the first request. Every
 * refresh shows the loading indicator until the request's success callback hides it. The player
 * and feed lists arrive separately, through onRenewalsUpdate, where the empty case decides between
 * the empty message and the countdown timer. onDestroyView stops the timer and drops the view, and
 * every later callback checks for that.
 */
package com.fennenex.core.renewals.presenter;

import com.fennenex.core.renewals.interactor.GetRenewals;
import com.fennenex.core.renewals.interactor.GetRenewalsImpl;
import com.fennenex.core.renewals.model.FeedPlayer;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;

/**
 * Contract renewals: the user's players whose contract is up for renewal, with their offers, and
 * the latest renewals of other managers. The lists come with every renewal reply through
 * OnRenewalsUpdate.
 */
public class RenewalsFragmentPresenterImpl extends BasePresenterImpl implements RenewalsFragmentPresenter, GetRenewals.Callback {

    private RenewalsFragmentView view;
    /**
     * One interactor per presenter, reused for each refresh.
     */
    private final GetRenewals getRenewals = new GetRenewalsImpl();

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (RenewalsFragmentView) view;
    }

    @Override
    public void initialize() {
        view.setTitleText(Lang.get("seccion", "renovaciones"));
        view.setMyPlayersButtonText(Lang.get("contracts", "contracts_info"));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        view.showLoading();
        getRenewals.execute(this);
    }

    @Override
    public void onGetRenewalsSuccess() {
        // The reply may arrive after the view is gone.
        if (view != null) view.hideLoading();
    }

    @Override
    public void onRenewalsUpdate(List<Jugador> players, List<FeedPlayer> feedPlayers) {
        if (view == null) return;
        view.refreshPlayers(players);
        // players must not be null. An empty list shows the empty message and stops the countdown
        // timer; otherwise the message is hidden and the timer is restarted.
        if (players.isEmpty()) {
            view.showNoRenewals(Lang.get("contracts", "no_tienes_jugadores"));
            view.stopTimer();
        } else {
            view.hideNoRenewals();
            view.startTimer();
        }
        // A null or empty feed clears the line; otherwise only the first entry is shown.
        view.setFeedText(feedPlayers == null || feedPlayers.isEmpty() ? "" : obtainFeedText(feedPlayers.get(0)));
    }

    /**
     * The newest feed entry: manager, player, time and amount, in the free agents' feed wording.
     */
    private String obtainFeedText(FeedPlayer feedPlayer) {
        return Lang.get("freeagents", "feed", feedPlayer.getUserName(), feedPlayer.getPlayerName(),
                feedPlayer.getTimer(), Functions.formatearNumero(feedPlayer.getAmount()));
    }

    @Override
    public void onTimerUpdate() {
        if (view != null) view.redrawCountdowns();
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view reference is dropped, because afterwards it could
        // no longer be reached.
        if (view != null) view.stopTimer();
        super.onDestroyView();
        view = null;
    }
}
