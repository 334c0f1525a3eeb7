/*
 * Loads a macro event's events from the server on a worker thread and hands them back on the main
 * thread. execute stores the id and callback. run then posts macro_id to Events/getData and parses
 * the reply into EventsResponse. It loads that into the shared EventManager singleton, broadcasts
 * OnUpdateEvents on the EventBus, and reports a copy of that macro event's events together with
 * the daily events. Any exception along the way is reported as a connection error.
 */
package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventsdashboard.model.EventsResponse;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.core.events.model.eventbus.OnUpdateEvents;
import com.fennenex.data.GiftBonusDataGson;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetEventsImpl extends InteractorImpl implements GetEvents {

    private GetEvents.Callback callback;
    private int macroEventId;

    @Override
    public void execute(int macroEventId, Callback callback) {
        super.callback = callback;
        this.callback = callback;
        // Both fields are set before threadExecutor.run, because run reads them.
        this.macroEventId = macroEventId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("macro_id", macroEventId + "");
            String jsonString = Connect.getInstance().execute("Events/getData", params);

            updateData(jsonString);
            JSONObject responseJSON = new JSONObject(jsonString);
            notifyStatusServerError(responseJSON);

            // When the check reports an error, nothing is parsed and no success callback is made
            // here.
            if (!ErrorManager.getInstance().check(responseJSON)) {
                EventsResponse response = new GiftBonusDataGson(gson).getGson()
                        .fromJson(responseJSON.toString(), EventsResponse.class);
                EventManager eventManager = EventManagerSingleton.getInstance();
                eventManager.load(response.getEventsEntity());
                EventBus.getDefault().post(new OnUpdateEvents());
                // The id is the lookup key into getMacroEvents. A missing entry makes this call
                // throw, and the catch turns that into a connection error.
                notifyGetEventsSuccess(((MacroEvent) eventManager.getMacroEvents().get(macroEventId)).getACopyOfEvents(),
                        eventManager.getDailyEvents());
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyGetEventsSuccess(List<Event> events, List<DailyEvent> dailyEvents) {
        mainThread.post(() -> callback.onGetEventsSuccess(events, dailyEvents));
    }
}
