/*
 * Lists what the standings presenter can ask of its screen: four titles, packed colour ints for
 * the text and background of the three tabs, and the loading of either playoff rounds or the
 * division ranking.
 */
package com.fennenex.core.franchisebattle.standings.presenter;

import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.presenter.BaseView;

public interface SummerLeagueStandingsFragmentView extends BaseView {

    void setDivisionTabTitle(String titleString);

    void setConferenceTabTitle(String langCompetString);

    void setLastBattleTabTitle(String title);

    void setHeaderTitle(String string);

    void setDivisionTabTextColor(int contrastePrincipalTeam);

    void setDivisionTabBackgroundColor(int principalTeam);

    void setConferenceTextColor(int color);

    void setConferenceBackgroundColor(int color);

    void setLastYearTextColor(int color);

    void setLastYearBackgroundColor(int color);

    void loadPlayoffs(PlayoffRounds playoffRounds);

    void loadRankingDivisiones();
}
