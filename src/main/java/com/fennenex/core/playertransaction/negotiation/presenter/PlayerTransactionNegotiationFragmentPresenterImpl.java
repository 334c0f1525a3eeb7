/*
 * Drives the negotiation screen: initialize styles and labels the view with the subclass's
 * resources, keeps the negotiate button off and asks for the current negotiation. Each reply,
 * whether from opening or from saving an offer, goes through one render step that stores it and
 * redraws coins, cash, progress and the squad. Offer changes are built from the last stored reply
 * and sent with the save interactor. Replies that arrive after onDestroyView are dropped, because
 * the view field is then null.
 */
package com.fennenex.core.playertransaction.negotiation.presenter;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransaction;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared presenter of the negotiation for a market player: the user offers squad players in
 * exchange, each change is saved on the server, which answers with the coins and cash the deal
 * costs and how close it is to being accepted (0-100). At 100 the deal can be closed.
 */
public abstract class PlayerTransactionNegotiationFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionNegotiationFragmentPresenter,
        GetNegotiatingPlayerTransaction.Callback, SaveSelectedPlayerTransaction.Callback {

    /**
     * Progress the server sends when the deal can be closed; values are clamped to 0..100 for
     * display.
     */
    private static final int ACCEPTED_PROGRESS = 100;

    protected PlayerTransactionNegotiationFragmentView view;
    protected PlayerTransaction playerTransaction;
    /**
     * Last reply; null until the first one arrives, which blocks offer changes and the negotiate
     * action.
     */
    private NegotiationData negotiationData;

    public PlayerTransactionNegotiationFragmentPresenterImpl(PlayerTransaction playerTransaction) {
        this.playerTransaction = playerTransaction;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (PlayerTransactionNegotiationFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        view.setSectionTitleText(getSectionTitleText());
        view.setPlayerNameText(playerTransaction.getNombre());
        view.setNegotiateButtonText(Lang.get("top_players", "negociar"));
        // Stays off until a reply shows progress at 100.
        view.setNegotiateButtonEnabled(false);
        loadPlayer();

        view.showLoading();
        obtainGetNegotiationInteractor().execute(playerTransaction, this);
    }

    private void loadResources() {
        view.loadBackground(getBackgroundResId());
        view.loadPlayerBackground(getPlayerBackgroundResId());
        view.setTitleBackgroundColor(getTitleBackgroundColor());
        view.setAddRemoveButtonColor(getAddRemoveButtonColor());
        view.setCoinsCashColor(getCoinsCashColor());
        view.setBarColor(getBarColor());
    }

    @Override
    public void onGetNegotiatingPlayerTransactionSuccess(NegotiationData negotiationData) {
        renderNegotiation(negotiationData);
    }

    @Override
    public void onSaveSelectedPlayerTransactionSuccess(NegotiationData negotiationData) {
        renderNegotiation(negotiationData);
    }

    private void renderNegotiation(NegotiationData negotiationData) {
        // A reply can land after onDestroyView; with no view it is dropped and not even stored.
        if (view == null) return;
        this.negotiationData = negotiationData;
        view.hideLoading();

        view.loadShieldImage(getShieldUrl(negotiationData.getLeagueId()));
        view.setCoinsText(Functions.formatearNumero(negotiationData.getCoins()));
        view.setCashText(Functions.formatearNumero(negotiationData.getCash()));

        // Clamped for the bar and label: a reply of 130 shows 100%, one of -5 shows 0%.
        final int progress = Math.max(0, Math.min(ACCEPTED_PROGRESS, negotiationData.getProgress()));
        view.setProgress(progress);
        view.setProgressText(progress + "%");
        view.setNegotiateButtonEnabled(progress >= ACCEPTED_PROGRESS);

        view.renderSquadPlayers(obtainSquadPlayers(), negotiationData);
    }

    private List<Jugador> obtainSquadPlayers() {
        final Plantilla plantilla = Usuario.getInstance().getPlantilla();
        // Copied into a new list so the view gets its own list; no squad gives an empty list.
        return plantilla == null ? new ArrayList<>() : new ArrayList<>(plantilla);
    }

    @Override
    public void onAddRemovePlayerClick(Jugador player) {
        // Before the first reply there is no saved selection to change, so the click is ignored.
        if (negotiationData == null) return;

        // The offer is the saved selection with this player added or taken out.
        final List<Jugador> selected = new ArrayList<>();
        boolean removed = false;
        // Matched by id: with a saved selection of players 12 and 40, a click on 40 sends [12],
        // and a click on 7 sends [12, 40, 7].
        for (Jugador selectedPlayer : negotiationData.getSelectedPlayers()) {
            if (selectedPlayer.getId() == player.getId()) removed = true;
            else selected.add(selectedPlayer);
        }
        if (!removed) selected.add(player);

        view.showLoading();
        obtainSaveSelectedInteractor().execute(playerTransaction, selected, this);
    }

    @Override
    public void onNegotiateButtonClick() {
        // Checks the unclamped value, so anything at or above 100 passes, matching the enabled
        // button.
        if (negotiationData == null || negotiationData.getProgress() < ACCEPTED_PROGRESS) return;
        view.goToConfirmation(negotiationData);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so late replies and the null check in the render step see that the screen is
        // gone.
        view = null;
    }

    protected abstract int getTitleBackgroundColor();

    protected abstract int getAddRemoveButtonColor();

    protected abstract int getCoinsCashColor();

    protected abstract int getBarColor();

    protected abstract int getPlayerBackgroundResId();

    protected abstract String getShieldUrl(int leagueId);

    protected abstract void loadPlayer();

    protected abstract String getSectionTitleText();

    protected abstract GetNegotiatingPlayerTransaction obtainGetNegotiationInteractor();

    protected abstract SaveSelectedPlayerTransaction obtainSaveSelectedInteractor();

    protected abstract int getBackgroundResId();
}
