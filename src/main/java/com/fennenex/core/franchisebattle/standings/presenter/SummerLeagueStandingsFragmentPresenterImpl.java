/*
 * Fills the standings screen's tab and header titles from Lang and decides what the division tab
 * shows. setView must run before initialize or any click, because both go through the cast view
 * field. When the user's league match is a playoff, the division tab is titled for playoffs.
 * Clicking it then paints that tab in team colours, resets the other two tabs to white on grey and
 * loads the playoff rounds. Otherwise the click loads the division ranking.
 */
package com.fennenex.core.franchisebattle.standings.presenter;

import android.graphics.Color;

import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class SummerLeagueStandingsFragmentPresenterImpl extends BasePresenterImpl implements SummerLeagueStandingsFragmentPresenter {

    private SummerLeagueStandingsFragmentView view;
    /**
     * Read once when the presenter is built, so a later change to the match's playoff state is not
     * seen by this instance.
     */
    private boolean isPlayoffs = Liga.getInstance().getMiPartido().isPlayoff();

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Throws ClassCastException if the given view does not implement
        // SummerLeagueStandingsFragmentView.
        this.view = (SummerLeagueStandingsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
    }

    private void loadTexts() {
        view.setConferenceTabTitle(Lang.get("liga", "por_conferencia"));
        view.setDivisionTabTitle(getDivisionTabString());
        view.setLastBattleTabTitle(Lang.get("franchise_battle", "last_battle"));
        view.setHeaderTitle(Lang.get("liga", "estadisticas"));
    }

    private String getDivisionTabString() {
        String divisionTabString = isPlayoffs ? Lang.get("franchise_battle", "playoffs") : Lang.get("liga", "por_division");
        return divisionTabString;
    }

    @Override
    public void onDivisionTabButtonClick() {
        if (isPlayoffs) {
            view.setDivisionTabTextColor(Functions.getColorContrastePrincipalTeam());
            view.setDivisionTabBackgroundColor(Functions.getColorPrincipalTeam());
            // getColor with a null theme resolves the colour resource without theme attributes,
            // and this overload needs API 23 or newer.
            view.setConferenceTextColor(view.getContext().getResources().getColor(R.color.blanco_general, null));
            view.setConferenceBackgroundColor(Color.parseColor("#2f2f2f"));
            view.setLastYearTextColor(view.getContext().getResources().getColor(R.color.blanco_general, null));
            view.setLastYearBackgroundColor(Color.parseColor("#2f2f2f"));
            view.loadPlayoffs(Liga.getInstance().getPlayoffRounds());
        } else {
            view.loadRankingDivisiones();
        }
    }
}
