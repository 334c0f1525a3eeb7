/*
 * Fills the confirmation screen from the NegotiationData it is built with and handles its two
 * buttons. initialize takes the market's colors, shield, header image and close interactor from
 * subclass hooks, and the rest from Lang texts. Confirm shows loading and starts the close
 * interactor with this presenter as callback; on success it closes screens and opens the signing
 * show. The view field is null before setView and after onDestroyView.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * Shared presenter of the last step of a negotiation: shows what the deal costs (coins, cash and
 * the squad players given in exchange) and, when confirmed, closes it on the server and launches
 * the signing show.
 */
public abstract class PlayerTransactionConfirmationFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionConfirmationFragmentPresenter, CloseNegotiation.Callback {

    protected PlayerTransactionConfirmationFragmentView view;
    protected NegotiationData negotiationData;

    public PlayerTransactionConfirmationFragmentPresenterImpl(NegotiationData negotiationData) {
        this.negotiationData = negotiationData;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast requires the view to implement PlayerTransactionConfirmationFragmentView.
        this.view = (PlayerTransactionConfirmationFragmentView) view;
    }

    @Override
    public void initialize() {
        view.setMainColor(getMainColor());
        view.setSecondaryColor(getSecondaryColor());
        view.loadShieldImage(getShieldUrl());
        view.loadHeaderRightImage(getHeaderRightResId());

        view.loadPlayer(negotiationData.getPlayerTransaction());
        view.setTitleText(Lang.get("top_players", "contract_offer"));
        view.setPlayerNameText(negotiationData.getPlayerTransaction().getNombre());
        view.setCoinsText(Lang.get("comun", "escudos"), Functions.formatearNumero(negotiationData.getCoins()));
        view.setCashText(Lang.get("comun", "cash"), Functions.formatearNumero(negotiationData.getCash()));
        // The exchange value counts the selected squad players: with three of them,
        // agreed_players1 gets the formatted 3.
        view.setExchangeText(Lang.get("top_players", "agreed_players2"),
                Lang.get("top_players", "agreed_players1", Functions.formatearNumero(negotiationData.getSelectedPlayers().size())));
        view.setConfirmButtonText(Lang.get("comun", "si"));
        view.setCancelButtonText(Lang.get("comun", "no"));
    }

    @Override
    public void onConfirmButtonClick() {
        view.showLoading();
        obtainCloseNegotiationInteractor().execute(negotiationData, this);
    }

    @Override
    public void onCancelButtonClick() {
        // Cancel makes no server call; it only closes this screen.
        view.closeFragment();
    }

    @Override
    public void onCloseNegotiationSuccess(NegotiationData negotiationData) {
        // The reply can arrive after the screen was destroyed; then nothing is drawn.
        if (view == null) return;
        view.hideLoading();
        // The negotiation under the confirmation is over too: after the show the market's list is on top.
        view.closeFragment();
        view.closeFragment();
        // The show gets the state from the close reply, not the one this presenter was built with.
        view.launchRenewalShow(negotiationData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    protected abstract int getMainColor();

    protected abstract int getSecondaryColor();

    protected abstract String getShieldUrl();

    protected abstract CloseNegotiation obtainCloseNegotiationInteractor();

    protected abstract int getHeaderRightResId();
}
