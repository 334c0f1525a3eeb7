/*
 * Presenter contract for the rotating event button: a click on a macro event, and each timer tick.
 */
package com.fennenex.core.events.customviews.eventbutton.presenter;

import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.presenter.BasePresenter;

public interface EventButtonPresenter extends BasePresenter {

    void onMacroEventButtonClick(MacroEvent macroEvent);

    void onTimerUpdate();
}
