/*
 * Fetches the list of gift bonuses for one macro event from the server. execute stores the event
 * id and callback and hands the interactor to threadExecutor. run then sends the request, lets
 * updateData see the raw reply, checks it for server errors, parses the bonus list with Gson and
 * posts it to the callback through mainThread. Any exception becomes a connection error.
 */
package com.fennenex.core.events.eventprizesexchanger.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventprizesexchanger.model.CalculateMacroGiftsEntityResponse;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.GiftBonusDataGson;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalculateMacroGiftsImpl extends InteractorImpl implements CalculateMacroGifts {

    private CalculateMacroGifts.Callback callback;
    private int macroEventId;

    @Override
    public void execute(int macroEventId, Callback callback) {
        // Both the inherited callback field and the typed field below receive the same object; the
        // typed one is what the success notifier calls.
        super.callback = callback;
        this.callback = callback;
        this.macroEventId = macroEventId;
        // run reads macroEventId and callback from fields, so they must be set before this
        // hand-off; a later execute on the same instance overwrites them.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // 1. Params
            Map<String, String> params = new HashMap<>();
            params.put("macro_id", String.valueOf(macroEventId));

            // 2. Set connect action
            String action = "Events/calculateMacroGifts";

            // 3. Execute
            String response = Connect.getInstance().execute(action, params);

            // 4. Update data
            updateData(response);

            // 5. Parse response in json
            JSONObject jsonObject = new JSONObject(response);

            // 6. Check errors
            if (ErrorManager.getInstance().check(jsonObject)) {
                // A server-reported error stops here, so no parsing or success callback follows;
                // updateData has already seen the response by this point.
                notifyStatusServerError(jsonObject);
                return;
            }

            // 7. Parse response with model
            GiftBonusDataGson giftBonusDataGson = new GiftBonusDataGson(gson);
            // If the reply has no Events object, the entity is null and getBonusList throws, which
            // the catch below turns into a connection error.
            CalculateMacroGiftsEntityResponse entityResponse =
                    giftBonusDataGson.getGson().fromJson(response, CalculateMacroGiftsEntityResponse.class);

            // 8. Notify success
            notifyOnCalculateMacroGiftsSuccess(entityResponse.getBonusList());
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnCalculateMacroGiftsSuccess(final List<GiftBonus> bonuses) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCalculateMacroGiftsSuccess(bonuses);
            }
        });
    }
}
