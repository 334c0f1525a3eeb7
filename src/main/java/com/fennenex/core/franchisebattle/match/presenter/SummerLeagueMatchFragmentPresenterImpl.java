/*
 * Drives the match screen's collaborative booster banner through SummerLeagueMatchFragmentView.
 * setView must run before initialize, because every load step uses the cast view. initialize reads
 * the booster from the Liga singleton, paints the banner in the team colour, then sets the X2
 * badge and the text. The booster field is shared state: onCollaborativeBoosterUpdated swaps it
 * and re-runs the banner load, which also re-checks whether the banner is enabled.
 */
package com.fennenex.core.franchisebattle.match.presenter;

import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class SummerLeagueMatchFragmentPresenterImpl extends BasePresenterImpl implements SummerLeagueMatchFragmentPresenter
{
	private SummerLeagueMatchFragmentView view;
	private CollaborativeBooster collaborativeBooster;

	@Override
	public void setView(BaseView view)
	{
		super.setView(view);
		this.view = (SummerLeagueMatchFragmentView) view;
	}

	@Override
	public void initialize()
	{
		collaborativeBooster = Liga.getInstance().getCollaborativeBooster();
		loadResources();
		loadCollaborativeBoosterBanner();
	}

	private void loadResources()
	{
		view.setCollaborativeBoosterBannerBackgroundColor(Functions.getColorPrincipalTeam());
	}

	private void loadCollaborativeBoosterBanner()
	{
		if (collaborativeBooster.isActive())
		{
			view.showCollaborativeBoosterX2();
			view.setCollaborativeBoosterBannerText(Lang.get("franchise_battle", "booster_on"));
		}
		else
		{
			view.hideCollaborativeBoosterX2();
			view.setCollaborativeBoosterBannerText(Lang.get("franchise_battle", "booster_off"));
		}

		loadCollaborativeBoosterBannerVisibility();
	}

	private void loadCollaborativeBoosterBannerVisibility()
	{
		int status = Usuario.getInstance().getFranchiseBattleButtonData().getStatus();
		// Only statuses 1 and 2 of the user's franchise battle button data enable the banner; any
		// other value, such as 0, disables it.
		if (status == 1 || status == 2)
		{
			view.enableCollaborativeBoosterBanner();
		}
		else
		{
			view.disableCollaborativeBoosterBanner();
		}
	}

	@Override
	public void onCollaborativeBoosterUpdated(CollaborativeBooster collaborativeBooster)
	{
		this.collaborativeBooster = collaborativeBooster;
		loadCollaborativeBoosterBanner();
	}
}
