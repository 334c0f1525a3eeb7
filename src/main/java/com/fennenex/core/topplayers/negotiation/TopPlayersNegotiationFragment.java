/*
 * Top-players version of the player-transaction negotiation screen. The base fragment runs the
 * flow and asks this subclass for two things: its presenter, built from the PlayerTransaction, and
 * the confirmation fragment, built from NegotiationData.
 */
package com.fennenex.core.topplayers.negotiation;

import com.fennenex.core.topplayers.confirmation.TopPlayersConfirmationFragment;
import com.fennenex.core.topplayers.negotiation.presenter.TopPlayersNegotiationFragmentPresenterImpl;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenter;

public class TopPlayersNegotiationFragment extends PlayerTransactionNegotiationFragment {

    /**
     * The base helper withPlayerTransaction puts the player into the new fragment's arguments and
     * returns that same fragment, typed for this class.
     */
    public static TopPlayersNegotiationFragment newInstance(PlayerTransaction playerTransaction) {
        return withPlayerTransaction(new TopPlayersNegotiationFragment(), playerTransaction);
    }

    @Override
    protected PlayerTransactionNegotiationFragmentPresenter obtainPresenter(PlayerTransaction playerTransaction) {
        return new TopPlayersNegotiationFragmentPresenterImpl(playerTransaction);
    }

    /**
     * Each call builds a new top-players confirmation screen from the data passed in.
     */
    @Override
    protected PlayerTransactionConfirmationFragment obtainConfirmationFragment(NegotiationData negotiationData) {
        return TopPlayersConfirmationFragment.newInstance(negotiationData);
    }
}
