/*
 * Fetches one event from the Events/getEvent endpoint and hands it to the caller. execute stores
 * the id and callback, then gives this object to threadExecutor, which calls run. run sends the
 * request, checks the reply for a server error, parses it with Gson, stores the first event in
 * EventManagerSingleton and posts the success through mainThread.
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

public class GetEventImpl extends InteractorImpl implements GetEvent {

  private Callback callback;
  private int eventId = 0;

  @Override public void execute(int eventId, Callback callback) {
    // Both the inherited and the typed callback are set, since only the typed one offers
    // onGetEventSuccess.
    super.callback = callback;
    this.callback = callback;
    this.eventId = eventId;
    threadExecutor.run(this);
  }

  @Override public void run() {
    try {
      Map<String, String> params = new HashMap<>();
      // The id travels as text, so 42 is sent as "42".
      params.put("event_id", "" + eventId);
      String jsonString = Connect.getInstance().execute("Events/getEvent", params);
      // updateData sees the raw reply before the error check, so it also runs for error replies.
      updateData(jsonString);
      JSONObject objectError = new JSONObject(jsonString);
      if(ErrorManager.getInstance().check(objectError)){ //Ha habido un error
        notifyStatusServerError(objectError);
        return;
      }
      GetEventResponseEntity responseEntity = gson.fromJson(jsonString, GetEventResponseEntity.class);
      // An empty or absent Events list throws here and is reported through
      // notifyOnConnectionError.
      Event event = responseEntity.getEvents().get(0);
      EventManagerSingleton.getInstance().updateEvent(event);
      notifyOnGetEventSuccess(event);
    } catch (Exception e) {
      notifyOnConnectionError(e.getMessage());
    }
  }

  private void notifyOnGetEventSuccess(final Event event){
    mainThread.post(() -> callback.onGetEventSuccess(event));
  }
}
