/*
 * Runs a pack request on the interactor's thread executor and reports the outcome through
 * callbacks posted to the main thread. It sends the event id to the obtainEventPack endpoint and
 * passes the raw reply to updateData. Then it either reports a server error or parses out the
 * Event, stores it in the shared event manager, broadcasts it on the EventBus and hands it to the
 * callback. Any exception, such as a network or JSON parse failure, becomes a connection error.
 */
package com.fennenex.core.events.eventloans.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventloans.model.LoansPackResponseEntity;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyLoansPackImpl extends InteractorImpl implements BuyLoansPack
{
    private Callback callback;
    private int eventId;

    @Override
    public void execute(int eventId,  final Callback callback)
    {
        // Both fields are set because the inherited error notifications use the base callback,
        // while the success path uses this typed one. They must be set before run starts on the
        // executor.
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;
        threadExecutor.run(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run()
    {
        try
        {
            Map<String, String> map = new HashMap<>();
            map.put("event_id", eventId + "");
            String result = Connect.getInstance().execute("Events/obtainEventPack", map);
            updateData(result);
            JSONObject json = new JSONObject(result);
            // The error check runs on the JSON first, so Gson only parses replies the ErrorManager
            // accepts.
            if (ErrorManager.getInstance().check(json))
                notifyStatusServerError(json);
            else
            {
                LoansPackResponseEntity entity = gson.fromJson(result, LoansPackResponseEntity.class);
                Event event = entity.getEvent();
                // The manager is updated before the bus post and the callback, so its stored copy
                // is already current when they run.
                EventManagerSingleton.getInstance().updateEvent(event);
                EventBus.getDefault().post(new OnUpdateEvent(event));
                notifyOnBuyLoansPackSuccess(event);
            }
        }
        catch (Exception e)
        {
            // The exception message may be null, and that value is passed on as it is.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnBuyLoansPackSuccess(final Event event)
    {
        // Posting to the main thread lets the callback touch views safely.
        mainThread.post(() -> callback.onBuyLoansPackSuccess(event));
    }
}
