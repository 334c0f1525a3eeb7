/*
 * Sends a give-trophy request for one event to Events/giveEventTrophy and returns the event the
 * server sends back. execute stores the id and callback and hands this object to threadExecutor,
 * whose call to run does the work. The reply goes through the same error check and Gson parse as a
 * getEvent reply. The first event then replaces the cached one in EventManagerSingleton before
 * success is posted through mainThread.
 */
package com.fennenex.core.events.eventdetails.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventdetails.model.GetEventResponseEntity;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiveTrophyImpl extends InteractorImpl implements GiveTrophy {

  private Callback callback;
  private int eventId = 0;

  @Override public void execute(int eventId, Callback callback) {
    // The inherited callback is set alongside the typed one, which is needed for
    // onGiveTrophySuccess.
    super.callback = callback;
    this.callback = callback;
    this.eventId = eventId;
    threadExecutor.run(this);
  }

  @Override public void run() {
    try {
      Map<String, String> params = new HashMap<>();
      params.put("event_id", "" + eventId);
      String jsonString = Connect.getInstance().execute("Events/giveEventTrophy", params);
      // updateData runs on every reply, including those the error check below rejects.
      updateData(jsonString);
      JSONObject objectError = new JSONObject(jsonString);
      if(ErrorManager.getInstance().check(objectError)){ //Ha habido un error
        notifyStatusServerError(objectError);
        return;
      }
      GetEventResponseEntity responseEntity = gson.fromJson(jsonString, GetEventResponseEntity.class);
      // Any exception here, such as an empty Events list, falls into the catch and is reported as
      // a connection error.
      Event event = responseEntity.getEvents().get(0);
      EventManagerSingleton.getInstance().updateEvent(event);
      notifyOnGiveEventSuccess(event);
    } catch (Exception e) {
      notifyOnConnectionError(e.getMessage());
    }
  }

  private void notifyOnGiveEventSuccess(final Event event){
    mainThread.post(() -> callback.onGiveTrophySuccess(event));
  }
}
