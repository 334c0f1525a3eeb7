/*
 * Registers a watched daily-bonus reward video with the server. The post body copies each field of
 * the ad metric info and adds a hash built from the current user id alone.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DailyBonusRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl {
    @Override
    protected String obtainUrl() {
        return "Advertisements/registerDailyRewardVideoWatched";
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> post = new HashMap<>();

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Relies on metricAdInfo.toString() yielding a flat JSON object whose values read as
        // strings.
        Map<String, String> metricAdInfoMap = gson.fromJson(metricAdInfo.toString(), type);

        for (Map.Entry<String, String> entry : metricAdInfoMap.entrySet()) {
            post.put(entry.getKey(), entry.getValue());
        }

        String hashChain = String.format("%s", Usuario.getInstance().getUserId());
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        // Put after the copy, so it replaces any hash key that came from the metric info.
        post.put("hash", hash);
        return post;
    }
}
