/*
 * Registers a watched milestone reward video. execute records the milestone id and cash amount,
 * then delegates. The post copies the ad metric info fields and adds a hash over the milestone id,
 * the cash and the user id.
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

public class MilestonesRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements MilestonesRegisterOptinVideoReward {
    /**
     * Both fields keep the values from the latest execute call.
     */
    private int milestoneId;
    private int milestoneCash;

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerMilestoneRewardVideoWatched";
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

        // The order is milestone, cash, user: milestone 5 with cash 1000 for user 42 gives
        // "5_1000_42".
        String hashChain = String.format("%s_%s_%s", milestoneId, milestoneCash, Usuario.getInstance().getUserId());
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        post.put("hash", hash);
        return post;
    }

    @Override
    public void execute(int milestoneId, int milestoneCash, MetricAdInfo metricAdInfo, Callback callback) {
        // Assigned before delegating, so both values are in place for whatever super.execute
        // triggers.
        this.milestoneId = milestoneId;
        this.milestoneCash = milestoneCash;
        super.execute(metricAdInfo, callback);
    }
}
