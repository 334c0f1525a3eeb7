package com.fennenex.data;

import com.fennenex.lib.data.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Facebook friend who plays the game, from the Social/getFriendsInfo "friends" list: the user
 * id, the Facebook id and where the friend is in the tournaments (pack and tournament). The name
 * is set afterwards from the Facebook friend list.
 */
public class AmigoFB {

	private final int id;
	private final String fb_id;
	private String nombre;
	private final String packNumber;
	private final int currentTournament;

	public AmigoFB(JSONObject json) {
		id = Data.getInstance(json).getInt("id").toInt();
		fb_id = Data.getInstance(json).getString("id_fb").toString();
		nombre = Data.getInstance(json).getString("nombre").toString();
		// "0" when the friend plays no tournament pack.
		packNumber = Data.getInstance(json).getString("pack", "0").toString();
		currentTournament = Data.getInstance(json).getInt("torneo").toInt();
	}

	public int getId() {
		return id;
	}

	public String getFb_id() {
		return fb_id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPackNumber() {
		return packNumber.length() == 0 ? "0" : packNumber;
	}

	public int getCurrentTournament() {
		return currentTournament;
	}

	/**
	 * The friend as sent in Social/sendRequest: id, id_fb and nombre.
	 */
	public JSONObject getJSONAmigo() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("id_fb", fb_id);
			json.put("nombre", nombre);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
