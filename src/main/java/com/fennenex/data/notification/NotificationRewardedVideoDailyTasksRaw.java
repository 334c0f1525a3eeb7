/*
 * Wraps the rewarded-video daily-task notification. The base class reads the shared fields, and
 * then the whole notification JSON, not just "datos", is parsed again with Gson into
 * RewardedVideoDailyTasksData. Its tipo, countdown and prizes keys are therefore read from the top
 * level.
 */
package com.fennenex.data.notification;

import com.google.gson.Gson;

import org.json.JSONObject;

public class NotificationRewardedVideoDailyTasksRaw extends NotificationBase {

	private static final long serialVersionUID = 1408721757811019875L;

	private RewardedVideoDailyTasksData rewardedVideoDailyTasksData;

	public NotificationRewardedVideoDailyTasksRaw(JSONObject json) {
		super(json);

		rewardedVideoDailyTasksData = RewardedVideoDailyTasksData.newInstance(new Gson(), json.toString());
	}

	public RewardedVideoDailyTasksData getRewardedVideoDailyTasksData() {
		return rewardedVideoDailyTasksData;
	}

	public void setRewardedVideoDailyTasksData(RewardedVideoDailyTasksData rewardedVideoDailyTasksData) {
		this.rewardedVideoDailyTasksData = rewardedVideoDailyTasksData;
	}
}
