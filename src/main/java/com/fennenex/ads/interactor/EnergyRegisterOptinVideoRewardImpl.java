/*
 * Registers a watched energy reward video. The post carries the ad metric info fields and a hash
 * of the user id joined with today's date.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnergyRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements EnergyRegisterOptinVideoReward {
    @Override
    protected String obtainUrl() {
        return "Advertisements/registerEnergyRewardVideoWatched";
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

        // Formatted in the default time zone with US digits, so the chain changes at local
        // midnight and two sends by one user on the same day produce the same chain.
        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        int userId = Usuario.getInstance().getUserId();
        // For user 42 the chain is "42_" followed by the four-digit year, two-digit month and day,
        // separated by slashes.
        String hashChain = String.format("%s_%s", userId, currentDate);
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        post.put("hash", hash);
        return post;
    }
}
