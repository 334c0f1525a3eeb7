/*
 * Adapts the shared player-transaction negotiation screen to drafts by supplying draft-specific
 * collaborators through the base class's hooks. newInstance attaches the transaction with
 * withPlayerTransaction. obtainPresenter builds the draft presenter from that transaction.
 * obtainConfirmationFragment turns the finished negotiation's data into the draft confirmation
 * screen, so the negotiate-then-confirm sequence is the base class's and only the endpoints and
 * screens differ.
 */
package com.fennenex.core.draft.negotiation;

import com.fennenex.core.draft.confirmation.DraftConfirmationFragment;
import com.fennenex.core.draft.negotiation.presenter.DraftNegotiationFragmentPresenterImpl;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenter;

public class DraftNegotiationFragment extends PlayerTransactionNegotiationFragment {

    public static DraftNegotiationFragment newInstance(PlayerTransaction playerTransaction) {
        // Going through this factory instead of the constructor is what attaches the transaction
        // that obtainPresenter later receives.
        return withPlayerTransaction(new DraftNegotiationFragment(), playerTransaction);
    }

    @Override
    protected PlayerTransactionNegotiationFragmentPresenter obtainPresenter(PlayerTransaction playerTransaction) {
        return new DraftNegotiationFragmentPresenterImpl(playerTransaction);
    }

    @Override
    protected PlayerTransactionConfirmationFragment obtainConfirmationFragment(NegotiationData negotiationData) {
        return DraftConfirmationFragment.newInstance(negotiationData);
    }
}
