/*
 * Drives a transaction market screen. initialize sets the subclass's texts and images, then
 * requests players; the reply renders rows and starts the view's timer, and each tick redraws
 * countdowns and refetches once the market countdown reaches zero. A negotiate tap opens a dialog
 * whose acceptance moves to the negotiation screen. The optin path stores the tapped player, loads
 * a rewarded video, then registers the reward and refetches. onDestroyView nulls the view, so the
 * async callbacks check it before use.
 */
package com.fennenex.core.playertransaction.main.presenter;

import com.fennenex.ads.interactor.DraftRegisterOptinVideoReward;
import com.fennenex.ads.interactor.DraftRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * Shared presenter of the transaction markets (top players, draft): loads the players on offer,
 * runs the countdown, and opens the negotiation of a player once its cost is confirmed. The
 * rewarded-video discount is only offered by the draft rows.
 */
public abstract class PlayerTransactionMainFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionMainFragmentPresenter, GetPlayerTransaction.Callback,
        OptinVideoCallback, RegisterOptinVideoReward.Callback {

    /**
     * Same object as the base view, cast once in setView; null after onDestroyView.
     */
    protected PlayerTransactionMainFragmentView view;
    /**
     * Latest reply; null until the first success, and onTimerUpdate does nothing until then.
     */
    protected PlayerTransactionData playerTransactionData;

    private final MainAds mainAds;
    private final DraftRegisterOptinVideoReward registerOptinVideoReward = new DraftRegisterOptinVideoRewardImpl();
    /**
     * Player whose optin was tapped, kept until the video finishes so the reward is registered for
     * that player.
     */
    private PlayerTransaction optinPlayerTransaction;
    /**
     * Reset on each optin tap and set once the video shows, so a later load callback does not load
     * again.
     */
    private boolean isVideoShown;

    public PlayerTransactionMainFragmentPresenterImpl(MainAds mainAds) {
        this.mainAds = mainAds;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (PlayerTransactionMainFragmentView) view;
    }

    @Override
    public void initialize() {
        // Resources are set before the request, so the screen already has its look while loading
        // shows.
        loadResources();
        loadPlayers();
    }

    private void loadPlayers() {
        view.showLoading();
        // The interactor is asked of the subclass on each load, and this presenter receives the
        // result.
        obtainPlayerTransactionInteractor().execute(this);
    }

    protected void loadResources() {
        view.loadBackground(obtainBackgroundResId());
        view.setSectionTitleText(obtainSectionTitleText());
        view.setTipsDescriptionText(obtainTipsDescriptionText());
        view.setTipsAccText(obtainTipsAccText());
        view.loadTipsLogoImage(obtainTipsLogoUriImage());
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData) {
        // Stored before the view check, so the data is kept even when the reply arrives after the
        // view is gone.
        this.playerTransactionData = playerTransactionData;
        if (view == null) return;
        view.hideLoading();
        view.renderPlayerTransactions(playerTransactionData.getPlayerTransactions());

        // With no players the layer tells when the next ones arrive; the timer counts down to it.
        if (playerTransactionData.getPlayerTransactions().isEmpty()) {
            view.showNoPlayersTransactionLayer();
            view.setNoTopPlayersText(obtainNoPlayersText());
        } else {
            view.hideNoPlayersTransactionLayer();
        }
        // Started on every success, reloads included, because onTimerUpdate stops the timer before
        // it refetches.
        view.startTimer();
    }

    @Override
    public void onTimerUpdate() {
        if (view == null || playerTransactionData == null) return;

        view.redrawCountdowns();
        // Example: a value of 1 shows a one-second text and the timer keeps running; on the tick
        // where it reaches 0 the timer stops and a reload starts, and its success starts the timer
        // again.
        final int countdown = getCountdown();
        view.setCountdownText(Functions.getFormattedTextFromSecs(countdown, true));
        // When the market changes the players are fetched again.
        if (countdown <= 0) {
            view.stopTimer();
            loadPlayers();
        }
    }

    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction) {
        view.showNegotiationDialog(getFormattedNegotiationDialogText(playerTransaction), playerTransaction);
    }

    /**
     * The dialog names the player and the coins the negotiation costs, e.g. "... $$$ ... ###".
     */
    protected String getFormattedNegotiationDialogText(PlayerTransaction playerTransaction) {
        // The subclass text receives the player's name first, then the formatted cost, in the
        // order given to Functions.replaceText.
        return Functions.replaceText(obtainNegotiationDialogText(),
                playerTransaction.getNombre(),
                Functions.formatearNumero(playerTransaction.getNegotiationCost()));
    }

    @Override
    public void onNegotiationDialogAccept(PlayerTransaction playerTransaction) {
        // The coins are charged by the server when the negotiation opens; a shortage comes back
        // as a server error.
        view.goToNegotiation(playerTransaction);
    }

    //region optin video
    @Override
    public void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction) {
        optinPlayerTransaction = playerTransaction;
        isVideoShown = false;
        view.showLoading();
        // Attach before loading so the load callbacks reach this presenter.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.DRAFT, this);
    }

    @Override
    public void onRewardedVideoLoaded() {
        if (view == null) return;
        view.hideLoading();
        // loadOptinVideo is called again only while the video has not shown yet; after
        // onRewardedVideoShown, a load callback only hides the loader.
        if (!isVideoShown) {
            mainAds.loadOptinVideo(VideoLocation.DRAFT, this);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        // Detached before the view check, so the ads object drops this presenter even when the
        // screen is gone.
        mainAds.deattachOptinVideoCallback(this);
        if (view == null) return;
        view.hideLoading();
        view.showVideoNotAvailableDialog();
    }

    @Override
    public void onRewardedVideoShown() {
        isVideoShown = true;
        if (view != null) view.hideLoading();
    }

    @Override
    public void onRewardedVideoClosed() {
        if (view != null) view.hideLoading();
    }

    @Override
    public void videoIsLoaded() {
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        // Detached first; the reward request is sent only while both the view and the stored
        // player remain.
        mainAds.deattachOptinVideoCallback(this);
        if (view == null || optinPlayerTransaction == null) return;
        view.showLoading();
        // Sent with the stored player's id and the ad's metric info, and the reply arrives in
        // onRegisteredOptinVideoReward.
        registerOptinVideoReward.execute(optinPlayerTransaction.getId(), metricAdInfo, this);
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        if (view == null) return;
        // The discount is applied by the server; the players are fetched again to show it.
        view.hideLoading();
        // The reload shows loading again, then renders the refreshed rows and restarts the timer.
        loadPlayers();
    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped and the ads callback detached before the view reference is cleared.
        if (view != null) view.stopTimer();
        mainAds.deattachOptinVideoCallback(this);
        view = null;
    }

    protected abstract String obtainNoPlayersText();

    protected abstract String obtainSectionTitleText();

    protected abstract String obtainTipsDescriptionText();

    protected abstract String obtainTipsAccText();

    protected abstract String obtainTipsLogoUriImage();

    protected abstract String obtainNegotiationDialogText();

    protected abstract GetPlayerTransaction obtainPlayerTransactionInteractor();

    /**
     * Seconds until the market changes; at 0 or below, onTimerUpdate refetches.
     */
    protected abstract int getCountdown();

    protected abstract int obtainBackgroundResId();
}
