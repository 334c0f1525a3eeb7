/*
 * Buys a macro event player off the main thread. execute stores the ids and callback in fields and
 * hands this object to threadExecutor, whose run sends macro_id and player_id to
 * Events/buyMacroPlayer. A server error ends the run early. Otherwise the player is read from the
 * response, a currency-change event is posted on the default EventBus, and the success callback is
 * queued on mainThread.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventprizes.model.BuyMacroPlayerResponseEntity;
import com.fennenex.core.events.popups.buyeventcurrencies.model.OnEventCurrencyChanged;
import com.fennenex.data.Jugador;
import com.fennenex.data.player.PlayerGson;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyMacroPlayerImpl extends InteractorImpl implements BuyMacroPlayer {

    private Callback callback;
    private int macroEventId;
    private int playerId;

    @Override
    public void execute(int macroEventId, int playerId, Callback callback) {
        // The callback goes into both the inherited field and this typed field; the success
        // notifier below reads the typed one.
        super.callback = callback;
        this.callback = callback;
        this.macroEventId = macroEventId;
        this.playerId = playerId;
        // The fields are written before the hand-off so run sees them; a second execute on the
        // same instance overwrites them.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            Map<String,String> params = new HashMap<>();
            // Ids travel as decimal strings, so 42 is sent as "42".
            params.put("macro_id",""+macroEventId);
            params.put("player_id",""+playerId);
            String response = Connect.getInstance().execute("Events/buyMacroPlayer", params);
            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);
            // When the checker flags the JSON, the server-error notifier runs instead of any
            // success path.
            if(ErrorManager.getInstance().check(jsonResponse)){
                notifyStatusServerError(jsonResponse);
                return;
            }
            // Parses with the PlayerGson wrapper around the shared gson and takes the player
            // nested under the Events key.
            Jugador jugador = new PlayerGson(gson).getGson().fromJson(response, BuyMacroPlayerResponseEntity.class).getPlayer();
            // Posted only after a successful parse, and before the success callback is queued.
            EventBus.getDefault().post(new OnEventCurrencyChanged());
            notifyOnBuyMacroPlayerSuccess(jugador);
        }catch (Exception e){
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnBuyMacroPlayerSuccess(final Jugador jugador){
        mainThread.post(() -> callback.onBuyMacroPlayerSuccess(jugador));
    }
}
