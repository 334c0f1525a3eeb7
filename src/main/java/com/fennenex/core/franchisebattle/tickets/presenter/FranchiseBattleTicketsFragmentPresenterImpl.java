/*
 * Drives the tickets popup by comparing the user's ticket count with the configured maximum. From
 * that it sets the texts, the buy price and which buttons are shown. Buying, video loading and
 * reward delivery each show a loader and finish in a callback that this class implements itself.
 * Those callbacks hide the loader and then close the popup or run initialize again to redraw with
 * the new count. setView must come before initialize, and the constructor's MainAds is used only
 * when the video button is clicked.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.core.franchisebattle.tickets.interactor.BuyTickets;
import com.fennenex.core.franchisebattle.tickets.interactor.BuyTicketsImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchiseBattleTicketsFragmentPresenterImpl extends BasePresenterImpl
        implements FranchiseBattleTicketsFragmentPresenter, BuyTickets.Callback, VideoCallback, UserVideoReward.Callback<Void> {

    private MainAds mainAds;
    private FranchiseBattleTicketsFragmentView view;
    private BuyTickets buyTickets = new BuyTicketsImpl();
    private VideoLocation videoLocation;
    private UserVideoReward<Void> userVideoReward;

    public FranchiseBattleTicketsFragmentPresenterImpl(MainAds mainAds) {
        this.mainAds = mainAds;
        // Fixed for this presenter, so video loading and ad capping always use the free-tickets
        // placement.
        this.videoLocation = VideoLocation.FREE_TICKETS;
        this.userVideoReward = new VoidUserVideoRewardImpl();

    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (FranchiseBattleTicketsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();

        // Refill options appear only while the user holds fewer tickets than the maximum; at or
        // above it only the error description is shown.
        if (Usuario.getInstance().getTickets() < Config.config_max_tickets) {
            loadMoreTickets();
        } else {
            loadNoMoreTickets();
        }
    }

    private void loadMoreTickets() {
        // For example, with a maximum of 10 and 3 held, getMore is 7, and "$$$" in the text
        // becomes the formatted 7.
        int getMore = Config.config_max_tickets - Usuario.getInstance().getTickets();
        view.setAvailableTicketsPerCoinsText(Lang.get("franchise_battle", "more_tickets").replace("$$$", Functions.formatearNumero(getMore)));
        // The video line shows the fixed refill amount from config, not the number of missing
        // tickets.
        view.setAvailableTicketsPerVideoText(Lang.get("franchise_battle", "more_tickets").replace("$$$", Functions.formatearNumero(Config.config_tickets_recarga)));
        view.setDescriptionText(Lang.get("franchise_battle", "buy_tickets_desc"));
        view.loadMoreTickets();

        // The capping manager can keep the video button hidden even while tickets are missing.
        if (AdsCappingManager.getInstance().hasToShowVideo(videoLocation)) {
            view.showVideoButton();
        } else {
            view.hideVideoButton();
        }
    }

    private void loadNoMoreTickets() {
        view.setDescriptionText(Lang.get("franchise_battle", "buy_tickets_error"));
        view.loadNoMoreTickets();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("comun", "tickets"));
        view.setBuyText(Lang.get("comun", "comprar"));

        // Coins per ticket times missing tickets, so with a price of 5 and 7 missing the cost
        // shows 35. It runs before the branch in initialize, so a full user gets a price of 0.
        int price = Config.config_tickets_coins_price * (Config.config_max_tickets - Usuario.getInstance().getTickets());
        view.setBuyCostText(Functions.formatearNumero(price));

        view.setVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadResources() {
        view.loadEmployeeImage();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyButtonClick() {
        view.showLoading();
        // The presenter passes itself as the callback, so onBuyTicketsSuccess hides the loader and
        // closes the popup.
        buyTickets.execute(this);
    }

    @Override
    public void onBuyTicketsSuccess() {
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public void onVideoButtonClick() {
        view.showLoading();
        mainAds.loadVideo(videoLocation, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
        // Runs initialize again, which reloads the employee image and recomputes texts and buttons
        // from the current ticket count.
        initialize();
    }

    @Override
    public void onError() {
        view.hideLoading();
        String title = Lang.get("alertas", "info");
        String message = Lang.get("shieldcash", "videos_no_disponibles");
        // Reached when the video cannot be loaded; the loader is hidden first so the dialog is not
        // covered.
        view.showVideoErrorDialog(title, message);
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricAdInfo metricAdInfo) {
        view.showLoading();
        userVideoReward.execute(videoLocation, amount, securityToken, provider, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void userVideoRewardModel, int amount) {
        view.hideLoading();
        // Redraws with the new ticket count, which can switch the screen to the no-more-tickets
        // state.
        initialize();
    }
}
