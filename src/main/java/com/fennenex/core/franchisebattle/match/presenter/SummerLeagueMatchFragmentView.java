/*
 * Display operations the match presenter drives: banner colour, X2 badge shown or hidden, banner
 * text, and enabled or disabled state.
 */
package com.fennenex.core.franchisebattle.match.presenter;

import com.fennenex.presenter.BaseView;

public interface SummerLeagueMatchFragmentView extends BaseView
{
	void setCollaborativeBoosterBannerBackgroundColor(int color);
	void showCollaborativeBoosterX2();
	void hideCollaborativeBoosterX2();
	void setCollaborativeBoosterBannerText(String text);
	void enableCollaborativeBoosterBanner();
	void disableCollaborativeBoosterBanner();
}
