/*
 * View contract the reward-claim presenter drives: text and image setters, showing or hiding the
 * claim-and-next button, the two claim animations keyed by reward type, closing, and a video error
 * dialog.
 */
package com.fennenex.core.videorewardclaimant.presenter;

import com.fennenex.presenter.BaseView;

public interface VideoRewardClaimantFragmentView extends BaseView{

	void closeFragment();
	void loadBackgroundImage(String backgroundUrl);
	void setTitleText(String text);
	void loadShieldImage(int franchiseId);
	void setReclaimButtonText(String text);
	void setReclaimAndNextButtonText(String text);
	void showReclaimAndNextButton();
	void hideReclaimAndNextButton();
	void startReclaimAnimation(int rewardType);
	void startReclaimAndNextAnimation(int rewardType);
	void setRewardAmount(String amount);
	void loadRewardImage(int drawableId);
	void showVideoErrorDialog();
}
