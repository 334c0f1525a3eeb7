/*
 * Registers a watched level-up reward video with the server: execute stores the level, then the
 * inherited flow posts to the endpoint from obtainUrl with the fields from obtainPost.
 */
package com.fennenex.core.levelup.interactor;

import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.interactor.RegisterOptinVideoRewardImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LevelUpRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl implements LevelUpRegisterOptinVideoReward {

	private int userLevel;

	@Override
	protected String obtainUrl() {
		return "Advertisements/registerLevelUpRewardVideoWatched";
	}

	@Override
	protected Map<String, String> obtainPost() {
		final Map<String, String> postData = new HashMap<>();
		final Type type = new TypeToken<HashMap<String, String>>() {}.getType();
		// metricAdInfo's toString output is parsed as JSON into string pairs, which are copied
		// into the post fields.
		Map<String, String> map = gson.fromJson(metricAdInfo.toString(), type);
		for(Map.Entry<String, String> entry : map.entrySet()) {
			postData.put(entry.getKey(), entry.getValue());
		}

		// The hash input is the user id and the level joined by an underscore; for example, user
		// 42 at level 7 gives "42_7".
		final String hashString = String.format("%s_%s", Usuario.getInstance().getUserId(), userLevel);
		final String hash = Functions.encriptar_chorizo(hashString, Config.config_private_key_chorizo);
		postData.put("hash", hash);

		return postData;
	}

	@Override
	public void execute(int userLevel, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback) {
		// obtainPost reads this field for the hash, so it is stored before the inherited execute
		// runs.
		this.userLevel = userLevel;
		super.execute(metricAdInfo, callback);
	}
}
