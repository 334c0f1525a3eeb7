/*
 * Presenter contract for event game modes, fed each updated event.
 */
package com.fennenex.core.events.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.presenter.BasePresenter;

public interface EventGameModeBasePresenter extends BasePresenter{


    void onEventUpdated(Event event);

}
