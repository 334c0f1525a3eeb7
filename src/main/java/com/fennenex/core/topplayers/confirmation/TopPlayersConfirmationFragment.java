/*
 * Top players version of the player transaction confirmation screen. It keeps the base fragment's
 * behaviour and only supplies its own presenter, built from the negotiation data. newInstance
 * attaches that data through the base class's withNegotiationData, which returns the same
 * fragment.
 */
package com.fennenex.core.topplayers.confirmation;

import com.fennenex.core.topplayers.confirmation.presenter.TopPlayersConfirmationFragmentPresenterImpl;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenter;

public class TopPlayersConfirmationFragment extends PlayerTransactionConfirmationFragment {

    public static TopPlayersConfirmationFragment newInstance(NegotiationData negotiationData) {
        return withNegotiationData(new TopPlayersConfirmationFragment(), negotiationData);
    }

    @Override
    protected PlayerTransactionConfirmationFragmentPresenter obtainPresenter(NegotiationData negotiationData) {
        return new TopPlayersConfirmationFragmentPresenterImpl(negotiationData);
    }
}
