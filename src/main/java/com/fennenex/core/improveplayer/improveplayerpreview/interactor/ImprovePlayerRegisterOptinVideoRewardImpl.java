/*
 * Reports a watched opt-in video for one player's improvement to
 * "Advertisements/registerImprovePlayerRewardVideoWatched". execute keeps the ad info, callback,
 * player id and level, then hands run to the thread executor. run builds the post with obtainPost,
 * feeds the reply to updateData and checks it with ErrorManager. A server error goes to
 * notifyStatusServerError and success to onImprovePlayerRegisterOptinVideoReward on the main
 * thread. Any exception, including one while building the post, goes to notifyOnConnectionError.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the opt-in video watched to shorten a player's improvement, like the other
 * Advertisements/register*RewardVideoWatched interactors.
 */
public class ImprovePlayerRegisterOptinVideoRewardImpl extends InteractorImpl implements ImprovePlayerRegisterOptinVideoReward {

    private Callback callback;
    private MetricAdInfo metricAdInfo;
    private int playerId;
    private int playerLevel;

    @Override
    public void execute(MetricAdInfo metricAdInfo, Callback callback, int playerId, int playerLevel) {
        super.callback = this.callback = callback;
        this.metricAdInfo = metricAdInfo;
        this.playerId = playerId;
        this.playerLevel = playerLevel;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            String result = Connect.getInstance().execute("Advertisements/registerImprovePlayerRewardVideoWatched", obtainPost());
            updateData(result);
            JSONObject json = new JSONObject(result);
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            }
            notifyOnImprovePlayerRegisterOptinVideoReward();
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private Map<String, String> obtainPost() {
        Map<String, String> post = new HashMap<>();

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The ad info's toString() is read as a JSON object of string values, and its entries are
        // copied first, so the id_jugador, nivel and hash keys set afterwards override any of the
        // same name.
        Map<String, String> metricAdInfoMap = gson.fromJson(metricAdInfo.toString(), type);

        for (Map.Entry<String, String> entry : metricAdInfoMap.entrySet()) {
            post.put(entry.getKey(), entry.getValue());
        }

        post.put("id_jugador", String.valueOf(playerId));
        post.put("nivel", String.valueOf(playerLevel));

        // Same chain order as the other opt-in registrations: user, then player, then level.
        String hashChain = String.format("%s_%s_%s", Usuario.getInstance().getUserId(), playerId, playerLevel);
        // With user 77, player 12 and level 3, the chain is "77_12_3"; encriptar_chorizo turns it,
        // with the private key, into the value sent as "hash".
        String hash = Functions.encriptar_chorizo(hashChain, Config.config_private_key_chorizo);

        post.put("hash", hash);
        return post;
    }

    private void notifyOnImprovePlayerRegisterOptinVideoReward() {
        mainThread.post(() -> callback.onImprovePlayerRegisterOptinVideoReward());
    }
}
