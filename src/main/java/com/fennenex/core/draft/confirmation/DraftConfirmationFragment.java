/*
 * Reuses the whole player transaction confirmation screen for the draft. newInstance stores the
 * negotiation data through the base class's withNegotiationData, and obtainPresenter supplies the
 * draft presenter built from that data.
 */
package com.fennenex.core.draft.confirmation;

import com.fennenex.core.draft.confirmation.presenter.DraftConfirmationFragmentPresenterImpl;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenter;

public class DraftConfirmationFragment extends PlayerTransactionConfirmationFragment {

    public static DraftConfirmationFragment newInstance(NegotiationData negotiationData) {
        return withNegotiationData(new DraftConfirmationFragment(), negotiationData);
    }

    @Override
    protected PlayerTransactionConfirmationFragmentPresenter obtainPresenter(NegotiationData negotiationData) {
        // The base class asks for its presenter through this hook, so the presenter is the only
        // thing that differs from the transaction screen.
        return new DraftConfirmationFragmentPresenterImpl(negotiationData);
    }
}
