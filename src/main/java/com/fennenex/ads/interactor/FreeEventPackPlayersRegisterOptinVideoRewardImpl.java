/*
 * Registers a watched event-pack video. execute stores the loans pack id and delegates. The post
 * holds only a hash over the pack id, the user id and the current time in seconds.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;

import java.util.HashMap;
import java.util.Map;

public class FreeEventPackPlayersRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements FreeEventPackPlayersRegisterOptinVideoReward {
    private int loansPackId;

    @Override
    public void execute(int loansPackId, MetricAdInfo metricAdInfo, Callback callback) {
        this.loansPackId = loansPackId;
        super.execute(metricAdInfo, callback);
    }

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerEventPackPlayersVideoWatched";
    }

    @Override
    protected Map<String, String> obtainPost() {
        // Integer division drops the milliseconds: 1700000000999 ms gives 1700000000, so two calls
        // within the same second build the same chain.
        long timestamp = System.currentTimeMillis() / 1000;
        int userId = Usuario.getInstance().getUserId();
        // Pack 3, user 42 and time 1700000000 give "3_42_1700000000".
        String hashChain = String.format("%s_%s_%s", loansPackId, userId, timestamp);
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        Map<String, String> post = new HashMap<>();
        post.put("hash", hash);
        return post;
    }
}
