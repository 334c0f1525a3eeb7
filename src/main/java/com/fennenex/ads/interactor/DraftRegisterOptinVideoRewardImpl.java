/*
 * Registers a watched draft reward video. execute records the player id and then hands off to the
 * base flow. The post body holds the ad metric info fields plus a hash of the user id and player
 * id.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DraftRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements DraftRegisterOptinVideoReward {
    /**
     * Overwritten by each execute call, so the id from the latest call is the one hashed.
     */
    private int playerId;

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerDraftRewardVideoWatched";
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> post = new HashMap<>();

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Map<String, String> metricAdInfoMap = gson.fromJson(metricAdInfo.toString(), type);

        for (Map.Entry<String, String> entry : metricAdInfoMap.entrySet()) {
            post.put(entry.getKey(), entry.getValue());
        }

        // For user 42 and player 7 the chain is "42_7".
        String hashChain = String.format("%s_%s", Usuario.getInstance().getUserId(), playerId);
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        post.put("hash", hash);
        return post;
    }

    @Override
    public void execute(int playerId, MetricAdInfo metricAdInfo, Callback callback) {
        // Assigned before delegating, so the id is in place for whatever super.execute triggers.
        this.playerId = playerId;
        super.execute(metricAdInfo, callback);
    }
}
