package com.fennenex.data.promotions;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * The promotion currently offered to the user, taken from the offer notification: its id and its
 * bundle ("megapremio" inside the notification's "datos").
 */
public class Promo {

	private static Promo instance;

	private String id;
	private PromotionBundle bundle;

	private Promo() {
	}

	public static synchronized Promo getInstance() {
		if (instance == null)
			instance = new Promo();
		return instance;
	}

	/**
	 * Reads the offer notification. When "datos" carries no "megapremio" node, "datos" itself is
	 * the bundle.
	 */
	public void updatePromo(JSONObject json) {
		Data datos = Data.getInstance(json).getJSONObject("datos");
		id = datos.getString("id").toString();
		JSONObject megapremio = datos.getJSONObject("megapremio").toJSONObject();
		bundle = new PromotionBundle(megapremio.length() > 0 ? megapremio : datos.toJSONObject());
	}

	public String getId() {
		return id;
	}

	/**
	 * Null until an offer has been read.
	 */
	public PromotionBundle getBundle() {
		return bundle;
	}
}
