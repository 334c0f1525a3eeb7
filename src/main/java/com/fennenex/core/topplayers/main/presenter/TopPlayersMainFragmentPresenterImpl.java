/*
 * Configures the shared player-transaction main screen presenter for top players. It supplies
 * localized texts from Lang, a top-player fetch interactor, background and logo resources, and a
 * countdown read from the loaded data. On a successful fetch it first lets the base class handle
 * the data. It then stores the number of transactions as the user's available negotiations and
 * posts the same count on the default EventBus for other subscribers.
 */
package com.fennenex.core.topplayers.main.presenter;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.topplayers.OnAvailableTopPlayersUpdate;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenterImpl;
import com.fennenex.core.topplayers.main.interactor.GetTopPlayerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

public class TopPlayersMainFragmentPresenterImpl
        extends PlayerTransactionMainFragmentPresenterImpl {

    public TopPlayersMainFragmentPresenterImpl(MainAds mainAds) {
        super(mainAds);
    }

    @Override
    protected String obtainNoPlayersText() {
        return Lang.get("top_players", "new_top_players_in");
    }

    @Override
    protected String obtainSectionTitleText() {
        return Lang.get("seccion", "top_players");
    }

    @Override
    protected String obtainTipsDescriptionText() {
        return Lang.get("top_players", "top_players_info");
    }

    @Override
    protected String obtainTipsAccText() {
        return Lang.get("seccion", "top_players");
    }

    @Override
    protected void loadResources() {
        super.loadResources();
        // This runs after super.loadResources, so these two view calls come last: the tips image
        // is hidden and the tips Acc text is shown.
        view.hideTipsImage();
        view.showTipsAccText();
    }

    @Override
    protected GetPlayerTransaction obtainPlayerTransactionInteractor() {
        return new GetTopPlayerImpl();
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData) {
        // Returns early when no view is attached, so neither the base handling nor the count
        // update and event post run.
        if(view == null) return;
        super.onGetPlayersTransactionSuccess(playerTransactionData);
        // The list size is the count, so an empty list stores and posts zero.
        Usuario.getInstance().setAvailableNegotiations(playerTransactionData.getPlayerTransactions().size());
        EventBus.getDefault().post(new OnAvailableTopPlayersUpdate(playerTransactionData.getPlayerTransactions().size()));
    }

    @Override
    protected String obtainNegotiationDialogText() {
        return Lang.get("top_players", "negociar_con");
    }

    @Override
    protected String obtainTipsLogoUriImage() {
        return String.format("drawable://%s", Config.configLicensedImages ? R.drawable.logo_nba_spinner :
                R.drawable.logo_nba_spinner_nflpa);
    }

    @Override
    protected int getCountdown() {
        // Reads from playerTransactionData, so that data must already be loaded when the countdown
        // is requested.
        return playerTransactionData.getCountdown();
    }

    @Override
    protected int obtainBackgroundResId() {
        return R.drawable.top_players_bg;
    }

}
