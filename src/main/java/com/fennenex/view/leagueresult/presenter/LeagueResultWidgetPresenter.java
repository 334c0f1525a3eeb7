/*
 * Presenter contract adding a league-update hook to the base presenter.
 */
package com.fennenex.view.leagueresult.presenter;

import com.fennenex.presenter.BasePresenter;

public interface LeagueResultWidgetPresenter extends BasePresenter
{
    void onLeagueUpdated();
}
