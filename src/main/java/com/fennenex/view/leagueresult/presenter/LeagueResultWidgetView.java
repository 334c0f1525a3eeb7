/*
 * Operations the league result presenter drives on its view: toggling visibility, then filling in
 * franchise colours, shields, team names, scores and the result description for the home and away
 * sides.
 */
package com.fennenex.view.leagueresult.presenter;

import com.fennenex.presenter.BaseView;

public interface LeagueResultWidgetView extends BaseView
{
    void hideWidget();
    void showWidget();
    void loadHomeFranchiseColor(int homeColor);
    void loadAwayFranchiseColor(int awayColor);
    void setHomeTeamName(String teamName);
    void setAwayTeamName(String teamName);
    void setHomeScore(String score);
    void setAwayScore(String score);
    void loadHomeShield(int idFranquicia);
    void loadAwayShield(int idFranquicia);
    void setDescriptionText(String description);
}
