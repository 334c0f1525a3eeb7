/*
 * Part of the stand-in for the game server (which can't be had here): the team part's state of each
 * user beside GameState's "usuario" (its match record), and the set-up a test gives a user.
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class TeamState {

	/** Hired level of each employee type (1 assistant coach, 2 finance director) of one user. */
	static final class Staff {
		final Map<String, Integer> levels = new java.util.TreeMap<>();
	}

	private static final Map<User, Staff> STAFF = new WeakHashMap<>();

	/** The user's staff; each employee type starts at level 1. */
	static synchronized Staff staff(User user, JsonObject employees) {
		return STAFF.computeIfAbsent(user, u -> {
			Staff staff = new Staff();
			for (String type : employees.keySet()) staff.levels.put(type, 1);
			return staff;
		});
	}

	/** Match record of one user (the team file's "ret_*" counters) and its played matches. */
	static final class Record {
		int won, wonToday, streak, played, unread;
		final JsonArray history = new JsonArray();
	}

	/** Per user (by identity: each stand-in has its own users). */
	private static final Map<User, Record> RECORDS = new WeakHashMap<>();

	private TeamState() {
	}

	static synchronized Record record(User user) {
		return RECORDS.computeIfAbsent(user, u -> new Record());
	}

	/** Switches one of the user's buttons (usuario.botones.section.key) on or off, as a higher level does. */
	public static void setButton(User user, String section, String key, boolean on) {
		JsonObject botones = user.usuario.getAsJsonObject("botones");
		if (!botones.has(section)) botones.add(section, new JsonObject());
		botones.getAsJsonObject(section).addProperty(key, on ? 1 : 0);
	}

	/** Sets a number of the user's state (energia, presupuesto, nivel...). */
	public static void set(User user, String key, int value) {
		user.usuario.addProperty(key, value);
	}

	/** Matches the user has played. */
	public static synchronized int played(User user) {
		return record(user).played;
	}

	/** Hired level of an employee type of the user (1 before any hire). */
	public static synchronized int employeeLevel(User user, String type) {
		Staff staff = STAFF.get(user);
		return staff == null || !staff.levels.containsKey(type) ? 1 : staff.levels.get(type);
	}

	/** Wins of the user's match record. */
	public static synchronized int won(User user) {
		return record(user).won;
	}

	/** Sets the wins of the user's match record (as past seasons' matches would). */
	public static synchronized void setWon(User user, int won) {
		record(user).won = won;
	}

	/** Per user: the players (id to level) whose next training a watched opt-in video shortens. */
	/** The wall-clock end (ms) of each running training, by player id. */
	private static final Map<User, Map<Integer, Long>> TRAINING_ENDS = new WeakHashMap<>();

	static synchronized Map<Integer, Long> trainingEnds(User user) {
		return TRAINING_ENDS.computeIfAbsent(user, u -> new java.util.HashMap<>());
	}

	private static final Map<User, Map<Integer, Integer>> VIDEO_BONUS = new WeakHashMap<>();

	static synchronized Map<Integer, Integer> videoBonus(User user) {
		return VIDEO_BONUS.computeIfAbsent(user, u -> new java.util.HashMap<>());
	}

	/** Whether a watched video waits to shorten the player's next training. */
	public static synchronized boolean hasVideoBonus(User user, int playerId) {
		return videoBonus(user).containsKey(playerId);
	}
}
