package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * The reward the user won in a tournament: the final position and its prize.
 */
public class TorneoPlayerReward {

	private final int position;
	private final TorneoRewards.TorneoPrize prize;

	public TorneoPlayerReward(JSONObject json) {
		position = Data.getInstance(json).getInt("posicion").toInt();
		prize = new TorneoRewards.TorneoPrize(Data.getInstance(json).getJSONObject("premio").toJSONObject());
	}

	public int getPosition() {
		return position;
	}

	public TorneoRewards.TorneoPrize getPrize() {
		return prize;
	}
}
