/*
 * Specializes the player-transaction confirmation presenter for drafts: the inherited flow calls
 * these hooks for its colors, shield image, right header decoration and the interactor that closes
 * the negotiation, which here is the draft one.
 */
package com.fennenex.core.draft.confirmation.presenter;

import com.fennenex.core.draft.confirmation.interactor.CloseDraftNegotiationImpl;
import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;

public class DraftConfirmationFragmentPresenterImpl extends PlayerTransactionConfirmationFragmentPresenterImpl {

    public DraftConfirmationFragmentPresenterImpl(NegotiationData negotiationData) {
        super(negotiationData);
    }

    @Override
    protected int getMainColor() {
        // Colors are resolved through the view's context, so these hooks need a view to be set
        // before the parent calls them.
        return view.getContext().getColor(R.color.draft_light);
    }

    @Override
    protected int getSecondaryColor() {
        return view.getContext().getColor(R.color.draft_dark);
    }

    @Override
    protected String getShieldUrl() {
        return Config.cdn.getFullName("logo_draft.png");
    }

    @Override
    protected CloseNegotiation obtainCloseNegotiationInteractor() {
        return new CloseDraftNegotiationImpl();
    }

    @Override
    protected int getHeaderRightResId() {
        // A transparent color leaves the right side of the header visually empty.
        return android.R.color.transparent;
    }

}
