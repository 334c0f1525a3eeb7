/*
 * Operations the event button presenter drives on its view: visibility, layout size, item
 * rendering, the scroll timer and navigation to a macro event.
 */
package com.fennenex.core.events.customviews.eventbutton.presenter;

import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.presenter.BaseView;

public interface EventButtonView extends BaseView {

    void showButton();
    void hideButton();
    void setLargeLayout();
    void setSmallLayout();
    /**
     * isLocked is true when the user's level is below the configured minimum level for macro
     * events.
     */
    void renderItems(EventManager eventManager, boolean isLocked);
    void startTimer();
    void stopTimer();
    void scrollToPosition(int currentPosition);
    void launchEventsDashboard(MacroEvent macroEvent);

}
