/*
 * Asks the Events/obtainEventPlayer endpoint for the player an event gives and returns that
 * player. execute stores the id and callback and passes this object to threadExecutor, which calls
 * run. run sends the request, rejects server errors through ErrorManager, then parses the reply
 * with the Gson that PlayerGson builds around the inherited one. The player nested in the reply is
 * posted to the callback through mainThread.
 */
package com.fennenex.core.events.eventdetails.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventdetails.model.ObtainEventPlayerResponseEntity;
import com.fennenex.data.Jugador;
import com.fennenex.data.player.PlayerGson;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ObtainEventPlayerImpl extends InteractorImpl implements ObtainEventPlayer {

  private Callback callback;
  private int eventId = 0;

  @Override public void execute(int eventId, Callback callback) {
    super.callback = callback;
    this.callback = callback;
    this.eventId = eventId;
    threadExecutor.run(this);
  }

  @Override public void run() {
    try {
      Map<String, String> params = new HashMap<>();
      params.put("event_id", "" + eventId);
      String jsonString = Connect.getInstance().execute("Events/obtainEventPlayer", params);
      // updateData receives the raw reply before the error check, so error replies reach it too.
      updateData(jsonString);
      JSONObject objectError = new JSONObject(jsonString);
      if(ErrorManager.getInstance().check(objectError)){ //Ha habido un error
        notifyStatusServerError(objectError);
        return;
      }
      // The reply is parsed with the Gson that PlayerGson returns, not with the plain inherited
      // one.
      PlayerGson playerGson = new PlayerGson(gson);
      ObtainEventPlayerResponseEntity responseEntity = playerGson.getGson().fromJson(jsonString, ObtainEventPlayerResponseEntity.class);
      // Nothing is cached in EventManagerSingleton here; the player only goes to the callback.
      Jugador player = responseEntity.getPlayerEntity().getPlayer();
      notifyOnObtainEventPlayerSuccess(player);
    } catch (Exception e) {
      notifyOnConnectionError(e.getMessage());
    }
  }

  private void notifyOnObtainEventPlayerSuccess(final Jugador player){
    mainThread.post(() -> callback.onObtainEventPlayerSuccess(player));
  }
}
