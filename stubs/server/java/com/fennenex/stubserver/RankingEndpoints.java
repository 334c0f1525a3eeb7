/*
 * Part of the stand-in for the game server (which can't be had here): the managers' ranking and the
 * daily contest, over the managers and contests of stubs/server/data/ranking.json and the user's
 * own points and entries.
 *
 *   android/Ranking/getRanking            tipo (0 global, 1 country, 2 planet), filtro (0 top, 1 around me)
 *                                         -> Ranking.{ranking[], last_position, countdown, prizes}
 *   android/Ranking/getPrizes             Ranking.premios: the season's prizes
 *   android/DailyContest/getData          DailyContest.contests: the contests with the user's place in each event
 *   android/DailyContest/getEventRanking  id -> DailyContest.{top10, rivales}
 *   android/DailyContest/getUserPlayers   id_event, id_user -> DailyContest.players of that manager
 *   android/DailyContest/collectPrize     id_event: the prize of the user's place in a finished event
 *
 * At a season's end (endSeason) the user's prize for the final place in the global ranking is granted as a
 * Home promotion of type 3 (the season's final rewards), paid by recoger_promocion.php.
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class RankingEndpoints {

	private static final int COINS = 1, CASH = 2;
	/** Contest states (DailyContestData): finished; event states: entered, not entered. */
	private static final int CONTEST_FINISHED = 1;
	private static final int ENTERED = 1, NOT_ENTERED = 2;
	private static final int AROUND = 2;

	/** One user's ranking positions seen last time (per ranking type) and the contest prizes collected. */
	static final class RankingState {
		final Map<Integer, Integer> lastPosition = new HashMap<>();
		final Set<Integer> collected = new LinkedHashSet<>();
	}

	/** Per user of the running stand-in (a new stand-in starts with none). */
	private static final Map<User, RankingState> STATES = new WeakHashMap<>();

	private RankingEndpoints() {
	}

	static synchronized RankingState stateOf(User user) {
		return STATES.computeIfAbsent(user, u -> new RankingState());
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		JsonObject data = state.data("ranking.json");

		server.route("android/Ranking/getRanking", request -> {
			User user = StartEndpoints.requireUser(request, state);
			int tipo = parse(request.param("tipo"));
			if (tipo < 0 || tipo > 2)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "ranking_incorrecto");
			List<JsonObject> rows = ranking(user, tipo, data);
			int mine = 0;
			for (JsonObject row : rows)
				if (row.get("id_usuario").getAsInt() == user.id()) mine = row.get("posicion").getAsInt();

			// "Around me": the rows from two above the user to two below.
			List<JsonObject> shown = rows;
			if ("1".equals(request.param("filtro").trim()))
				shown = rows.subList(Math.max(0, mine - 1 - AROUND), Math.min(rows.size(), mine + AROUND));

			int last;
			synchronized (RankingEndpoints.class) {
				Integer previous = stateOf(user).lastPosition.put(tipo, mine);
				last = previous == null ? mine : previous;
			}
			JsonObject ranking = new JsonObject();
			JsonArray list = new JsonArray();
			shown.forEach(list::add);
			ranking.add("ranking", list);
			ranking.addProperty("last_position", last);
			ranking.addProperty("countdown", secondsToSeasonEnd(data));
			ranking.addProperty("prizes", data.getAsJsonArray("prizes").size() > 0 ? 1 : 0);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Ranking", ranking);
			return reply;
		});

		server.route("android/Ranking/getPrizes", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject ranking = new JsonObject();
			ranking.add("premios", data.getAsJsonArray("prizes").deepCopy());
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Ranking", ranking);
			return reply;
		});

		server.route("android/DailyContest/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonArray contests = new JsonArray();
			for (JsonElement c : data.getAsJsonArray("daily_contests")) {
				JsonObject contest = c.getAsJsonObject().deepCopy();
				JsonArray events = new JsonArray();
				for (JsonElement e : contest.remove("events").getAsJsonArray())
					events.add(eventFor(user, e.getAsJsonObject(), data));
				contest.add("events", events);
				contests.add(contest);
			}
			JsonObject node = new JsonObject();
			node.add("contests", contests);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("DailyContest", node);
			return reply;
		});

		server.route("android/DailyContest/getEventRanking", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = event(data, request.param("id"));
			if (event == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "evento_incorrecto");
			List<JsonObject> rows = standings(user, event, data);
			int mine = position(user, rows);
			JsonArray top10 = new JsonArray(), rivales = new JsonArray();
			for (int i = 0; i < rows.size(); i++) {
				JsonObject row = line(rows.get(i));
				if (i < 10) top10.add(row);
				if (mine > 0 && Math.abs(i + 1 - mine) <= AROUND) rivales.add(row);
			}
			JsonObject node = new JsonObject();
			node.add("top10", top10);
			node.add("rivales", rivales);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("DailyContest", node);
			return reply;
		});

		server.route("android/DailyContest/getUserPlayers", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = event(data, request.param("id_event"));
			if (event == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "evento_incorrecto");
			JsonArray players = null;
			for (JsonObject row : standings(user, event, data))
				if (row.get("id").getAsString().equals(request.param("id_user").trim()))
					players = row.has("players") ? row.getAsJsonArray("players").deepCopy() : new JsonArray();
			if (players == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "manager_no_inscrito");
			JsonObject node = new JsonObject();
			node.add("players", players);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("DailyContest", node);
			return reply;
		});

		server.route("android/DailyContest/collectPrize", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = event(data, request.param("id_event"));
			JsonObject entry = event == null ? null : userEntry(data, event.get("id").getAsInt());
			if (entry == null || contestOf(data, event).get("status").getAsInt() != CONTEST_FINISHED)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "premio_no_disponible");
			JsonObject prize = prizeFor(event, position(user, standings(user, event, data)));
			synchronized (RankingEndpoints.class) {
				if (prize == null || !stateOf(user).collected.add(event.get("id").getAsInt()))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "premio_no_disponible");
				for (JsonElement b : prize.getAsJsonArray("bonus")) {
					JsonObject bonus = b.getAsJsonObject();
					String key = bonus.get("tipo").getAsInt() == COINS ? "escudos" : bonus.get("tipo").getAsInt() == CASH ? "presupuesto" : null;
					if (key != null)
						user.usuario.addProperty(key, user.usuario.get(key).getAsLong() + bonus.get("cantidad").getAsLong());
				}
			}
			return StartEndpoints.ok(user, state);
		});
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---- ranking ----

	/** The managers of that ranking and the user, best first, with their positions. */
	private static List<JsonObject> ranking(User user, int tipo, JsonObject data) {
		JsonObject me = new JsonObject();
		me.addProperty("id_usuario", user.id());
		me.addProperty("nombre", user.usuario.get("nombre").getAsString());
		me.addProperty("puntos", user.usuario.has("puntos_ranking") ? user.usuario.get("puntos_ranking").getAsInt() : 0);
		me.addProperty("id_franquicia", user.franchiseId());
		me.addProperty("pais", user.usuario.get("pais").getAsString());
		me.addProperty("id_planet", user.usuario.get("id_planet").getAsInt());
		me.addProperty("visibilidad", user.usuario.has("vip_visibility") ? user.usuario.get("vip_visibility").getAsInt() : 0);

		List<JsonObject> rows = new ArrayList<>();
		rows.add(me);
		for (JsonElement m : data.getAsJsonArray("managers")) {
			JsonObject manager = m.getAsJsonObject().deepCopy();
			manager.add("id_usuario", manager.remove("id"));
			if (tipo == 1 && !manager.get("pais").getAsString().equals(me.get("pais").getAsString())) continue;
			if (tipo == 2 && manager.get("id_planet").getAsInt() != me.get("id_planet").getAsInt()) continue;
			rows.add(manager);
		}
		rows.sort((a, b) -> b.get("puntos").getAsInt() - a.get("puntos").getAsInt());
		for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("posicion", i + 1);
		return rows;
	}

	/** Promotion type of the ranking's season final rewards (NotificationPromotion tipo_promo). */
	private static final int PROMO_FINAL_REWARDS = 3;

	/**
	 * The season ends: the prize of the user's final place in the global ranking (by positions, else by top
	 * percentage) goes to the user as a Home promotion; a place without prize gets none.
	 */
	public static void endSeason(GameServerStub server, User user) {
		JsonObject data = server.state().data("ranking.json");
		List<JsonObject> rows = ranking(user, 0, data);
		int mine = 0;
		for (JsonObject row : rows)
			if (row.get("id_usuario").getAsInt() == user.id()) mine = row.get("posicion").getAsInt();
		for (JsonElement p : data.getAsJsonArray("prizes")) {
			JsonObject prize = p.getAsJsonObject();
			int from, to;
			if (prize.has("porcentaje")) {
				from = 1;
				to = rows.size() * prize.get("porcentaje").getAsInt() / 100;
			} else {
				from = prize.get("desde").getAsInt();
				to = prize.get("hasta").getAsInt();
			}
			if (mine < from || mine > to) continue;
			JsonObject promotion = data.getAsJsonObject("final_rewards").deepCopy();
			promotion.addProperty("tipo_promo", PROMO_FINAL_REWARDS);
			promotion.addProperty("countdown", 0);
			promotion.addProperty("rango", from + "-" + to);
			promotion.addProperty("posicion", String.valueOf(mine));
			promotion.add("tipo", prize.get("tipo"));
			promotion.add("premios", prize.getAsJsonArray("premios").deepCopy());
			promotion.add("premio", prize.getAsJsonArray("premios").deepCopy());
			HomeEndpoints.state(server).grantPromotion(user, promotion);
			return;
		}
	}

	/** Seconds to the season's end: seasons of season_days days, the first starting on a Monday 00:00 UTC. */
	private static int secondsToSeasonEnd(JsonObject data) {
		int days = data.get("season_days").getAsInt();
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		ZonedDateTime start = now.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		ZonedDateTime end = start.plusDays(days);
		while (!end.isAfter(now)) end = end.plusDays(days);
		return (int) ChronoUnit.SECONDS.between(now, end);
	}

	// ---- daily contest ----

	private static JsonObject event(JsonObject data, String id) {
		for (JsonElement c : data.getAsJsonArray("daily_contests"))
			for (JsonElement e : c.getAsJsonObject().getAsJsonArray("events"))
				if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) return e.getAsJsonObject();
		return null;
	}

	private static JsonObject contestOf(JsonObject data, JsonObject event) {
		for (JsonElement c : data.getAsJsonArray("daily_contests"))
			if (c.getAsJsonObject().getAsJsonArray("events").contains(event)) return c.getAsJsonObject();
		throw new IllegalStateException("event without contest");
	}

	private static JsonObject userEntry(JsonObject data, int eventId) {
		for (JsonElement e : data.getAsJsonArray("user_entries"))
			if (e.getAsJsonObject().get("id_event").getAsInt() == eventId) return e.getAsJsonObject();
		return null;
	}

	/** The event's entries and the user's, best first. */
	private static List<JsonObject> standings(User user, JsonObject event, JsonObject data) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : event.getAsJsonArray("entries")) rows.add(e.getAsJsonObject().deepCopy());
		JsonObject entry = userEntry(data, event.get("id").getAsInt());
		if (entry != null) {
			JsonObject me = new JsonObject();
			me.addProperty("id", user.id());
			me.addProperty("server", user.usuario.get("server").getAsInt());
			me.addProperty("nombre", user.usuario.get("nombre").getAsString());
			me.add("puntos", entry.get("puntos"));
			me.add("players", entry.getAsJsonArray("players").deepCopy());
			rows.add(me);
		}
		rows.sort((a, b) -> b.get("puntos").getAsInt() - a.get("puntos").getAsInt());
		for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("posicion", i + 1);
		return rows;
	}

	/** The user's place in the standings, 0 when not entered. */
	private static int position(User user, List<JsonObject> rows) {
		for (JsonObject row : rows)
			if (row.get("id").getAsInt() == user.id()) return row.get("posicion").getAsInt();
		return 0;
	}

	private static JsonObject line(JsonObject row) {
		JsonObject line = new JsonObject();
		for (String key : new String[]{"id", "server", "nombre", "posicion", "puntos"}) line.add(key, row.get(key));
		return line;
	}

	private static JsonObject prizeFor(JsonObject event, int position) {
		if (position <= 0) return null;
		for (JsonElement p : event.getAsJsonArray("prizes")) {
			JsonObject prize = p.getAsJsonObject();
			if (position >= prize.get("from").getAsInt() && position <= prize.get("to").getAsInt()) return prize;
		}
		return null;
	}

	/** An event as DailyContestData reads it, with the user's entry (place, points, players) when there is one. */
	private static JsonObject eventFor(User user, JsonObject event, JsonObject data) {
		List<JsonObject> rows = standings(user, event, data);
		JsonObject out = new JsonObject();
		for (String key : new String[]{"id", "cost", "currency", "max_users", "pick", "jackpot", "prizes"})
			out.add(key, event.get(key).deepCopy());
		out.addProperty("active_users", rows.size());
		JsonObject entry = userEntry(data, event.get("id").getAsInt());
		out.addProperty("status", entry != null ? ENTERED : NOT_ENTERED);
		if (entry != null) {
			out.addProperty("position", position(user, rows));
			out.add("points", entry.get("puntos"));
			out.add("players", entry.getAsJsonArray("players").deepCopy());
			synchronized (RankingEndpoints.class) {
				out.addProperty("prize_picked", stateOf(user).collected.contains(event.get("id").getAsInt()));
			}
		}
		return out;
	}
}
