/*
 * Sends the booster contribution request on a background thread, parses the returned booster and
 * ad-capping data, stores them in shared singletons, and then posts the result to the main thread.
 * The caller starts it with execute, which hands this object to the thread executor, so run can
 * rely on the callback already being set.
 */
package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.model.AdsCapping;
import com.fennenex.ads.adscapping.model.AdsCappingEntity;
import com.fennenex.connect.Connect;
import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContributeToBoosterImpl extends InteractorImpl implements ContributeToBooster
{
    private Callback callback;

    public void execute(Callback callback)
    {
        // The inherited field and this typed field both get the callback. Only the typed one can
        // call onContributeToBoosterSuccess, which Interactor.Callback lacks. Both must be set
        // before the executor starts run.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            // -- Prepare petition
            Map<String,String> parameters = new HashMap<>();
            // The request to league.php carries only this operation name. No booster id or amount
            // is sent.
            parameters.put("op", "ayudar_equipamiento");

            // -- Make petition
            String response = Connect.getInstance().execute("league.php", parameters);

            // -- Update prefetches
            updateData(response);

            // -- Prepare response
            JSONObject jResponse = new JSONObject(response);

            // -- Notify system errors
            notifyStatusServerError(jResponse);

            // -- Json errors
            if(!ErrorManager.getInstance().check(jResponse))
            {
                // -- Get collaborative booster
                CollaborativeBooster collaborativeBooster = CollaborativeBooster
                        .newInstance(
                                Data.getInstance(jResponse)
                                        .getJSONObject("datos")
                                        .getJSONObject("equipamiento")
                                        .toJSONObject()
                                        .toString()
                        );
                // This is called before the booster is stored and shown. The presenter makes the
                // same call after showing its new-collaboration message for boosters whose
                // hasIncrementedPointsPercent is true.
                collaborativeBooster.updateOldNewPointsPercent();

                // -- Update locally stored collaborative booster
                Liga.getInstance().setCollaborativeBooster(collaborativeBooster);

                // -- Update adscapping entity
                updateAdsCapping(jResponse);

                // -- Notify success
                notifyContributeToBoosterSuccess(collaborativeBooster);
            }
        }
        catch (Exception e){
            // Any exception reaches this handler, including bad JSON and a missing "datos",
            // "equipamiento" or "Advertisements" key. If the capping step throws, Liga already
            // holds the new booster but the success callback is never posted.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void updateAdsCapping(JSONObject jData)
    {
        // The key "Advertisements" is read from the response root, not from "datos". The whole
        // response object is passed in here.
        AdsCapping adsCapping = AdsCappingEntity.obtainAdsCappingEntityGson().create().fromJson(Data.getInstance(jData)
                .getJSONObject("Advertisements").toJSONObject().toString(),
                AdsCapping.class);

        AdsCappingManager.getInstance().updateAdsCapping(adsCapping);
    }

    private void notifyContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster)
    {
        // The callback is posted to the main thread because the presenter updates views inside it.
        mainThread.post(()->callback.onContributeToBoosterSuccess(collaborativeBooster));
    }
}
