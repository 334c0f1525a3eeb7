package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A tournament as torneos.php and the event tournament calls send it. type 2 has a play-off
 * phase, whose days have negative numbers; a current day of -2 means the group phase is over and
 * the play-offs are about to start. state 1 is locked. prize is the cup won (0 none, 1 gold,
 * 2 silver, 3 bronze). cooldown is the seconds left before the next match can be played.
 * toString gives back the JSON it was read from, so it can be passed between screens.
 */
public class Torneo {

	private final JSONObject json;

	private final int id;
	private final String name;
	private final String header;
	private final String level;
	private final int conference;
	private final int licence;
	private final int type;
	private final int state;
	private final int prize;
	private final long cooldown;
	private final int costOfCooldown;
	private final int currentDay;
	private final int totalDays;
	private final TorneoRewards rewards;
	private final TorneoRanking ranking;
	private final LinkedHashMap<String, TorneoJornada> days;

	public Torneo(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
		Data data = Data.getInstance(this.json);
		id = data.getInt("id").toInt();
		name = data.getString("nombre").toString();
		header = data.getString("cabecera").toString();
		level = data.getString("nivel").toString();
		conference = data.getInt("conferencia").toInt();
		licence = data.getInt("licencia").toInt();
		type = data.getInt("tipo").toInt();
		state = data.getInt("estado").toInt();
		prize = data.getInt("premio").toInt();
		cooldown = data.getLong("cooldown").toLong();
		costOfCooldown = data.getInt("coste_cooldown").toInt();
		currentDay = data.getInt("jornada_actual").toInt();
		totalDays = data.getInt("total_jornadas").toInt();

		JSONObject jRewards = data.getJSONObject("recompensas").toJSONObject();
		rewards = jRewards.length() > 0 ? new TorneoRewards(jRewards) : null;
		ranking = new TorneoRanking(data.getJSONArray("clasificacion").toJSONArray());

		// Days are keyed by their number as text, play-off days included ("-1", "-2"...).
		JSONObject jDays = data.getJSONObject("jornadas").toJSONObject();
		if (jDays.length() > 0) {
			days = new LinkedHashMap<>();
			Iterator<String> keys = jDays.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				days.put(key, new TorneoJornada(jDays.optJSONArray(key)));
			}
		} else {
			days = null;
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeader() {
		return header;
	}

	public String getLevel() {
		return level;
	}

	public int getConference() {
		return conference;
	}

	/**
	 * The franchise whose colours the tournament uses.
	 */
	public int getLicence() {
		return licence;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getPrize() {
		return prize;
	}

	public long getCooldown() {
		return cooldown;
	}

	public int getCostOfCooldown() {
		return costOfCooldown;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public int getTotalDays() {
		return totalDays;
	}

	/**
	 * Null when the tournament has no prizes.
	 */
	public TorneoRewards getRewards() {
		return rewards;
	}

	public TorneoRanking getRanking() {
		return ranking;
	}

	/**
	 * Null when the tournament came without its days.
	 */
	public LinkedHashMap<String, TorneoJornada> getDays() {
		return days;
	}

	/**
	 * Null for a day the tournament does not have.
	 */
	public TorneoJornada getDay(int day) {
		return getDay(String.valueOf(day));
	}

	public TorneoJornada getDay(String day) {
		return days == null ? null : days.get(day);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
