/*
 * Screen operations the loans-pack presenter needs: two ways to close, text and image setters,
 * opt-in button visibility, a video-failure dialog and navigation to the lineup for an event.
 */
package com.fennenex.core.events.eventloans.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.presenter.BaseView;

public interface EventLoansFragmentView extends BaseView
{
    void closeFragment();
    void closeFragmentImmediate();
    void loadEventPackImage(String image);
    void setTitleText(String text);
    void setDescriptionText(String text);
    void setButtonText(String text);
    void setBuyButtonCostText(String text);
    void goToLineup(Event event);
    void showOptinButton();
    void setOptinButtonText(String text);
    void hideOptinButton();
    void showDialogOnRewardedVideoFailedToLoad();
}
