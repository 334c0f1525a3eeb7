/*
 * Operations the superstar presenter calls on its fragment: colouring and labelling the continue
 * button, setting title and description, and closing.
 */
package com.fennenex.core.events.popups.superstarInfo.presenter;

import com.fennenex.presenter.BaseView;

public interface SuperstarInfoFragmentView extends BaseView {
    void setContinueButtonBackgroundColor(int colorPrincipalTeam);

    void setContinueButtonText(String continueButtonText);

    void setTitleText(String title);

    void closeFragment();

    void setDescriptionText(String description);
}
