package com.fennenex.core.renewals.presenter;

import com.fennenex.core.renewals.model.FeedPlayer;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BasePresenter;

import java.util.List;

/**
 * Actions the contract renewals screen forwards to its presenter.
 */
public interface RenewalsFragmentPresenter extends BasePresenter {
    void onRenewalsUpdate(List<Jugador> players, List<FeedPlayer> feedPlayers);

    void onTimerUpdate();

    void onRefresh();
}
