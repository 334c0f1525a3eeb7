package com.fennenex.data.agents;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * A players' agent from the Users "agentes" list. Its pictures are drawables named after the
 * agent's "imagen": "<imagen>_<position>" for the agent in a given pose and "<imagen>_days" for
 * the days badge.
 */
public class Agent {

	private final int id;
	private final String name;
	private final String image;

	public Agent(JSONObject json) {
		id = Data.getInstance(json).getInt("id").toInt();
		name = Data.getInstance(json).getString("nombre").toString();
		image = Data.getInstance(json).getString("imagen").toString();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageResName(int position) {
		return image + "_" + position;
	}

	public String getDaysImagesResName() {
		return image + "_days";
	}
}
