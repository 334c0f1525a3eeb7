/*
 * Sends the collect-gifts request for one macro event off the calling thread and reports the
 * outcome. run builds the macro_id parameter, lets updateData see the reply and stops on a server
 * error. Otherwise it broadcasts OnMacroGiftsCollected on the default EventBus and then posts
 * onCollectMacroGiftsSuccess to the callback via mainThread; exceptions become connection errors.
 */
package com.fennenex.core.events.eventprizesexchanger.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventprizesexchanger.model.OnMacroGiftsCollected;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectMacroGiftsImpl extends InteractorImpl implements CollectMacroGifts {

    private Callback callback;
    private int macroEventId;

    @Override
    public void execute(int macroEventId, Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.macroEventId = macroEventId;
        // macroEventId and callback must be assigned before this hand-off because run reads them
        // from fields.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // 1. Params
            Map<String, String> params = new HashMap<>();
            params.put("macro_id", String.valueOf(macroEventId));

            // 2. Set connect action
            String action = "Events/collectMacroGifts";

            // 3. Execute
            String response = Connect.getInstance().execute(action, params);

            // 4. Update data
            updateData(response);

            // 5. Parse response in json
            JSONObject jsonObject = new JSONObject(response);

            // 6. Check errors
            if (ErrorManager.getInstance().check(jsonObject)) {
                // A server error ends the run here, so neither the EventBus broadcast nor the
                // success callback happens.
                notifyStatusServerError(jsonObject);
                return;
            }

            // 7. Notify eventBus OnMacroGiftsCollected
            EventBus.getDefault().post(new OnMacroGiftsCollected());

            // 8. Notify success
            notifyOnCollectMacroGiftsSuccess();
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * The broadcast above is posted from the thread running run(), whereas this callback is
     * wrapped in a Runnable queued on mainThread.
     */
    private void notifyOnCollectMacroGiftsSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCollectMacroGiftsSuccess();
            }
        });
    }
}
