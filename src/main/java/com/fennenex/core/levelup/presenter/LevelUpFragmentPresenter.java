/*
 * Presenter contract for the level-up screen, adding a handler for the optin button.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.presenter.BasePresenter;

public interface LevelUpFragmentPresenter extends BasePresenter {
	void onOptinButtonClick();
}
