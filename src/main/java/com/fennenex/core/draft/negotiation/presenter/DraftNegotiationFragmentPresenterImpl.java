/*
 * Configures the generic negotiation screen for a draft pick with draft colours, background
 * drawables, section title and the draft-specific fetch and save interactors. Colours are resolved
 * through the view's context, so these getters need an attached view.
 */
package com.fennenex.core.draft.negotiation.presenter;

import com.fennenex.core.draft.negotiation.interactor.GetNegotiationDraftImpl;
import com.fennenex.core.draft.negotiation.interactor.SaveSelectedDraftImpl;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

public class DraftNegotiationFragmentPresenterImpl extends PlayerTransactionNegotiationFragmentPresenterImpl {

    public DraftNegotiationFragmentPresenterImpl(PlayerTransaction playerTransaction) {
        super(playerTransaction);
    }

    @Override
    protected int getTitleBackgroundColor() {
        return view.getContext().getColor(R.color.draft_dark);
    }

    @Override
    protected int getAddRemoveButtonColor() {
        return view.getContext().getColor(R.color.draft_light);
    }

    @Override
    protected int getCoinsCashColor() {
        return view.getContext().getColor(android.R.color.white);
    }

    @Override
    protected int getBarColor() {
        return view.getContext().getColor(R.color.draft_light);
    }

    @Override
    protected int getPlayerBackgroundResId() {
        // The licensed-image setting picks the plain grid, otherwise the alternate grid, the same
        // choice the list rows make.
        return Config.configLicensedImages ? R.drawable.top_draft_grid : R.drawable.top_draft_grid_nflpa;
    }

    @Override
    protected String getShieldUrl(int skillValue) {
        // The skill value is ignored, so every player gets the same draft logo from the CDN.
        return Config.cdn.getFullName("logo_draft.png");
    }

    @Override
    protected void loadPlayer() {
        // Drawing is left entirely to the view, which receives the whole transaction.
        view.loadPlayerView(playerTransaction);
    }

    @Override
    protected String getSectionTitleText() {
        return Lang.get("seccion", "draft");
    }

    @Override
    protected GetNegotiatingPlayerTransaction obtainGetNegotiationInteractor() {
        // A new interactor instance is returned on each call.
        return new GetNegotiationDraftImpl();
    }

    @Override
    protected SaveSelectedPlayerTransaction obtainSaveSelectedInteractor() {
        return new SaveSelectedDraftImpl();
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.top_draft_bg;
    }
}
