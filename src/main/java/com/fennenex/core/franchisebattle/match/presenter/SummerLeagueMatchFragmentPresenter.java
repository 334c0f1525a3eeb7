/*
 * Contract for the match screen's presenter: beyond the base lifecycle, it takes a replacement
 * collaborative booster to redraw from.
 */
package com.fennenex.core.franchisebattle.match.presenter;

import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.presenter.BasePresenter;

public interface SummerLeagueMatchFragmentPresenter extends BasePresenter
{
	void onCollaborativeBoosterUpdated(CollaborativeBooster collaborativeBooster);
}
