/*
 * Screen operations the level-up presenter drives: optin button visibility and texts, the failure
 * dialog and the reward coins label.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.presenter.BaseView;

public interface LevelUpFragmentView extends BaseView {

	void loadOptinImage(int imageResource);

	void showOptinButton();

	void setOptinTitleText(String text);

	void setOptinSubtitleText(String text);

	void setOptinVideoText(String text);

	void hideOptinButton();

	void showDialogOnRewardedVideoFailedToLoad();

	void setRewardCoinsText(String text);
}
