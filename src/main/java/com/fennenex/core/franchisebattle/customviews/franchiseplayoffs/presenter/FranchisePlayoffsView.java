/*
 * Calls the playoffs presenter makes on its view: show or hide the panel and its go label, set the
 * title, colour and button image, and open the standings screen.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter;

import com.fennenex.presenter.BaseView;

public interface FranchisePlayoffsView extends BaseView {

    void setGoText(String text);
    void showFranchisePlayoffs();

    void hideFranchisePlayoffs();

    void loadButtonImage(int image);

    void setTitleText(String playoffs);

    void setTitleBackgroundColor(int colorPrincipalTeam);

    void launchLeagueStandings();

    void hideGoText();

    void showGoText();
}
