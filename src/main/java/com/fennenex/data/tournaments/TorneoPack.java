package com.fennenex.data.tournaments;

import com.fennenex.data.DailyTask;
import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A pack of tournaments of a world. locked: 0 open, 1 locked, 2 locked until its missions are
 * done or friends help. tournaments and prizes are parallel comma lists: the tournament ids
 * ("0" when the pack has none) and the cup won in each. friends lists the ids of the friends who
 * helped to unlock it.
 */
public class TorneoPack {

	private int id;
	private String name;
	private final int conference;
	private final int locked;
	private final boolean isNew;
	private final String prizes;
	private final String tournaments;
	private final String friends;
	private final int costOfRequest;
	private final int costOfAccess;
	private final List<DailyTask> missions = new ArrayList<>();

	public TorneoPack(JSONObject json) {
		Data data = Data.getInstance(json);
		id = data.getInt("id").toInt();
		name = data.getString("nombre").toString();
		conference = data.getInt("conferencia").toInt();
		locked = data.getInt("bloqueado").toInt();
		isNew = data.getInt("nuevo").toInt() == 1;
		prizes = data.getString("trofeos").toString();
		tournaments = data.getString("torneos", "0").toString();
		friends = data.getString("amigos").toString();
		costOfRequest = data.getInt("coste_solicitud").toInt();
		costOfAccess = data.getInt("coste_acceso").toInt();
		JSONArray aMissions = data.getJSONArray("misiones").toJSONArray();
		for (int i = 0; i < aMissions.length(); i++)
			missions.add(new DailyTask(aMissions.optJSONObject(i)));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getConference() {
		return conference;
	}

	public int getLocked() {
		return locked;
	}

	public boolean isNew() {
		return isNew;
	}

	public String getPrizes() {
		return prizes;
	}

	public String getTournaments() {
		return tournaments.length() == 0 ? "0" : tournaments;
	}

	public String getFriends() {
		return friends;
	}

	/**
	 * Friends needed to unlock the pack by request.
	 */
	public int getCostOfRequest() {
		return costOfRequest;
	}

	/**
	 * Cash to unlock the pack directly.
	 */
	public int getCostOfAccess() {
		return costOfAccess;
	}

	public List<DailyTask> getMissions() {
		return missions;
	}

	public int getTotalMissions() {
		return missions.size();
	}

	/**
	 * Missions no longer in progress.
	 */
	public int getTotalAccomplishedMissions() {
		int total = 0;
		for (DailyTask mission : missions) {
			if (mission.getStatus() != DailyTask.k_DAILYTASK_STATE_IN_PROGRESS)
				total++;
		}
		return total;
	}
}
