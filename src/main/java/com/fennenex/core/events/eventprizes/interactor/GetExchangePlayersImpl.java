/*
 * Fetches the exchangeable players of a macro event on a background thread. execute stores the id
 * and callback and hands this object to threadExecutor. run then posts macro_id to
 * Events/getMacroPlayers, stops on a server error, deserializes the rest with a custom Gson, and
 * delivers the entity on mainThread.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.core.events.eventprizes.model.ExchangePlayersResponseEntity;
import com.fennenex.core.events.eventprizes.model.ExchangePlayersResponseEntityGson;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetExchangePlayersImpl extends InteractorImpl implements GetExchangePlayers {

    private Callback callback;
    /**
     * Sent as macro_id even though the interface names this parameter eventId.
     */
    private int macroEventId;

    @Override
    public void execute(int macroEventId, Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.macroEventId = macroEventId;
        // Runs asynchronously, so execute returns before any callback fires.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            Map<String,String> params = new HashMap<>();
            params.put("macro_id", ""+macroEventId);
            String response = Connect.getInstance().execute("Events/getMacroPlayers", params);
            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);
            // An error response stops here, so the success callback never receives a partial
            // entity.
            if(ErrorManager.getInstance().check(jsonResponse)){
                notifyStatusServerError(jsonResponse);
                return;
            }
            // The custom Gson turns each macro_players element into a PlayerEventExchange,
            // including its cost list.
            ExchangePlayersEntity exchangePlayersEntity = new ExchangePlayersResponseEntityGson(gson)
                    .getGson().fromJson(response, ExchangePlayersResponseEntity.class).getExchangePlayersEntity();
            notifyOnGetExchangePlayersSuccess(exchangePlayersEntity);
        }catch (Exception e){
            // Parse and network failures alike arrive as connection errors.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetExchangePlayersSuccess(final ExchangePlayersEntity exchangePlayersEntity){
        mainThread.post(() -> callback.onGetExchangePlayers(exchangePlayersEntity));
    }
}
