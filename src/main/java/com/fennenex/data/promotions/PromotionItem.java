package com.fennenex.data.promotions;

import org.json.JSONObject;

/**
 * One item of a promotion bundle: its prize type (same codes as ItemPremio; 9 is a player), the
 * amount and, for players and equipment, their data.
 */
public class PromotionItem {

	private final int type;
	private final int ammount;
	private final JSONObject data;

	public PromotionItem(int type, int ammount, JSONObject data) {
		this.type = type;
		this.ammount = ammount;
		this.data = data == null ? new JSONObject() : data;
	}

	public int getType() {
		return type;
	}

	public int getAmmount() {
		return ammount;
	}

	public JSONObject getData() {
		return data;
	}
}
