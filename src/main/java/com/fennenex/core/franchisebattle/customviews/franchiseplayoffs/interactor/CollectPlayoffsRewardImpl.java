/*
 * Background task that asks the server to collect the playoffs reward. On a clean response it
 * clears the local reward flag in the Liga singleton and reports success on the main thread.
 * execute runs this object on the thread executor. run sends the request, passes the raw response
 * to updateData, and checks it for errors before changing any state.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectPlayoffsRewardImpl extends InteractorImpl implements CollectPlayoffsReward {

    private CollectPlayoffsReward.Callback callback;

    @Override
    public void execute(CollectPlayoffsReward.Callback callback) {
        // The same callback is stored in the inherited field and in the typed field. The typed one
        // is what the success notification calls.
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> parametros = new HashMap<>();
            parametros.put("op", "recoge_premio_playoffs");
            String response = Connect.getInstance().execute("league.php", parametros);
            updateData(response);
            JSONObject json = new JSONObject(response);

            //manejo de errores
            notifyStatusServerError(json);
            // On a server error it returns early, so the reward flag stays set and no success is
            // posted.
            if (ErrorManager.getInstance().check(json)) return;

            Liga.getInstance().setPlayoffsRewardAvailable(false);

            notifyCollectPlayoffsRewardSuccess();

        } catch (Exception e){
            // Any failure, including an unparsable response, is reported as a connection error and
            // the flag is left unchanged.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyCollectPlayoffsRewardSuccess() {
        mainThread.post(callback::onCollectPlayoffsRewardSuccess);
    }
}
