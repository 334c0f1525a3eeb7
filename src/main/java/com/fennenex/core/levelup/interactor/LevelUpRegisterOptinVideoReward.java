/*
 * Adds a level-up variant of optin video reward registration that also takes the player's level.
 */
package com.fennenex.core.levelup.interactor;

import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.metrics.model.MetricAdInfo;

public interface LevelUpRegisterOptinVideoReward extends RegisterOptinVideoReward {
	void execute(int levelUp, MetricAdInfo metricAdInfo,
				 RegisterOptinVideoReward.Callback callback);
}
