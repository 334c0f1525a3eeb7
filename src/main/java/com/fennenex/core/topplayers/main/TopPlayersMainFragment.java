/*
 * Plugs the top players pieces into the shared transaction market screen. Each override returns
 * the top players version of one piece the base fragment needs: the presenter, the list adapter,
 * the ad placement and the negotiation screen. The presenter receives the given MainAds and the
 * adapter the given callback. The negotiation fragment is built for the chosen transaction.
 */
package com.fennenex.core.topplayers.main;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.core.playertransaction.main.PlayerTransactionMainFragment;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.topplayers.main.adapter.TopPlayersMainAdapter;
import com.fennenex.core.topplayers.main.presenter.TopPlayersMainFragmentPresenterImpl;
import com.fennenex.core.topplayers.negotiation.TopPlayersNegotiationFragment;

/**
 * The top players variant of the transaction market.
 */
public class TopPlayersMainFragment extends PlayerTransactionMainFragment {

    public static TopPlayersMainFragment newInstance() {
        return new TopPlayersMainFragment();
    }

    @Override
    protected PlayerTransactionMainFragmentPresenter obtainPresenter(MainAds mainAds) {
        // The presenter receives the same MainAds instance that the base screen passes in.
        return new TopPlayersMainFragmentPresenterImpl(mainAds);
    }

    @Override
    protected PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback) {
        return new TopPlayersMainAdapter(callback);
    }

    @Override
    protected AdLocation getAdLocation() {
        // This location selects the ad placement used on this screen.
        return AdLocation.TOP_PLAYERS;
    }

    @Override
    protected PlayerTransactionNegotiationFragment obtainNegotiationFragment(PlayerTransaction playerTransaction) {
        // Choosing a transaction here opens the top players negotiation screen rather than the
        // generic one.
        return TopPlayersNegotiationFragment.newInstance(playerTransaction);
    }
}
