/*
 * Gson-mapped state of the rewarded-video daily tasks: a type, a countdown in seconds and a list
 * of prizes, each pairing a GiftBonus with a collected flag. Like NotificationPromotion, it keeps
 * a creation timestamp so getCountdown can reduce the server countdown by the time elapsed since
 * then.
 */
package com.fennenex.data.notification;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.GiftBonusDataGson;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardedVideoDailyTasksData implements Serializable {

	private static final long serialVersionUID = -4083756333419509859L;

	/**
	 * Carries no Gson annotations; getCountdown measures elapsed time from this value.
	 */
	private long lastUpdate = System.currentTimeMillis();

	@Expose
	@SerializedName("tipo")
	private int type;

	@Expose
	@SerializedName("countdown")
	private int countdown;

	@Expose
	@SerializedName("prizes")
	private List<Prize> prizes = new ArrayList<>();

	/**
	 * Parsing goes through the Gson returned by GiftBonusDataGson wrapped around the given
	 * instance, not through the given Gson directly.
	 */
	public static RewardedVideoDailyTasksData newInstance(Gson gson, String json) {
		return new GiftBonusDataGson(gson).getGson().fromJson(json, RewardedVideoDailyTasksData.class);
	}

	private RewardedVideoDailyTasksData() {
	}

	public int getType() {
		return type;
	}

	public int getCountdown() {
		long elapsedSecondsFromLatestUpdate = ( System.currentTimeMillis() - lastUpdate ) / 1000;
		// Same floor-to-seconds logic as NotificationPromotion, but narrowed to int and clamped at
		// 0: countdown 600 with 125400 ms elapsed gives 475. getCountdownRaw returns the
		// unadjusted server value.
		int countdownSeconds = (int) ( countdown - elapsedSecondsFromLatestUpdate);
		countdownSeconds = countdownSeconds <= 0 ? 0 : countdownSeconds;
		return countdownSeconds;
	}

	public List<Prize> getPrizes() {
		return prizes;
	}

	public int getCountdownRaw() {
		return countdown;
	}

	/**
	 * Looks only at the first prize; an empty list yields false.
	 */
	public boolean hasCollectedAtLeastOnePrize() {
		if (prizes.size() == 0) {
			return false;
		} else {
			return prizes.get(0).hasBeenCollected();
		}
	}

	public class Prize implements Serializable {

		private static final long serialVersionUID = 665664437135720391L;

		@Expose
		@SerializedName("data")
		private GiftBonus giftBonus;

		@Expose
		@SerializedName("has_been_collected")
		private int hasBeenCollected;

		public boolean hasBeenCollected() {
			// Only the integer 1 counts as collected.
			return hasBeenCollected == 1;
		}

		public GiftBonus getGiftBonus() {
			return giftBonus;
		}
	}
}
