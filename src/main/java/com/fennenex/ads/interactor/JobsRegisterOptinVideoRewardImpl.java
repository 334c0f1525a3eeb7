/*
 * Registers a watched jobs video: execute stores the job type and hands off to the base class,
 * whose worker thread calls obtainPost and sends the ad metric fields plus a hash of the user id
 * and job type to the jobs endpoint.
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

public class JobsRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements JobsRegisterOptinVideoReward {
    private int jobType;

    @Override
    protected String obtainUrl() {
        return "Advertisements/registerJobRewardVideoWatched";
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> post = new HashMap<>();

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The TypeToken makes Gson read the metric info's text as one flat object of string
        // values.
        Map<String, String> metricAdInfoMap = gson.fromJson(metricAdInfo.toString(), type);

        for (Map.Entry<String, String> entry : metricAdInfoMap.entrySet()) {
            post.put(entry.getKey(), entry.getValue());
        }

        // The user id comes before the job type, as in the draft chain. For example, user 42 and
        // job type 2 give "42_2".
        String hashChain = String.format("%s_%s", Usuario.getInstance().getUserId(), jobType);
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        // Put after the metric fields, so it overwrites any "hash" key they carry.
        post.put("hash", hash);
        return post;
    }

    @Override
    public void execute(int jobType, MetricAdInfo metricAdInfo, Callback callback) {
        // Must be set before super.execute, because obtainPost reads it on the executor thread.
        this.jobType = jobType;
        super.execute(metricAdInfo, callback);
    }
}
