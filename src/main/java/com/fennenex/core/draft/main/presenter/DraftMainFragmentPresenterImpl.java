/*
 * Drives the draft list screen on top of the generic player-transaction presenter, supplying draft
 * texts, images and the draft interactor. Draft state comes from the user's draft button data,
 * which is read at initialize and again after every successful load. That state selects one of
 * three layouts (waiting, finished or live) once all status views have been reset, and it also
 * chooses the countdown source. Status 1 marks a mock draft, which switches titles, info texts and
 * the icon. Picking is gated by defensive-player unlock and by a cap on players already drafted.
 */
package com.fennenex.core.draft.main.presenter;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.core.draft.main.interactor.GetDraftPlayersImpl;
import com.fennenex.core.draft.model.DraftButtonData;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

public class DraftMainFragmentPresenterImpl extends PlayerTransactionMainFragmentPresenterImpl {

    private DraftButtonData draftButtonData;

    public DraftMainFragmentPresenterImpl(MainAds mainAds) {
        super(mainAds);
    }

    @Override
    public void initialize() {
        // Read before delegating, because isMockDraft and getCountdown dereference this field.
        draftButtonData = Usuario.getInstance().getDraftButtonData();
        super.initialize();
    }

    @Override
    protected String obtainNoPlayersText() {
        return Lang.get("top_draft", "top_draft_info_started");
    }

    @Override
    protected String obtainSectionTitleText() {
        if (isMockDraft()) {
            return Lang.get("draft", "pre_draft");
        } else {
            return Lang.get("seccion", "draft");
        }
    }

    private boolean isMockDraft() {
        // Any status other than 1 gives the regular draft texts and icon.
        return 1 == draftButtonData.getStatus();
    }

    @Override
    protected String obtainTipsDescriptionText() {
        return Lang.get("top_draft", "top_draft_info");
    }

    @Override
    protected String obtainTipsAccText() {
        return Lang.get("seccion", "draft");
    }

    @Override
    protected void loadResources() {
        super.loadResources();
        loadTipsBanner();
    }

    private void loadTipsBanner() {
        view.showTipsImage();
        view.hideTipsAccText();
        view.loadTipsResImage(isMockDraft() ? R.drawable.mock_draft_icon : R.drawable.top_draft_icon);
    }

    @Override
    protected GetPlayerTransaction obtainPlayerTransactionInteractor() {
        return new GetDraftPlayersImpl();
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData) {
        // A detached presenter drops the result, so neither the base handling nor the status views
        // run.
        if (view == null) {
            return;
        }
        super.onGetPlayersTransactionSuccess(playerTransactionData);
        // Runs after the base handling, with draft data re-read so that a status change since
        // initialize is reflected.
        loadStatus();
    }

    private void loadStatus() {
        draftButtonData = Usuario.getInstance().getDraftButtonData();
        // Every status view is reset first, and each branch then shows only what it needs. If none
        // of the three flags is set, all stay hidden and the timer stays stopped. Waiting is
        // checked before finished, and finished before live.
        view.hideInfoText();
        view.stopTimer();
        view.hideNoPlayersTransactionLayer();

        if (draftButtonData.isWaiting()) {
            loadWaitingStatus();
        } else if (draftButtonData.isFinish()) {
            loadFinishStatus();
        } else if (draftButtonData.isLive()) {
            loadLiveStatus();
        }
    }

    private void loadLiveStatus() {
        // One or zero transactions count as empty: with 1, the no-players layer and timer show;
        // with 2 or more, the layer is hidden.
        if (playerTransactionData.getPlayerTransactions().size() <= 1) {
            view.showNoPlayersTransactionLayer();
            view.setNoTopPlayersText(obtainNoPlayersText());
            view.startTimer();

        } else {
            view.hideNoPlayersTransactionLayer();
        }
    }

    private void loadFinishStatus() {
        view.showInfoText();
        view.setInfoText(
                Lang.get("top_draft",
                        isMockDraft() ?
                                "mock_finished_info" :
                                "draft_finished_info"
                )
        );
    }


    private void loadWaitingStatus() {
        view.showNoPlayersTransactionLayer();
        view.startTimer();
        view.showInfoText();
        // The waiting text takes the mock or regular countdown label as its argument.
        view.setNoTopPlayersText(Lang.get("top_draft", "top_draft_info_waiting", isMockDraft() ?
                Lang.get("draft", "mock_draft_countdown") :
                Lang.get("draft", "draft_countdown")
        ));
        view.setInfoText(
                Lang.get("top_draft",
                        isMockDraft() ?
                                "mock_next_info" :
                                "draft_next_info"
                )
        );
    }

    @Override
    protected String obtainNegotiationDialogText() {
        return Lang.get("top_draft", "negociar_con");
    }

    @Override
    protected String obtainTipsLogoUriImage() {
        return Config.cdn.getFullName("logo_draft.png");
    }

    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction) {
        // Defensive players can only be picked once they are unlocked for the user
        if (playerTransaction.isOffensivePosition() || Usuario.getInstance().isDefensiveUnlocked()) {
            super.onPlayerTransactionNegotiateButtonClick(playerTransaction);
        } else {
            // In this case the base negotiation flow is skipped and only the error dialog appears.
            view.showErrorDialog(Lang.get("top_draft", "unavailable_defensive_player"));
        }
    }

    @Override
    protected String getFormattedNegotiationDialogText(PlayerTransaction playerTransaction) {
        // checks if the user tries to draft more than the allowed players.
        int playersSigned = 0;
        for (Jugador jugador : Usuario.getInstance().getPlantilla()) {
            // Roster players whose draft status equals the current status count as already picked.
            // With a maximum of 3, for example, two matches let the base text through, while three
            // return the limit message instead.
            if (draftButtonData.getStatus() == jugador.getDraftStatus()) {
                playersSigned++;
            }
        }
        if (playersSigned >= draftButtonData.getMaxDraftPlayers()) {
            return Lang.get("top_draft", "max_draft_players");
        }

        return super.getFormattedNegotiationDialogText(playerTransaction);
    }

    @Override
    protected int getCountdown() {
        int countdown = 0;
        // Waiting counts down from the draft button data and live from the loaded list data;
        // finished or any other state yields 0.
        if (draftButtonData.isWaiting()) {
            countdown = draftButtonData.getCountdown();
        } else if (draftButtonData.isLive()) {
            countdown = playerTransactionData.getCountdown();
        }
        return countdown;
    }

    @Override
    protected int obtainBackgroundResId() {
        return R.drawable.top_draft_bg;
    }
}
