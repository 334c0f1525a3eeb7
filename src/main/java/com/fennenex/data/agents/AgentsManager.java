package com.fennenex.data.agents;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The players' agents of the game, loaded from the Users "agentes" list.
 */
public class AgentsManager {

	private static AgentsManager instance;

	private final List<Agent> agents = new ArrayList<>();

	private AgentsManager() {
	}

	public static synchronized AgentsManager getInstance() {
		if (instance == null)
			instance = new AgentsManager();
		return instance;
	}

	public synchronized void loadAgents(List<Agent> agents) {
		this.agents.clear();
		if (agents != null)
			this.agents.addAll(agents);
	}

	/**
	 * Never null: an unknown id gives an agent without pictures, whose drawable names resolve to
	 * no resource.
	 */
	public synchronized Agent getAgent(int id) {
		for (Agent agent : agents) {
			if (agent.getId() == id)
				return agent;
		}
		return new Agent(new JSONObject());
	}

	/**
	 * Builds agents from their JSON.
	 */
	public static class Factory {
		public static List<Agent> getAgents(JSONArray array) {
			List<Agent> list = new ArrayList<>();
			if (array == null)
				return list;
			for (int i = 0; i < array.length(); i++)
				list.add(new Agent(Data.getInstance(array).getJSONObject(i).toJSONObject()));
			return list;
		}
	}
}
