package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The prizes of a tournament for the gold, silver and bronze cups ("oro", "plata", "bronce"). A
 * cup without prize is null.
 */
public class TorneoRewards {

	private final TorneoPrize gold;
	private final TorneoPrize silver;
	private final TorneoPrize bronze;

	public TorneoRewards(JSONObject json) {
		gold = TorneoPrize.from(Data.getInstance(json).getJSONObject("oro").toJSONObject());
		silver = TorneoPrize.from(Data.getInstance(json).getJSONObject("plata").toJSONObject());
		bronze = TorneoPrize.from(Data.getInstance(json).getJSONObject("bronce").toJSONObject());
	}

	public TorneoPrize getGold() {
		return gold;
	}

	public TorneoPrize getSilver() {
		return silver;
	}

	public TorneoPrize getBronze() {
		return bronze;
	}

	/**
	 * One prize: the list of items it gives ("premios").
	 */
	public static class TorneoPrize {
		private final List<TorneoPrizeItem> prizes = new ArrayList<>();

		public TorneoPrize(JSONObject json) {
			JSONArray array = Data.getInstance(json).getJSONArray("premios").toJSONArray();
			for (int i = 0; i < array.length(); i++)
				prizes.add(new TorneoPrizeItem(Data.getInstance(array).getJSONObject(i).toJSONObject()));
		}

		/**
		 * Null for a missing or empty node.
		 */
		static TorneoPrize from(JSONObject json) {
			return json == null || json.length() == 0 ? null : new TorneoPrize(json);
		}

		public List<TorneoPrizeItem> getPrizes() {
			return prizes;
		}
	}

	/**
	 * One item of a prize: its type (ItemPremio codes; 904 event cups), the amount and, for
	 * equipment, its data ("datos").
	 */
	public static class TorneoPrizeItem {
		private final int type;
		private final int amount;
		private final JSONObject data;

		public TorneoPrizeItem(JSONObject json) {
			type = Data.getInstance(json).getInt("tipo").toInt();
			amount = Data.getInstance(json).getInt("cantidad").toInt();
			data = Data.getInstance(json).getJSONObject("datos").toJSONObject();
		}

		public int getType() {
			return type;
		}

		public int getAmount() {
			return amount;
		}

		public JSONObject getData() {
			return data;
		}
	}
}
