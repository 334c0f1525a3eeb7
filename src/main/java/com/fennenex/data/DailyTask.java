package com.fennenex.data;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * A daily task read from the "current" / "completed" lists of the daily-task notification. Each
 * field goes through the Data wrapper, so a null or partial object leaves defaults.
 */
public class DailyTask {

	/**
	 * Values held in status.
	 */
	public static final int k_DAILYTASK_STATE_IN_PROGRESS = 1;
	public static final int k_DAILYTASK_STATE_REWARD_PENDING = 2;
	public static final int k_DAILYTASK_STATE_COLLECTED = 3;

	private final int daily_task_id;
	private final int section_type;
	private final int status;
	private final String title;
	private final String description;
	private final int reward;
	private final int progress;
	private final int amount;

	public DailyTask(JSONObject json) {
		daily_task_id = Data.getInstance(json).getInt("daily_task_id").toInt();
		section_type = Data.getInstance(json).getInt("section_type").toInt();
		status = Data.getInstance(json).getInt("status").toInt();
		title = Data.getInstance(json).getString("title").toString();
		description = Data.getInstance(json).getString("description").toString();
		reward = Data.getInstance(json).getInt("reward").toInt();
		progress = Data.getInstance(json).getInt("progress").toInt();
		amount = Data.getInstance(json).getInt("amount").toInt();
	}

	public int getDaily_task_id() {
		return daily_task_id;
	}

	/**
	 * The section the task leads to; the same codes as the mission types.
	 */
	public int getSection_type() {
		return section_type;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getReward() {
		return reward;
	}

	public int getProgress() {
		return progress;
	}

	public int getAmount() {
		return amount;
	}
}
