/*
 * Declares the screen operations that the tournament-rewards presenter drives. These load images
 * by resource id or URL, set the texts and colors of titles, prize items, the equipment card and
 * the opt-in button, and show or hide each of these parts.
 */
package com.fennenex.core.tournaments.tournamentrewards.presenter;

import com.fennenex.presenter.BaseView;

public interface TournamentRewardsFragmentView extends BaseView {

	void loadRewardImage(int idResource);

	void loadEquipmentPositionImage(int idResource);

	void loadEquipmentImage(String url);

	void loadOptinEquipmentImage(String url);

	void setTitle2Text(String text);

	void setTitle3Text(String text);

	void setTitle3TextColor(int color);

	void setRewardPositionText(String text);

	void setRewardDescriptionText(String text);

	void setRewardBackgroundColor(int color);

	void setEquipmentItemBackgroundColor(int color);

	void setEquipmentItemName(String text);

	void setEquipmentTeamValue(String text);

	void setEquipmentTeamValueColor(int color);

	void setEquipmentDuration(String text);

	void setExperienceItemText(String text);

	void setCoinsItemText(String text);

	void setRenewalsItemText(String text);

	void setCashItemText(String text);

	void setEventCupsBackgroundColor(int color);

	void setEventCupsText(String text);

	void setCollectButtonText(String text);

	void setCollectButtonColor(int color);

	void setOptinTitleButtonText(String text);

	void setOptinDescriptionButtonText(String text);

	void setOptinWatchVideoText(String text);

	void hideEventCups();

	void hideExperienceItem();

	void hideCoinsItem();

	void hideRenewalsItem();

	void hideCashItem();

	void hideEquipmentItem();

	void hideRewardLayer();

	void hideOptinButton();

	void showRewardPosition();

	void showEventCups();

	void showExperienceItem();

	void showCoinsItem();

	void showRenewalsItem();

	void showCashItem();

	void showEquipmentItem();

	void showOptinButton();

	/**
	 * The presenter calls this at the end of initialize, once all content has been set.
	 */
	void onInitialized();

	/**
	 * Called when the collect button is pressed.
	 */
	void closeFragment();

	/**
	 * Called after the opt-in video fails to load or show, once loading has been hidden.
	 */
	void showDialogOnRewardedVideoFailedToLoad();
}
