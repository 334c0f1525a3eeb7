/*
 * Decides from the Liga singleton what the playoffs panel shows and handles its button.
 * onLeagueUpdate shows the panel only when the player's current match is a playoff. It then styles
 * it for a pending reward (collect title, no go label) or for the regular playoffs entry. A click
 * either collects the reward, with loading shown until success, or opens the standings. Success
 * reruns onLeagueUpdate, which now sees the cleared flag and shows the regular look.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter;

import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor.CollectPlayoffsReward;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor.CollectPlayoffsRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchisePlayoffsPresenterImpl extends BasePresenterImpl implements FranchisePlayoffsPresenter, CollectPlayoffsReward.Callback {

    private FranchisePlayoffsView view;

    private CollectPlayoffsReward collectPlayoffsReward;

    public FranchisePlayoffsPresenterImpl() {
        collectPlayoffsReward = new CollectPlayoffsRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (FranchisePlayoffsView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
    }

    private void loadTexts() {
        view.setGoText(Lang.get("comun", "ir"));
    }

    @Override
    public void onLeagueUpdate() {
        CalendarioLiga calendarioLiga = Liga.getInstance().getMiPartido();

        // With no current match nothing changes, and the panel keeps whatever visibility it had.
        if(calendarioLiga == null)
            return;

        if(calendarioLiga.isPlayoff()) {
            view.showFranchisePlayoffs();
            loadFranchisePlayoffs();
        } else
            view.hideFranchisePlayoffs();
    }

    private void loadFranchisePlayoffs() {
        boolean playoffReward = Liga.getInstance().isPlayoffsRewardAvailable();
        if(playoffReward) {
            // This branch never sets the title background colour, so the title keeps its earlier
            // or layout-default colour.
            view.loadButtonImage(R.drawable.playoffs_off);
            view.setTitleText(Lang.get("liga", "recoger_premio"));
            view.hideGoText();
        } else {
            view.showGoText();
            view.loadButtonImage(R.drawable.playoffs_on);
            view.setTitleText(Lang.get("franchise_battle", "playoffs"));
            view.setTitleBackgroundColor(Functions.getColorPrincipalTeam());
        }
    }

    @Override
    public void onViewButtonClick() {
        // The flag is read again at click time and not taken from the last render.
        boolean playoffReward = Liga.getInstance().isPlayoffsRewardAvailable();
        if(playoffReward)
            collectPlayoffReward();
        else
            view.launchLeagueStandings();
    }

    private void collectPlayoffReward() {
        view.showLoading();
        // Passes itself as the callback. In this class, loading is hidden only in
        // onCollectPlayoffsRewardSuccess.
        collectPlayoffsReward.execute(this);
    }

    @Override
    public void onCollectPlayoffsRewardSuccess() {
        view.hideLoading();
        onLeagueUpdate();
    }
}
