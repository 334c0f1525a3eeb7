/*
 * Part of the stand-in for the game server (which can't be had here): the events (macro events with
 * their events, daily events, event prizes), answered from the seed in events.json and each user's
 * own progress, kept here per user.
 *
 *   Users node at login                 "events": every event of every macro, as this user sees it
 *   android/Events/getData              (macro_id) the macro's events, daily events, currencies, gifts
 *   android/Events/signUpEvent          (event_id[, force_buy_pack | video_watched]) pays the tickets (and the loan pack) and signs up
 *   android/Events/getEvent             (event_id) the event (Events: [event])
 *   android/Events/getMacroPlayers      (macro_id) the prize players and the user's event currencies
 *   android/Events/buyMacroPlayer       (macro_id, player_id) pays the player's costs and hands the player over
 *   android/Events/buyDailyTickets      a pack of daily-event tickets for coins
 *   android/Events/buyMacroCurrency     (currency_id, macro_id) a pack of an event currency for coins
 *   android/Events/obtainEventPack      (event_id) buys the event's loan pack with coins
 *   android/Events/saveLineUp           (event_id, players) the event lineup: ids of the squad's or the event's players
 *   android/Events/obtainEventPlayer    (event_id) with the cups bar full: a cup player (to the squad) for the cups
 *
 * Times are epoch seconds, as the app reads them; the seed's are relative to the stand-in's start.
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class EventsEndpoints {

	/** Keys of the seed's events that only the server reads. */
	private static final String[] SERVER_ONLY = {"starts_in", "lasts", "cups_per_win", "cup_players", "pack_players"};

	private static final Map<GameState, EventsEndpoints> INSTANCES = new java.util.WeakHashMap<>();

	private final GameState state;
	private final JsonObject seed;
	private final long startedAt;
	/** Macro id -> macro of the seed; event id -> event of the seed (with its dates). */
	private final Map<Integer, JsonObject> macros = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> seedEvents = new LinkedHashMap<>();
	private final Map<Integer, Progress> progress = new HashMap<>();

	/** What one user has done in the events. */
	private static final class Progress {
		/** Event id -> the event as this user sees it. */
		final Map<Integer, JsonObject> events = new LinkedHashMap<>();
		/** Currency id -> amount. */
		final Map<Integer, Integer> currencies = new HashMap<>();
		final Set<Integer> boughtPlayers = new LinkedHashSet<>();
		final Set<Integer> playedDailyEvents = new LinkedHashSet<>();
		int cupPlayersWon;
	}

	private EventsEndpoints(GameState state) {
		this.state = state;
		this.seed = state.data("events.json");
		this.startedAt = now();
		for (JsonElement m : seed.getAsJsonArray("macros")) {
			JsonObject macro = m.getAsJsonObject();
			macros.put(macro.get("id").getAsInt(), macro);
			for (JsonElement e : macro.getAsJsonArray("events")) {
				JsonObject event = e.getAsJsonObject();
				event.addProperty("macro_id", macro.get("id").getAsInt());
				event.addProperty("date_start", startedAt + event.get("starts_in").getAsLong());
				event.addProperty("date_end", startedAt + event.get("starts_in").getAsLong() + event.get("lasts").getAsLong());
				seedEvents.put(event.get("id").getAsInt(), event);
			}
		}
	}

	/** The events part of a stand-in's state (for tests: a user's event currencies). */
	public static EventsEndpoints of(GameState state) {
		synchronized (INSTANCES) {
			return INSTANCES.get(state);
		}
	}

	/** Each call is answered holding the game state's lock, which also guards this class's state. */
	private static void route(GameServerStub server, String path, GameServerStub.Handler handler) {
		GameState state = server.state();
		server.route(path, request -> {
			synchronized (state) {
				return handler.handle(request);
			}
		});
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		EventsEndpoints events = new EventsEndpoints(state);
		state.eventsOfUser = events::allEvents;
		synchronized (INSTANCES) {
			INSTANCES.put(state, events);
		}

		route(server, "android/Events/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject macro = events.macro(request.param("macro_id"));
			JsonObject node = new JsonObject();
			node.add("events", events.eventsOf(user, macro));
			node.add("daily_events", events.dailyEvents(user));
			node.add("event_gifts", new JsonArray());
			node.add("sprints_gifts", new JsonArray());
			node.addProperty("macro_name", macro.get("name").getAsString());
			node.addProperty("macro_end", 0);
			node.add("currency_1", events.currency(user, macro, "currency_1"));
			node.add("currency_2", events.currency(user, macro, "currency_2"));
			node.add("currency_3", events.tickets(user));
			node.addProperty("max_players_usage", events.seed.get("max_players_usage").getAsInt());
			return reply(user, state, node);
		});

		route(server, "android/Events/getEvent", request -> {
			User user = StartEndpoints.requireUser(request, state);
			// Here "Events" is a list holding the event.
			JsonArray list = new JsonArray();
			list.add(events.event(user, request.param("event_id")).deepCopy());
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Events", list);
			return reply;
		});

		route(server, "android/Events/signUpEvent", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = events.event(user, request.param("event_id"));
			JsonObject seedEvent = events.seedEvents.get(event.get("id").getAsInt());
			if (events.status(event) != 1) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "error_not_live");
			if (event.get("enabled").getAsInt() == 1) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "error_signed_up");
			int cost = event.get("cost").getAsInt();
			if (intField(user, "daily_tickets") < cost) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "error_no_tickets");
			boolean buyPack = request.param("force_buy_pack").equals("1") || request.param("video_watched").equals("true");
			if (buyPack) {
				events.obtainPack(user, event, seedEvent, !request.param("video_watched").equals("true"));
			} else if (!events.meetsRestrictions(user, event)) {
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "incorrect_lineup");
			}
			state.setUserField(user, "daily_tickets", intField(user, "daily_tickets") - cost);
			event.addProperty("enabled", 1);
			event.addProperty("last_usage", now());
			JsonObject node = new JsonObject();
			node.add("event", event.deepCopy());
			return reply(user, state, node);
		});

		route(server, "android/Events/obtainEventPack", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = events.event(user, request.param("event_id"));
			events.obtainPack(user, event, events.seedEvents.get(event.get("id").getAsInt()), true);
			JsonObject node = new JsonObject();
			node.add("event", event.deepCopy());
			return reply(user, state, node);
		});

		route(server, "android/Events/obtainEventPlayer", request -> {
			// A full cups bar buys a player of the event's cup players (in turn); the cups it took are spent.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = events.event(user, request.param("event_id"));
			JsonObject seedEvent = events.seedEvents.get(event.get("id").getAsInt());
			int cups = event.get("trophies").getAsInt(), max = event.get("max_trophies").getAsInt();
			JsonArray cupPlayers = seedEvent.getAsJsonArray("cup_players");
			if (event.get("enabled").getAsInt() != 1 || cups < max || cupPlayers.size() == 0)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "complete_cups_bar");
			Progress progress = events.progress(user);
			JsonObject player = cupPlayers.get(progress.cupPlayersWon++ % cupPlayers.size()).getAsJsonObject().deepCopy();
			event.addProperty("trophies", cups - max);
			if (!user.usuario.has("plantilla") || !user.usuario.get("plantilla").isJsonArray()) user.usuario.add("plantilla", new JsonArray());
			user.usuario.getAsJsonArray("plantilla").add(player.deepCopy());
			JsonObject node = new JsonObject();
			node.add("player", player);
			return reply(user, state, node);
		});

		route(server, "android/Events/buyDailyTickets", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject pack = events.seed.getAsJsonObject("ticket_pack");
			int coins = intField(user, "escudos");
			if (coins < pack.get("pack_cost").getAsInt())
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "escudos_insuficientes");
			state.setUserField(user, "escudos", coins - pack.get("pack_cost").getAsInt());
			state.setUserField(user, "daily_tickets", intField(user, "daily_tickets") + pack.get("pack_amount").getAsInt());
			JsonObject node = new JsonObject();
			node.add("currency_3", events.tickets(user));
			return reply(user, state, node);
		});

		route(server, "android/Events/buyMacroCurrency", request -> {
			// A pack of the macro's currency_1 or currency_2 (by its id) for coins.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject macro = events.macro(request.param("macro_id"));
			String key = null;
			for (String k : new String[]{"currency_1", "currency_2"})
				if (macro.getAsJsonObject(k).get("id").getAsString().equals(request.param("currency_id"))) key = k;
			if (key == null) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			JsonObject currency = macro.getAsJsonObject(key);
			int coins = intField(user, "escudos");
			if (coins < currency.get("pack_cost").getAsInt())
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "escudos_insuficientes");
			state.setUserField(user, "escudos", coins - currency.get("pack_cost").getAsInt());
			events.addCurrency(user, currency.get("id").getAsInt(), currency.get("pack_amount").getAsInt());
			JsonObject node = new JsonObject();
			node.add(key, events.currency(user, macro, key));
			return reply(user, state, node);
		});

		route(server, "android/Events/saveLineUp", request -> {
			// players: a JSON array of ids, each of the user's squad or of the event's players.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = events.event(user, request.param("event_id"));
			JsonArray ids;
			try {
				ids = com.google.gson.JsonParser.parseString(request.param("players")).getAsJsonArray();
			} catch (RuntimeException e) {
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			}
			Set<Integer> own = new LinkedHashSet<>();
			JsonArray candidates = new JsonArray();
			if (user.usuario.has("plantilla") && user.usuario.get("plantilla").isJsonArray()) candidates.addAll(user.usuario.getAsJsonArray("plantilla"));
			candidates.addAll(event.getAsJsonArray("event_players"));
			for (JsonElement p : candidates) own.add(p.getAsJsonObject().get("id").getAsInt());
			JsonArray lineup = new JsonArray();
			for (JsonElement id : ids) {
				if (!own.contains(id.getAsInt()))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				if (!lineup.contains(id)) lineup.add(id.getAsInt());
			}
			event.add("lineup_players", lineup);
			return StartEndpoints.ok(user, state);
		});

		route(server, "android/Events/getMacroPlayers", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject macro = events.macro(request.param("macro_id"));
			JsonObject node = new JsonObject();
			node.addProperty("status", events.signedUpInMacro(user, macro) ? 1 : 0);
			JsonArray players = new JsonArray();
			for (JsonElement p : macro.getAsJsonArray("macro_players"))
				if (!events.progress(user).boughtPlayers.contains(p.getAsJsonObject().get("id").getAsInt())) players.add(p.deepCopy());
			node.add("macro_players", players);
			JsonObject currencies = new JsonObject();
			currencies.add("currency_1", events.currency(user, macro, "currency_1"));
			currencies.add("currency_2", events.currency(user, macro, "currency_2"));
			node.add("currencies", currencies);
			return reply(user, state, node);
		});

		route(server, "android/Events/buyMacroPlayer", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject macro = events.macro(request.param("macro_id"));
			JsonObject player = null;
			for (JsonElement p : macro.getAsJsonArray("macro_players"))
				if (p.getAsJsonObject().get("id").getAsString().equals(request.param("player_id"))) player = p.getAsJsonObject();
			Progress progress = events.progress(user);
			if (player == null || progress.boughtPlayers.contains(player.get("id").getAsInt()))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			JsonArray costs = player.getAsJsonArray("cost");
			for (JsonElement c : costs)
				if (!events.canPay(user, macro, c.getAsJsonObject()))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "error_no_currency");
			for (JsonElement c : costs) events.pay(user, macro, c.getAsJsonObject());
			progress.boughtPlayers.add(player.get("id").getAsInt());
			JsonObject bought = player.deepCopy();
			bought.remove("cost");
			if (!user.usuario.has("plantilla") || !user.usuario.get("plantilla").isJsonArray()) user.usuario.add("plantilla", new JsonArray());
			user.usuario.getAsJsonArray("plantilla").add(bought.deepCopy());
			JsonObject node = new JsonObject();
			node.add("player", bought);
			return reply(user, state, node);
		});
	}

	// ---- replies -------------------------------------------------------------------------

	private static JsonObject reply(User user, GameState state, JsonObject node) {
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("Events", node);
		return reply;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static int intField(User user, String field) {
		JsonElement value = user.usuario.get(field);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	// ---- state ---------------------------------------------------------------------------

	private Progress progress(User user) {
		return progress.computeIfAbsent(user.id(), id -> {
			Progress p = new Progress();
			for (JsonObject seedEvent : seedEvents.values()) {
				JsonObject event = seedEvent.deepCopy();
				for (String key : SERVER_ONLY) event.remove(key);
				event.addProperty("enabled", 0);
				event.add("lineup_players", new JsonArray());
				event.add("usage_players", new JsonArray());
				event.addProperty("trophies", 0);
				event.addProperty("progress", 0);
				event.addProperty("last_usage", 0);
				p.events.put(event.get("id").getAsInt(), event);
			}
			return p;
		});
	}

	/** The "events" array of the Users node at login: every event of every macro. */
	private JsonArray allEvents(User user) {
		JsonArray list = new JsonArray();
		for (JsonObject event : progress(user).events.values()) list.add(event.deepCopy());
		return list;
	}

	private JsonArray eventsOf(User user, JsonObject macro) {
		JsonArray list = new JsonArray();
		for (JsonObject event : progress(user).events.values())
			if (event.get("macro_id").getAsInt() == macro.get("id").getAsInt()) list.add(event.deepCopy());
		return list;
	}

	private JsonObject macro(String id) throws StubError {
		JsonObject macro = id.matches("\\d+") ? macros.get(Integer.parseInt(id)) : null;
		if (macro == null) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		return macro;
	}

	/** This user's event of that id; an error reply for an unknown one. */
	private JsonObject event(User user, String id) throws StubError {
		JsonObject event = id.matches("\\d+") ? progress(user).events.get(Integer.parseInt(id)) : null;
		if (event == null) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		return event;
	}

	/** 0 not started, 1 running, 2 finished, as the app counts it. */
	private int status(JsonObject event) {
		long t = now();
		if (t < event.get("date_start").getAsLong()) return 0;
		if (t > event.get("date_end").getAsLong()) return 2;
		return 1;
	}

	private boolean signedUpInMacro(User user, JsonObject macro) {
		for (JsonObject event : progress(user).events.values())
			if (event.get("macro_id").getAsInt() == macro.get("id").getAsInt() && event.get("enabled").getAsInt() == 1) return true;
		return false;
	}

	/** The macro's currency ("currency_1"/"currency_2") with this user's amount. */
	private JsonObject currency(User user, JsonObject macro, String key) {
		JsonObject currency = macro.getAsJsonObject(key).deepCopy();
		currency.addProperty("amount", progress(user).currencies.getOrDefault(currency.get("id").getAsInt(), 0));
		return currency;
	}

	/** The daily-event tickets (trophy currency): the pack on sale and the user's tickets. */
	private JsonObject tickets(User user) {
		JsonObject tickets = seed.getAsJsonObject("ticket_pack").deepCopy();
		tickets.addProperty("amount", intField(user, "daily_tickets"));
		return tickets;
	}

	/** The daily events, with the time left of each and whether this user played it. */
	private JsonArray dailyEvents(User user) {
		JsonArray list = new JsonArray();
		long elapsed = now() - startedAt;
		for (JsonElement d : seed.getAsJsonArray("daily_events")) {
			JsonObject daily = d.getAsJsonObject().deepCopy();
			daily.addProperty("countdown", Math.max(0, daily.get("countdown").getAsLong() - elapsed));
			daily.addProperty("played", progress(user).playedDailyEvents.contains(daily.get("id").getAsInt()) ? 1 : 0);
			daily.remove("reward_coins");
			list.add(daily);
		}
		return list;
	}

	/** True when the user's squad and the event's players fill every position the event asks for. */
	private boolean meetsRestrictions(User user, JsonObject event) {
		Map<Integer, Integer> needed = new HashMap<>();
		for (JsonElement r : event.getAsJsonArray("restrictions")) {
			String[] parts = r.getAsString().split(":");
			needed.put(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
		}
		JsonArray players = new JsonArray();
		if (user.usuario.has("plantilla") && user.usuario.get("plantilla").isJsonArray()) players.addAll(user.usuario.getAsJsonArray("plantilla"));
		players.addAll(event.getAsJsonArray("event_players"));
		for (JsonElement p : players) {
			int position = p.getAsJsonObject().get("posicion").getAsInt();
			if (needed.getOrDefault(position, 0) > 0) needed.put(position, needed.get(position) - 1);
		}
		for (int left : needed.values()) if (left > 0) return false;
		return true;
	}

	/** Adds the event's loan pack to its players; paid in coins unless a video paid for it. */
	private void obtainPack(User user, JsonObject event, JsonObject seedEvent, boolean paid) throws StubError {
		JsonObject pack = event.getAsJsonObject("packs_cesiones");
		if (pack.get("block").getAsInt() == 1 || !seedEvent.has("pack_players"))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "pack_locked");
		if (paid) {
			int coins = intField(user, "escudos");
			if (coins < pack.get("cost").getAsInt())
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "escudos_insuficientes");
			state.setUserField(user, "escudos", coins - pack.get("cost").getAsInt());
		}
		for (JsonElement p : seedEvent.getAsJsonArray("pack_players")) event.getAsJsonArray("event_players").add(p.deepCopy());
		pack.addProperty("block", 1);
	}

	/** True when the user has the cost: {"tipo": 1 coins, 2 cash, 901/902 the macro's currencies, "coste"}. */
	private boolean canPay(User user, JsonObject macro, JsonObject cost) {
		int amount = cost.get("coste").getAsInt();
		switch (cost.get("tipo").getAsInt()) {
			case 1: return intField(user, "escudos") >= amount;
			case 2: return intField(user, "presupuesto") >= amount;
			case 901: return currency(user, macro, "currency_1").get("amount").getAsInt() >= amount;
			case 902: return currency(user, macro, "currency_2").get("amount").getAsInt() >= amount;
			default: return false;
		}
	}

	private void pay(User user, JsonObject macro, JsonObject cost) {
		int amount = cost.get("coste").getAsInt();
		switch (cost.get("tipo").getAsInt()) {
			case 1: state.setUserField(user, "escudos", intField(user, "escudos") - amount); break;
			case 2: state.setUserField(user, "presupuesto", intField(user, "presupuesto") - amount); break;
			case 901: addCurrency(user, macro.getAsJsonObject("currency_1").get("id").getAsInt(), -amount); break;
			case 902: addCurrency(user, macro.getAsJsonObject("currency_2").get("id").getAsInt(), -amount); break;
			default: break;
		}
	}

	/** Adds (or with a negative amount takes) some of an event currency. */
	public void addCurrency(User user, int currencyId, int amount) {
		synchronized (state) {
			progress(user).currencies.merge(currencyId, amount, Integer::sum);
		}
	}

	/** Sets the cups a user has won in an event (as games would). */
	public void setTrophies(User user, int eventId, int cups) {
		synchronized (state) {
			progress(user).events.get(eventId).addProperty("trophies", cups);
		}
	}

	/** Signs a user up for an event without paying (as if done earlier). */
	public void signUp(User user, int eventId) {
		synchronized (state) {
			progress(user).events.get(eventId).addProperty("enabled", 1);
		}
	}

	/** This user's event as the server holds it. */
	public JsonObject event(User user, int eventId) {
		synchronized (state) {
			return progress(user).events.get(eventId).deepCopy();
		}
	}

	/** This user's amount of an event currency. */
	public int currencyAmount(User user, int currencyId) {
		synchronized (state) {
			return progress(user).currencies.getOrDefault(currencyId, 0);
		}
	}
}
