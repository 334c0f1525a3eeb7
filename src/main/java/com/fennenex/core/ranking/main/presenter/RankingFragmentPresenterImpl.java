/*
 * Runs the ranking screen: initialize styles the view for the user's planet, sets texts and
 * toggles, disables the rewards button and requests the first page. Each toggle change or refresh
 * stores the new choice and requests again with the current tab and filter. Every reply redraws
 * the table, sets the rewards button and resets the season end used by the countdown, and
 * onTimerUpdate computes the remaining seconds from that stored end.
 */
package com.fennenex.core.ranking.main.presenter;

import android.os.SystemClock;

import com.fennenex.core.ranking.main.interactor.GetRanking;
import com.fennenex.core.ranking.main.interactor.GetRankingImpl;
import com.fennenex.core.ranking.main.model.RankingResponseEntity;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.toggletab.ToggleTab;

import java.util.Arrays;

/**
 * Ranking screen: two toggles pick the table (global, country, planet) and whether it shows the top
 * or the rows around the user; the timer counts down to the end of the ranking season, and the
 * rewards button is enabled while the season has prizes.
 */
public class RankingFragmentPresenterImpl extends BasePresenterImpl implements RankingFragmentPresenter, GetRanking.Callback {

    /**
     * Index of each option in the filter toggle, in the order its labels are given.
     */
    private static final int FILTER_TOP = 0;
    private static final int FILTER_AROUND_USER = 1;

    private RankingFragmentView view;
    /**
     * Created here and shared by every request, whichever toggle starts it.
     */
    private GetRanking getRanking = new GetRankingImpl();

    private TabRankingType tabRankingType = TabRankingType.GLOBAL;
    private int filter = FILTER_TOP;

    /** Elapsed-realtime instant at which the season ends; 0 until the first reply. */
    private long seasonEndElapsed;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (RankingFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        loadToggles();
        // Off until a reply says the season has prizes.
        view.setRewardsButtonDisabled();
        loadRanking();
    }

    private void loadResources() {
        int planetId = Usuario.getInstance().getPlanetId();
        view.loadTableHeaderBorderColor(Config.planetsManager.getPlanet(planetId).getColor());
        view.setBackgroundImage(getBackgroundForPlanet(planetId));
    }

    private int getBackgroundForPlanet(int planetId) {
        switch (planetId) {
            case Planet.PlanetIdType.BEGINNER_PLANET:
            case Planet.PlanetIdType.BRONZE_PLANET:
                return R.drawable.back_manager_bronze;
            case Planet.PlanetIdType.SILVER_PLANET:
                return R.drawable.back_manager_silver;
            case Planet.PlanetIdType.GOLD_PLANET:
            case Planet.PlanetIdType.PLATINUM_PLANET:
            case Planet.PlanetIdType.DIAMOND_PLANET:
                return R.drawable.back_manager_gold;
            case Planet.PlanetIdType.MASTER_PLANET:
                return R.drawable.back_manager_master;
            default:
                // Any planet id not listed above gets the champion background.
                return R.drawable.back_manager_champion;
        }
    }

    private void loadTexts() {
        view.setSectionText(Lang.get("ranking", "button"));
        view.setRewardsButtonText(Lang.get("ranking", "rewards"));
        view.setTableHeaderPosText(Lang.get("ranking", "pos"));
        view.setTableHeaderGeneralManagerText(Lang.get("ranking", "general_manager"));
        view.setTableHeaderPointsText(Lang.get("ranking", "points"));
    }

    private void loadToggles() {
        view.loadRankingTypeToggleData(new ToggleTab.ToggleData(
                Arrays.asList(Lang.get("ranking", "global"), Lang.get("ranking", "country"), Lang.get("ranking", "planet")),
                tabRankingType.getId(),
                index -> {
                    // Toggle index and tab id coincide, so the index maps straight to the tab.
                    tabRankingType = TabRankingType.getType(index);
                    loadRanking();
                }));

        view.loadFilterRankingToggleData(new ToggleTab.ToggleData(
                Arrays.asList(Lang.get("ranking", "top"), Lang.get("ranking", "my_position")),
                filter,
                index -> {
                    // Index 1 becomes the around-user request in loadRanking.
                    filter = index;
                    loadRanking();
                }));
    }

    private void loadRanking() {
        view.showLoading();
        getRanking.execute(tabRankingType, filter == FILTER_AROUND_USER, this);
    }

    @Override
    public void onGetRankingSuccess(RankingResponseEntity response) {
        // A reply can arrive after onDestroyView cleared the view; it is then dropped.
        if (view == null) return;
        view.hideLoading();
        view.renderRanking(tabRankingType, response.getLastUserPosition(), response.getRanking());

        if (response.hasRewards())
            view.setRewardsButtonEnabled();
        else
            view.setRewardsButtonDisabled();

        // Stored as an elapsed-realtime instant so the countdown ignores changes to the wall
        // clock: a countdown of 90 at uptime 500000 ms gives 590000.
        seasonEndElapsed = SystemClock.elapsedRealtime() + response.getCountdown() * 1000L;
        // With no time left the timer is stopped and shows zero at once instead of waiting for a
        // tick.
        if (response.getCountdown() > 0) {
            view.startTimer();
        } else {
            view.stopTimer();
            view.setTimerText(Functions.getFormattedTextFromSecs(0, true));
        }
    }

    @Override
    public void onRewardsButtonClick() {
        view.launchRankingRewards();
    }

    @Override
    public void onPointsButtonClick() {
        view.launchRankingPointsInfo();
    }

    @Override
    public void onRefresh() {
        loadRanking();
    }

    @Override
    public void onTimerUpdate() {
        if (view == null) return;
        // Whole seconds, rounded down: 1500 ms left shows 1. Before the first reply the end is 0,
        // so the result is negative.
        long remaining = (seasonEndElapsed - SystemClock.elapsedRealtime()) / 1000L;
        // The tick that reaches zero also stops the timer, so the text settles at zero.
        if (remaining <= 0) {
            remaining = 0;
            view.stopTimer();
        }
        view.setTimerText(Functions.getFormattedTextFromSecs(remaining, true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the checks in the reply and timer paths drop late calls.
        view = null;
    }
}
