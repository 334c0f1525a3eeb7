/*
 * Operations the rules presenter uses to drive its screen: set the texts and button colour, load
 * the image from a URL, and close.
 */
package com.fennenex.core.events.popups.eventrules.presenter;

import com.fennenex.presenter.BaseView;

public interface EventRulesFragmentView extends BaseView {

    void setContinueButtonBackgroundColor(int color);

    void setContinueButtonText(String text);

    void setTitleText(String text);

    void loadEmployeeImage(String url);

    void closeFragment();

    void setDescriptionText(String description);

}
