package com.fennenex.lib.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe, chainable reader over server JSON. Each step returns a new Data holding the value
 * found, or nothing when the key or index is missing, null or of another type, so a chain such as
 * Data.getInstance(json).getJSONObject("usuario").getInt("nivel").toInt() never throws.
 * <p>
 * The terminal reads fall back to 0, false, "" and to an empty JSONObject or JSONArray. The
 * objects handed out by toJSONObject and toJSONArray are the live ones inside the source JSON, so
 * removing a key from them changes the source.
 */
public class Data {

	private final Object value;

	private Data(Object value) {
		// JSONObject.NULL counts as missing.
		this.value = (value == JSONObject.NULL) ? null : value;
	}

	public static Data getInstance(JSONObject json) {
		return new Data(json);
	}

	public static Data getInstance(JSONArray json) {
		return new Data(json);
	}

	//<editor-fold desc="Navigation">

	public Data getJSONObject(String key) {
		Object child = opt(key);
		return new Data(child instanceof JSONObject ? child : null);
	}

	public Data getJSONObject(int index) {
		Object child = opt(index);
		return new Data(child instanceof JSONObject ? child : null);
	}

	public Data getJSONArray(String key) {
		Object child = opt(key);
		return new Data(child instanceof JSONArray ? child : null);
	}

	//</editor-fold>

	//<editor-fold desc="Typed reads">

	public Data getInt(String key) {
		return getInt(key, 0);
	}

	/**
	 * Numbers are truncated and numeric strings are parsed; anything else gives def.
	 */
	public Data getInt(String key, int def) {
		Object child = opt(key);
		if (child instanceof Number) return new Data(((Number) child).intValue());
		if (child instanceof String) {
			try {
				return new Data((int) Double.parseDouble(((String) child).trim()));
			} catch (NumberFormatException e) {
				return new Data(def);
			}
		}
		return new Data(def);
	}

	public Data getLong(String key) {
		final long def = 0L;
		Object child = opt(key);
		if (child instanceof Number) return new Data(((Number) child).longValue());
		if (child instanceof String) {
			String s = ((String) child).trim();
			try {
				return new Data(Long.parseLong(s));
			} catch (NumberFormatException e) {
				try {
					return new Data((long) Double.parseDouble(s));
				} catch (NumberFormatException e2) {
					return new Data(def);
				}
			}
		}
		return new Data(def);
	}

	public Data getDouble(String key) {
		return getDouble(key, 0d);
	}

	public Data getDouble(String key, double def) {
		Object child = opt(key);
		if (child instanceof Number) return new Data(((Number) child).doubleValue());
		if (child instanceof String) {
			try {
				return new Data(Double.parseDouble(((String) child).trim()));
			} catch (NumberFormatException e) {
				return new Data(def);
			}
		}
		return new Data(def);
	}

	/**
	 * Booleans, the strings "true"/"false" (any case) and numbers (non-zero is true) are read;
	 * anything else gives def.
	 */
	public Data getBoolean(String key, boolean def) {
		Object child = opt(key);
		if (child instanceof Boolean) return new Data(child);
		if (child instanceof Number) return new Data(((Number) child).doubleValue() != 0);
		if (child instanceof String) {
			String s = ((String) child).trim();
			if ("true".equalsIgnoreCase(s)) return new Data(Boolean.TRUE);
			if ("false".equalsIgnoreCase(s)) return new Data(Boolean.FALSE);
		}
		return new Data(def);
	}

	public Data getString(String key) {
		return getString(key, "");
	}

	/**
	 * Strings and numbers/booleans (as text) are read; a missing or null value gives def.
	 */
	public Data getString(String key, String def) {
		Object child = opt(key);
		if (child == null || child == JSONObject.NULL) return new Data(def);
		return new Data(child instanceof String ? child : String.valueOf(child));
	}

	//</editor-fold>

	//<editor-fold desc="Terminal reads">

	public int toInt() {
		if (value instanceof Number) return ((Number) value).intValue();
		return 0;
	}

	public long toLong() {
		if (value instanceof Number) return ((Number) value).longValue();
		return 0L;
	}

	public double toDouble() {
		if (value instanceof Number) return ((Number) value).doubleValue();
		return 0d;
	}

	public boolean toBoolean() {
		return value instanceof Boolean && (Boolean) value;
	}

	/**
	 * The value as text; "" when there is none.
	 */
	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}

	/**
	 * Never null: an empty object when the value is missing or not an object.
	 */
	public JSONObject toJSONObject() {
		return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
	}

	/**
	 * Never null: an empty array when the value is missing or not an array.
	 */
	public JSONArray toJSONArray() {
		return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
	}

	//</editor-fold>

	private Object opt(String key) {
		if (key == null || !(value instanceof JSONObject)) return null;
		return ((JSONObject) value).opt(key);
	}

	private Object opt(int index) {
		if (!(value instanceof JSONArray)) return null;
		return ((JSONArray) value).opt(index);
	}
}
