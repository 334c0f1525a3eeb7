/*
 * Drives the event button view from the shared EventManager singleton. setView must be called
 * before initialize, because initialize asks the view for its context and starts the background
 * refresh with this presenter as the callback. When the refresh finishes, the button is hidden or
 * shown, sized by whether new macro events exist, and filled with items. The auto-scroll timer
 * starts only when there are at least two items, and each tick moves to the next one.
 */
package com.fennenex.core.events.customviews.eventbutton.presenter;

import com.fennenex.core.events.customviews.eventbutton.interactor.UpdateEventManager;
import com.fennenex.core.events.customviews.eventbutton.interactor.UpdateEventManagerImpl;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class EventButtonPresenterImpl extends BasePresenterImpl implements EventButtonPresenter,
        UpdateEventManager.Callback {

    private UpdateEventManager updateEventManager;
    private EventManager eventManager;
    private EventButtonView view;
    private int currentPosition;

    public EventButtonPresenterImpl() {
        updateEventManager = new UpdateEventManagerImpl();
        eventManager = EventManagerSingleton.getInstance();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast fails with ClassCastException unless the view implements EventButtonView.
        this.view = (EventButtonView) view;
    }

    @Override
    public void initialize() {
        updateEventManager();
    }

    private void updateEventManager(){
        updateEventManager.execute(view.getContext(), eventManager, this);
    }

    @Override
    public void onUpdateEventManagerSuccess(EventManager eventManager) {
        int numItems = eventManager.getMacroEvents().size();

        // The timer is stopped first, so a repeated refresh never leaves an earlier timer running
        // next to a new one.
        view.stopTimer();

        if(numItems > 0){
            view.showButton();
            resizeLayout();
            view.renderItems(eventManager, isLocked());

            // A single item has nothing to rotate to, so the timer starts only for two or more
            // items.
            if(numItems > 1)
                view.startTimer();
        }
        else{
            view.stopTimer();
            view.hideButton();
        }
    }

    private boolean isLocked(){
        // The user is locked out while their level is below the configured minimum level for macro
        // events.
        return Config.configMacroEventsMinLevel > Usuario.getInstance().getNivel();
    }

    private void resizeLayout(){
        if(eventManager.hasNewMacroEvents()){
            view.setLargeLayout();
        }
        else{
            view.setSmallLayout();
        }
    }

    @Override
    public void onMacroEventButtonClick(MacroEvent macroEvent) {
        view.launchEventsDashboard(macroEvent);
    }

    @Override
    public void onTimerUpdate() {
        // Wraps around the item count. Example: with 3 items, position 2 goes to 3, which is reset
        // to 0.
        currentPosition++;
        if(currentPosition >= eventManager.getMacroEvents().size())
            currentPosition = 0;

        view.scrollToPosition(currentPosition);
    }
}
