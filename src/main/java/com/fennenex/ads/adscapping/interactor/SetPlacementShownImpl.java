package com.fennenex.ads.adscapping.interactor;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.model.AdsCappingEntity;
import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the shown placement (the ad info fields) and replaces the capping with the one in the
 * reply's "Advertisements" object. It has no callback: errors are only logged through the base
 * notifiers, which skip a null callback.
 */
public class SetPlacementShownImpl extends InteractorImpl implements SetPlacementShown {

    private MetricAdInfo metricAdInfo;

    @Override
    public void execute(MetricAdInfo metricAdInfo) {
        this.metricAdInfo = metricAdInfo;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> post = new HashMap<>();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // The toString of metricAdInfo is a flat JSON object of string values.
            Map<String, String> metricAdInfoMap = gson.fromJson(metricAdInfo.toString(), type);
            for (Map.Entry<String, String> entry : metricAdInfoMap.entrySet()) {
                post.put(entry.getKey(), entry.getValue());
            }

            String result = Connect.getInstance().execute("Advertisements/setPlacementShown", post);
            updateData(result);
            JSONObject json = new JSONObject(result);
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            }

            // The capping Gson parses the placement keys into their enums.
            AdsCappingEntity entity = AdsCappingEntity.obtainAdsCappingEntityGson().create()
                    .fromJson(result, AdsCappingEntity.class);
            if (entity != null && entity.getAdsCapping() != null) {
                AdsCappingManager.getInstance().updateAdsCapping(entity.getAdsCapping());
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
