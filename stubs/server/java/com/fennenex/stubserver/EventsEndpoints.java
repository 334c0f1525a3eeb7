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
 *   android/Events/getGameMode          (id) a sprint round ("road to the ring", one per game mode of type 1) as this user sees it
 *   android/Events/signUpGameMode       (id) signs up for a live round; the round, now with its rivals
 *   android/Events/playMatch            (id_rival, id_server, id) a match against a rival of the round: points, the event's cups
 *   android/Events/recoverPlayer        (event_id, player_id) a tired lined-up player gets his uses back, for coins
 *   android/Events/recoverLineup        (event_id) the whole event lineup gets its uses back, for coins
 *   android/Advertisements/collectEventPlayersRecovery     (event_id) a watched video: the lineup's uses back, free
 *   android/Advertisements/collectEventPlayerChangeReward  (event_id, player_id) a watched video: the event player joins
 *                                       the lineup in the place of its player of his position
 *   android/Advertisements/collectDailyEventReward         a watched video: the daily event played last may be played
 *                                       again (amount 1) or pays its coins again (2)
 *   android/Events/calculateMacroGifts  (macro_id) the gifts an ended macro's leftover currencies exchange for
 *   android/Events/collectMacroGifts    (macro_id) pays those gifts and spends the leftover currencies
 *   android/Sprints/getPrize            (id_sprint) the prize of the user's category of a finished round
 *   android/Events/getTournamentPack    (id) an event tournaments game (type 2): its pack of tournaments, as torneos.php
 *   android/Events/getTournament        (id_torneo) one event tournament (entering joins it) and the event
 *   android/Events/leaveTournament      (id_torneo) leaves a started event tournament
 *   android/Events/resetTournamentCooldown  (id_torneo) ends an event tournament's wait, for coins
 *   android/Events/playTournamentMatch  (id_torneo) plays the next day of an event tournament: lined-up players use a use,
 *                                       a win of the user's match gives the event's cups_per_win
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
	/** Sprint round id (= its game mode id) -> round of the seed (with its dates). */
	private final Map<Integer, JsonObject> sprints = new LinkedHashMap<>();
	/** The event tournaments (shaped as tournaments.json) and each user's progress in them. */
	final JsonObject tournaments;
	private final Map<Integer, TournamentsEndpoints.Progress> tournamentProgress = new HashMap<>();

	/** What one user has done in the events. */
	private static final class Progress {
		/** Event id -> the event as this user sees it. */
		final Map<Integer, JsonObject> events = new LinkedHashMap<>();
		/** Currency id -> amount. */
		final Map<Integer, Integer> currencies = new HashMap<>();
		final Set<Integer> boughtPlayers = new LinkedHashSet<>();
		final Set<Integer> playedDailyEvents = new LinkedHashSet<>();
		/** Ended events whose end prizes were handed over. */
		final Set<Integer> rewardedEvents = new LinkedHashSet<>();
		int cupPlayersWon;
		/** Sprint round id -> the user's run in it (only once signed up). */
		final Map<Integer, SprintRun> sprints = new HashMap<>();
	}

	/** A user's run in a sprint round. */
	private static final class SprintRun {
		int points;
		int played;
		boolean prizeCollected;
		/** Rival id -> 1 won, 3 lost (as the app counts it). */
		final Map<Integer, Integer> results = new HashMap<>();
	}

	private EventsEndpoints(GameState state) {
		this.state = state;
		this.seed = state.data("events.json");
		this.startedAt = now();
		this.tournaments = seed.getAsJsonObject("tournaments");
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
		for (JsonElement r : seed.getAsJsonArray("sprints")) {
			JsonObject round = r.getAsJsonObject();
			round.addProperty("date_start", startedAt + round.get("starts_in").getAsLong());
			round.addProperty("date_end", startedAt + round.get("starts_in").getAsLong() + round.get("lasts").getAsLong());
			sprints.put(round.get("id").getAsInt(), round);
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
			node.add("event_gifts", events.eventGifts(user, macro));
			node.add("sprints_gifts", events.sprintsGifts(user, macro));
			node.addProperty("macro_name", macro.get("name").getAsString());
			node.addProperty("macro_end", events.macroEnd(user));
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
			JsonObject player = rosterPlayer(cupPlayers.get(progress.cupPlayersWon++ % cupPlayers.size()).getAsJsonObject());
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
			// An ended macro: 1 while the user holds leftover currencies to exchange, 3 once exchanged.
			if (macro.has("ended")) node.addProperty("status", events.leftovers(user, macro) ? 1 : 3);
			else node.addProperty("status", events.signedUpInMacro(user, macro) ? 1 : 0);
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
			JsonObject bought = rosterPlayer(player);
			if (!user.usuario.has("plantilla") || !user.usuario.get("plantilla").isJsonArray()) user.usuario.add("plantilla", new JsonArray());
			user.usuario.getAsJsonArray("plantilla").add(bought.deepCopy());
			JsonObject node = new JsonObject();
			node.add("player", bought);
			return reply(user, state, node);
		});

		route(server, "android/Events/getGameMode", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Events", events.round(user, events.sprint(request.param("id"))));
			return reply;
		});

		route(server, "android/Events/signUpGameMode", request -> {
			// Signs up for a live round (again a no-op once signed up); only the franchises it allows may.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject round = events.sprint(request.param("id"));
			int status = events.roundStatus(user, round);
			if (status != 2 && status != 3) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "road_ring", "ronda_cerrada");
			if (!events.allowed(user, round)) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "road_ring", "not_allowed_to_play");
			events.progress(user).sprints.computeIfAbsent(round.get("id").getAsInt(), id -> new SprintRun());
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Events", events.round(user, round));
			return reply;
		});

		route(server, "android/Events/playMatch", request -> {
			// A match of a live round the user signed up for, against a rival not played yet: the
			// score follows the event lineup's power against the rival's; a win gives the round's
			// points for a win and the event's cups for a win, a loss the points for a loss. Every
			// lined-up player uses one of his event usages.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject round = events.sprint(request.param("id"));
			SprintRun run = events.progress(user).sprints.get(round.get("id").getAsInt());
			if (run == null || events.roundStatus(user, round) != 3)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "road_ring", "ronda_cerrada");
			JsonObject rival = null;
			for (JsonElement r : round.getAsJsonArray("rivales"))
				if (r.getAsJsonObject().get("id").getAsString().equals(request.param("id_rival"))) rival = r.getAsJsonObject();
			if (rival == null || run.results.containsKey(rival.get("id").getAsInt()))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			JsonObject event = events.progress(user).events.get(round.get("event_id").getAsInt());
			if (events.tiredPlayers(event) > 0) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "tired_players");

			run.played++;
			double mine = events.lineupPower(user, event), theirs = rival.get("power_roster").getAsDouble();
			int myScore = (int) Math.round(35 * mine / Math.max(mine + theirs, 1)) + (run.played % 2 == 0 ? 3 : 0);
			int theirScore = (int) Math.round(35 * theirs / Math.max(mine + theirs, 1)) + (run.played % 2 == 1 ? 3 : 0);
			boolean won = myScore > theirScore;
			run.results.put(rival.get("id").getAsInt(), won ? 1 : 3);
			run.points += round.get(won ? "points_win" : "points_loss").getAsInt();
			if (won) {
				int cupsPerWin = events.seedEvents.get(event.get("id").getAsInt()).get("cups_per_win").getAsInt();
				event.addProperty("trophies", event.get("trophies").getAsInt() + cupsPerWin);
			}
			Map<Integer, Integer> uses = new HashMap<>();
			for (JsonElement id : event.getAsJsonArray("lineup_players")) uses.put(id.getAsInt(), events.usesLeft(event, id.getAsInt()) - 1);
			events.setUses(event, uses);

			JsonObject node = new JsonObject();
			node.add("event", event.deepCopy());
			JsonObject match = new JsonObject();
			JsonObject partido = new JsonObject();
			JsonObject datos = events.matchData(user, rival, myScore, theirScore, run, round);
			datos.getAsJsonObject("local").addProperty("power_roster", Math.round(mine * 100) / 100.0);
			partido.add("datos", datos);
			match.add("partido", partido);
			node.add("match", match);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Events", node);
			return reply;
		});

		route(server, "android/Events/getTournamentPack", request -> {
			// An event tournaments game opens its pack (of the game's id) as the regular tournaments do.
			User user = StartEndpoints.requireUser(request, state);
			events.tournamentEvent(user, request.param("id"));
			JsonObject datos = TournamentsEndpoints.dameDatos(new GameServerStub.Request(request.path,
					java.util.Collections.singletonMap("id_pack", request.param("id"))), user, events.tournamentProgress(user), state, events.tournaments).getAsJsonObject("datos");
			JsonObject node = new JsonObject();
			node.add("datos", datos);
			return reply(user, state, node);
		});

		route(server, "android/Events/getTournament", request -> {
			User user = StartEndpoints.requireUser(request, state);
			int id = TournamentsEndpoints.tournamentId(request, state, events.tournaments);
			JsonObject event = events.tournamentEvent(user, events.tournamentGame(id));
			JsonObject node = new JsonObject();
			node.add("datos", TournamentsEndpoints.dameDatos(request, user, events.tournamentProgress(user), state, events.tournaments).getAsJsonObject("datos"));
			node.add("event", event.deepCopy());
			return reply(user, state, node);
		});

		route(server, "android/Events/playTournamentMatch", request -> {
			// The next day of an event tournament; no energy, but every lined-up event player uses
			// one of his uses, and a win of the user's match gives the event's cups for a win. The
			// user's side carries the event lineup's power, as an event match shows it.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject data = events.tournaments;
			int id = TournamentsEndpoints.tournamentId(request, state, data);
			JsonObject event = events.tournamentEvent(user, events.tournamentGame(id));
			TournamentsEndpoints.Progress p = events.tournamentProgress(user);
			if (TournamentsEndpoints.isLocked(p, data, id)) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "torneos", "torneo_bloqueado");
			TournamentsEndpoints.Run run = TournamentsEndpoints.run(user, p, data, id);
			long now = System.currentTimeMillis();
			if (run.cooldownUntil > now) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "torneos", "en_espera");
			if (events.tiredPlayers(event) > 0) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "events", "tired_players");

			JsonObject datos = TournamentsEndpoints.playNextDay(user, p, data, id, run, now, state.data("team.json"));
			JsonObject mine = datos.getAsJsonObject("mi_partido");
			JsonObject own = mine.getAsJsonObject("local"), other = mine.getAsJsonObject("visitante");
			if (own.get("id").getAsInt() != user.id()) {
				own = other;
				other = mine.getAsJsonObject("local");
			}
			own.addProperty("power_roster", Math.round(events.lineupPower(user, event) * 100) / 100.0);
			if (own.get("puntos").getAsInt() > other.get("puntos").getAsInt()) {
				int cupsPerWin = events.seedEvents.get(event.get("id").getAsInt()).get("cups_per_win").getAsInt();
				event.addProperty("trophies", event.get("trophies").getAsInt() + cupsPerWin);
			}
			Map<Integer, Integer> uses = new HashMap<>();
			for (JsonElement player : event.getAsJsonArray("lineup_players")) uses.put(player.getAsInt(), events.usesLeft(event, player.getAsInt()) - 1);
			events.setUses(event, uses);

			JsonObject node = new JsonObject();
			node.add("datos", datos);
			node.add("event", event.deepCopy());
			return reply(user, state, node);
		});

		route(server, "android/Events/leaveTournament", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject node = new JsonObject();
			node.add("datos", TournamentsEndpoints.leave(request, user, events.tournamentProgress(user), state, events.tournaments).getAsJsonObject("datos"));
			return reply(user, state, node);
		});

		route(server, "android/Events/resetTournamentCooldown", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject node = new JsonObject();
			node.add("datos", TournamentsEndpoints.resetCooldown(request, user, events.tournamentProgress(user), state, events.tournaments).getAsJsonObject("datos"));
			return reply(user, state, node);
		});

		route(server, "android/Events/recoverPlayer", request -> {
			// A lined-up event player gets all his uses back, for coins by the uses he lacks.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = events.event(user, request.param("event_id"));
			int playerId = request.param("player_id").matches("\\d+") ? Integer.parseInt(request.param("player_id")) : -1;
			if (!event.getAsJsonArray("lineup_players").contains(new com.google.gson.JsonPrimitive(playerId)))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			events.recover(user, event, java.util.Collections.singletonList(playerId), true);
			JsonObject node = new JsonObject();
			node.add("event", event.deepCopy());
			return reply(user, state, node);
		});

		// Rewarded videos of the events (Advertisements.datos): the event lineup's uses back, for free.
		AdsEndpoints.routeReward(server, "collectEventPlayersRecovery", (user, amount, request) -> {
			synchronized (state) {
				JsonObject event = events.event(user, request.param("event_id"));
				java.util.List<Integer> ids = new java.util.ArrayList<>();
				for (JsonElement id : event.getAsJsonArray("lineup_players")) ids.add(id.getAsInt());
				events.recover(user, event, ids, false);
				return event.deepCopy();
			}
		});

		// An event player (player_id) joins the event lineup, in the place of the lined-up player of his position.
		AdsEndpoints.routeReward(server, "collectEventPlayerChangeReward", (user, amount, request) -> {
			synchronized (state) {
				JsonObject event = events.event(user, request.param("event_id"));
				JsonObject player = null;
				for (JsonElement p : event.getAsJsonArray("event_players"))
					if (p.getAsJsonObject().get("id").getAsString().equals(request.param("player_id"))) player = p.getAsJsonObject();
				if (player == null) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				JsonArray candidates = new JsonArray();
				if (user.usuario.has("plantilla") && user.usuario.get("plantilla").isJsonArray()) candidates.addAll(user.usuario.getAsJsonArray("plantilla"));
				candidates.addAll(event.getAsJsonArray("event_players"));
				JsonArray lineup = new JsonArray();
				for (JsonElement id : event.getAsJsonArray("lineup_players"))
					for (JsonElement p : candidates)
						if (p.getAsJsonObject().get("id").getAsInt() == id.getAsInt()
								&& p.getAsJsonObject().get("posicion").getAsInt() != player.get("posicion").getAsInt() && !lineup.contains(id)) lineup.add(id);
				lineup.add(player.get("id").getAsInt());
				event.add("lineup_players", lineup);
				return event.deepCopy();
			}
		});

		// The daily event played last: played again (amount 1, RewardType.REPEAT) or its coins paid again (2, DOUBLE).
		AdsEndpoints.routeReward(server, "collectDailyEventReward", (user, amount, request) -> {
			synchronized (state) {
				Integer last = null;
				for (int id : events.progress(user).playedDailyEvents) last = id;
				if (last == null || (amount != 1 && amount != 2))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				if (amount == 1) events.progress(user).playedDailyEvents.remove(last);
				for (JsonElement d : events.seed.getAsJsonArray("daily_events"))
					if (amount == 2 && d.getAsJsonObject().get("id").getAsInt() == last)
						state.setUserField(user, "escudos", intField(user, "escudos") + d.getAsJsonObject().get("reward_coins").getAsInt());
				return new JsonObject();
			}
		});

		route(server, "android/Events/recoverLineup", request -> {
			// Every lined-up event player gets all his uses back, for coins by the uses they lack.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject event = events.event(user, request.param("event_id"));
			java.util.List<Integer> ids = new java.util.ArrayList<>();
			for (JsonElement id : event.getAsJsonArray("lineup_players")) ids.add(id.getAsInt());
			events.recover(user, event, ids, true);
			JsonObject node = new JsonObject();
			node.add("event", event.deepCopy());
			return reply(user, state, node);
		});

		route(server, "android/Events/calculateMacroGifts", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject node = new JsonObject();
			node.add("bonus", events.macroGifts(user, events.macro(request.param("macro_id"))));
			return reply(user, state, node);
		});

		route(server, "android/Events/collectMacroGifts", request -> {
			// Pays the gifts of an ended macro's leftover currencies, which are spent.
			User user = StartEndpoints.requireUser(request, state);
			JsonObject macro = events.macro(request.param("macro_id"));
			if (!macro.has("ended") || !events.leftovers(user, macro))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			for (JsonElement gift : events.macroGifts(user, macro)) events.give(user, macro, gift.getAsJsonObject());
			for (String key : new String[]{"currency_1", "currency_2"})
				events.progress(user).currencies.remove(macro.getAsJsonObject(key).get("id").getAsInt());
			JsonObject node = new JsonObject();
			node.add("bonus", new JsonArray());
			return reply(user, state, node);
		});

		route(server, "android/Sprints/getPrize", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject round = events.sprint(request.param("id_sprint"));
			if (events.roundStatus(user, round) != 4) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			events.collectPrize(user, round);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Events", events.round(user, round));
			return reply;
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

	/** The user's progress in the event tournaments. */
	TournamentsEndpoints.Progress tournamentProgress(User user) {
		return tournamentProgress.computeIfAbsent(user.id(), id -> new TournamentsEndpoints.Progress());
	}

	/** The event game (= pack id) that holds an event tournament. */
	private String tournamentGame(int tournamentId) {
		for (JsonElement m : tournaments.getAsJsonArray("mundos"))
			for (JsonElement pack : m.getAsJsonObject().getAsJsonArray("packs"))
				for (JsonElement t : pack.getAsJsonObject().getAsJsonArray("torneos"))
					if (t.getAsInt() == tournamentId) return pack.getAsJsonObject().get("id").getAsString();
		return "";
	}

	/** The user's running, signed-up event that has this tournaments game (type 2); an error reply otherwise. */
	private JsonObject tournamentEvent(User user, String gameId) throws StubError {
		for (JsonObject event : progress(user).events.values())
			for (JsonElement g : event.getAsJsonArray("game_modes")) {
				JsonObject game = g.getAsJsonObject();
				if (game.get("type").getAsInt() != 2 || !game.get("id").getAsString().equals(gameId)) continue;
				if (event.get("enabled").getAsInt() != 1 || status(event) != 1)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				return event;
			}
		throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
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

	/** An event player as the roster holds its players: free (convocado), on no field slot, with his value. */
	private static JsonObject rosterPlayer(JsonObject player) {
		JsonObject p = player.deepCopy();
		p.remove("cost");
		p.addProperty("convocado", TeamEndpoints.LIBRE);
		p.addProperty("id_pos_campo", 0);
		return p;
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

	// ---- sprints ("road to the ring") ----------------------------------------------------

	private JsonObject sprint(String id) throws StubError {
		JsonObject round = id.matches("\\d+") ? sprints.get(Integer.parseInt(id)) : null;
		if (round == null) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		return round;
	}

	/**
	 * The round's state for this user, as the app counts it: 1 coming soon, 2 open, 3 open and
	 * signed up, 4 finished with the prize to collect, 5 closed (not played or prize collected).
	 */
	private int roundStatus(User user, JsonObject round) {
		long t = now();
		SprintRun run = progress(user).sprints.get(round.get("id").getAsInt());
		if (t < round.get("date_start").getAsLong()) return 1;
		if (t < round.get("date_end").getAsLong()) return run == null ? 2 : 3;
		return run == null || run.prizeCollected ? 5 : 4;
	}

	private boolean allowed(User user, JsonObject round) {
		JsonArray franchises = round.getAsJsonArray("franchises_allowed");
		if (franchises.size() == 0) return true;
		for (JsonElement f : franchises)
			if (f.getAsInt() == 0 || f.getAsString().equals(String.valueOf(intField(user, "id_franquicia")))) return true;
		return false;
	}

	/** The user's position in the round: 1 + the rivals with more points. */
	private int position(JsonObject round, SprintRun run) {
		int position = 1;
		for (JsonElement r : round.getAsJsonArray("rivales"))
			if (r.getAsJsonObject().get("puntos").getAsInt() > run.points) position++;
		return position;
	}

	/** The prize category ("A+", "A", ...) whose positions ("1-2", "5") hold that position; null if none. */
	private static JsonObject category(JsonObject round, int position) {
		for (JsonElement c : round.getAsJsonArray("premios_categorias")) {
			String[] range = c.getAsJsonObject().get("posiciones").getAsString().split("-");
			int from = Integer.parseInt(range[0].trim()), to = Integer.parseInt(range[range.length - 1].trim());
			if (position >= from && position <= to) return c.getAsJsonObject();
		}
		return null;
	}

	/** The round as this user sees it (Ronda), with its rivals and their results. */
	private JsonObject round(User user, JsonObject seedRound) {
		JsonObject round = seedRound.deepCopy();
		for (String key : new String[]{"starts_in", "lasts", "date_start", "date_end", "event_id", "points_win", "points_loss"}) round.remove(key);
		int status = roundStatus(user, seedRound);
		long t = now();
		round.addProperty("status", status);
		round.addProperty("countdown", status == 1 ? seedRound.get("date_start").getAsLong() - t
				: status <= 3 ? seedRound.get("date_end").getAsLong() - t : 0);
		SprintRun run = progress(user).sprints.get(seedRound.get("id").getAsInt());
		JsonArray rivals = new JsonArray();
		for (JsonElement r : seedRound.getAsJsonArray("rivales")) {
			JsonObject rival = r.getAsJsonObject().deepCopy();
			int points = rival.get("puntos").getAsInt();
			int position = 1;
			for (JsonElement o : seedRound.getAsJsonArray("rivales"))
				if (o.getAsJsonObject().get("puntos").getAsInt() > points) position++;
			if (run != null && run.points > points) position++;
			rival.addProperty("posicion", position);
			rival.addProperty("estado", run == null ? 0 : run.results.getOrDefault(rival.get("id").getAsInt(), 0));
			rivals.add(rival);
		}
		round.add("rivales", rivals);
		if (run == null) {
			round.addProperty("posicion_ranking", "-");
		} else {
			int position = position(seedRound, run);
			JsonObject category = category(seedRound, position);
			round.addProperty("posicion_ranking", String.valueOf(position));
			round.addProperty("puntos", String.valueOf(run.points));
			if (category != null) round.addProperty("categoria", category.get("categoria").getAsString());
		}
		return round;
	}

	/** Pays the prizes of the user's category of a finished round (once): coins, cash, the macro's currencies. */
	private void collectPrize(User user, JsonObject round) {
		SprintRun run = progress(user).sprints.get(round.get("id").getAsInt());
		run.prizeCollected = true;
		JsonObject category = category(round, position(round, run));
		if (category == null) return;
		JsonObject macro = macros.get(seedEvents.get(round.get("event_id").getAsInt()).get("macro_id").getAsInt());
		for (JsonElement p : category.getAsJsonArray("premios")) give(user, macro, p.getAsJsonObject());
	}

	/**
	 * The sprints gifts of the dashboard: finished rounds of the macro's finished events (whose
	 * round screen can no longer be reached) with a prize not collected yet; handing them over
	 * pays them.
	 */
	private JsonArray sprintsGifts(User user, JsonObject macro) {
		JsonArray gifts = new JsonArray();
		for (JsonObject round : sprints.values()) {
			JsonObject event = progress(user).events.get(round.get("event_id").getAsInt());
			if (event.get("macro_id").getAsInt() != macro.get("id").getAsInt() || status(event) != 2) continue;
			if (roundStatus(user, round) != 4) continue;
			JsonObject gift = round(user, round);
			collectPrize(user, round);
			gifts.add(gift);
		}
		return gifts;
	}

	/**
	 * The event gifts of the dashboard: for each ended event of the macro the user signed up for,
	 * its end prizes (one page each); handing them over pays them.
	 */
	private JsonArray eventGifts(User user, JsonObject macro) {
		JsonArray pages = new JsonArray();
		Progress p = progress(user);
		for (JsonObject event : p.events.values()) {
			JsonObject seedEvent = seedEvents.get(event.get("id").getAsInt());
			if (event.get("macro_id").getAsInt() != macro.get("id").getAsInt() || status(event) != 2
					|| event.get("enabled").getAsInt() != 1 || !seedEvent.has("end_prizes") || !p.rewardedEvents.add(event.get("id").getAsInt())) continue;
			for (JsonElement prize : seedEvent.getAsJsonArray("end_prizes")) give(user, macro, prize.getAsJsonObject());
			pages.add(seedEvent.getAsJsonArray("end_prizes").deepCopy());
		}
		return pages;
	}

	/** The first ended macro (seed "ended") whose currencies the user still holds; 0 if none. */
	private int macroEnd(User user) {
		for (JsonObject macro : macros.values())
			if (macro.has("ended") && leftovers(user, macro)) return macro.get("id").getAsInt();
		return 0;
	}

	private boolean leftovers(User user, JsonObject macro) {
		return currency(user, macro, "currency_1").get("amount").getAsInt() > 0 || currency(user, macro, "currency_2").get("amount").getAsInt() > 0;
	}

	/** What an ended macro's leftover currencies exchange for: each currency's "exchange" gift ({tipo, per_unit}) times the amount. */
	private JsonArray macroGifts(User user, JsonObject macro) {
		JsonArray gifts = new JsonArray();
		for (String key : new String[]{"currency_1", "currency_2"}) {
			JsonObject currency = macro.getAsJsonObject(key);
			int amount = currency(user, macro, key).get("amount").getAsInt();
			if (amount <= 0 || !currency.has("exchange")) continue;
			JsonObject gift = new JsonObject();
			gift.addProperty("tipo", currency.getAsJsonObject("exchange").get("tipo").getAsInt());
			gift.addProperty("cantidad", amount * currency.getAsJsonObject("exchange").get("per_unit").getAsInt());
			gifts.add(gift);
		}
		return gifts;
	}

	/** Pays a gift ({"tipo": 1 coins, 2 cash, 901/902 the macro's currencies, "cantidad"}). */
	private void give(User user, JsonObject macro, JsonObject prize) {
		int amount = prize.get("cantidad").getAsInt();
		switch (prize.get("tipo").getAsInt()) {
			case 1: state.setUserField(user, "escudos", intField(user, "escudos") + amount); break;
			case 2: state.setUserField(user, "presupuesto", intField(user, "presupuesto") + amount); break;
			case 901: addCurrency(user, macro.getAsJsonObject("currency_1").get("id").getAsInt(), amount); break;
			case 902: addCurrency(user, macro.getAsJsonObject("currency_2").get("id").getAsInt(), amount); break;
			default: break;
		}
	}

	/** The event lineup's power: the mean level of the lined-up players (of the squad or the event's). */
	private double lineupPower(User user, JsonObject event) {
		JsonArray candidates = new JsonArray();
		if (user.usuario.has("plantilla") && user.usuario.get("plantilla").isJsonArray()) candidates.addAll(user.usuario.getAsJsonArray("plantilla"));
		candidates.addAll(event.getAsJsonArray("event_players"));
		double sum = 0;
		int count = 0;
		for (JsonElement id : event.getAsJsonArray("lineup_players"))
			for (JsonElement p : candidates)
				if (p.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
					sum += p.getAsJsonObject().get("nivel").getAsDouble();
					count++;
					break;
				}
		return count == 0 ? 0 : sum / count;
	}

	/** The match as MatchDetails reads it: local (the user), visitante (the rival), resumen, recompensa. */
	private JsonObject matchData(User user, JsonObject rival, int myScore, int theirScore, SprintRun run, JsonObject round) {
		JsonObject local = new JsonObject();
		for (String key : new String[]{"id", "nombre", "nivel", "id_franquicia", "server", "personalizacion",
				"power_attack", "power_defense", "power_roster"})
			if (user.usuario.has(key)) local.add(key, user.usuario.get(key).deepCopy());
		local.addProperty("reputacion", "0");
		JsonObject visitante = rival.deepCopy();
		visitante.addProperty("reputacion", "0");
		JsonObject resumen = new JsonObject();
		resumen.addProperty("id_equipo1", user.id());
		resumen.addProperty("id_equipo2", rival.get("id").getAsInt());
		JsonObject p1 = new JsonObject();
		p1.addProperty("points", myScore);
		JsonObject p2 = new JsonObject();
		p2.addProperty("points", theirScore);
		resumen.add("puntos1", p1);
		resumen.add("puntos2", p2);
		for (int q = 1; q <= 4; q++) {
			resumen.addProperty("puntos1_" + q, q == 4 ? myScore : 0);
			resumen.addProperty("puntos2_" + q, q == 4 ? theirScore : 0);
		}
		JsonObject datos = new JsonObject();
		datos.add("local", local);
		datos.add("visitante", visitante);
		datos.add("resumen", resumen);
		datos.add("recompensa", new JsonObject());
		datos.add("hito", new JsonArray());
		datos.addProperty("id_partido", run.played);
		datos.addProperty("id_sprint", round.get("id").getAsInt());
		return datos;
	}

	/**
	 * The uses an event player has left (player_usage of usage_players; none recorded = all of
	 * them), with those won back since the event's last_usage (config_events_player_recovery_amount
	 * every config_events_player_recovery_time seconds), at most max_players_usage.
	 */
	private int usesLeft(JsonObject event, int playerId) {
		int max = seed.get("max_players_usage").getAsInt();
		int time = Math.max(1, configInt("config_events_player_recovery_time"));
		long recovered = (now() - event.get("last_usage").getAsLong()) / time * configInt("config_events_player_recovery_amount");
		for (JsonElement u : event.getAsJsonArray("usage_players"))
			if (u.getAsJsonObject().get("player_id").getAsInt() == playerId)
				return (int) Math.min(max, u.getAsJsonObject().get("player_usage").getAsInt() + recovered);
		return max;
	}

	private int configInt(String key) {
		String value = state.configString(key);
		return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
	}

	/**
	 * Sets the uses left of some of the event's players (the others keep theirs) and restarts the
	 * recovery clock (last_usage), as each match does.
	 */
	private void setUses(JsonObject event, Map<Integer, Integer> uses) {
		Map<Integer, Integer> all = new LinkedHashMap<>();
		for (JsonElement u : event.getAsJsonArray("usage_players")) {
			int id = u.getAsJsonObject().get("player_id").getAsInt();
			all.put(id, usesLeft(event, id));
		}
		all.putAll(uses);
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, Integer> e : all.entrySet()) {
			JsonObject usage = new JsonObject();
			usage.addProperty("player_id", e.getKey());
			usage.addProperty("player_usage", e.getValue());
			list.add(usage);
		}
		event.add("usage_players", list);
		event.addProperty("last_usage", now());
	}

	/** How many lined-up players have no uses left. */
	private int tiredPlayers(JsonObject event) {
		int tired = 0;
		for (JsonElement id : event.getAsJsonArray("lineup_players"))
			if (usesLeft(event, id.getAsInt()) <= 0) tired++;
		return tired;
	}

	/** Coins to bring these players back to all their uses (config_events_player_recovery_cost a use, rounded up). */
	private int recoveryCost(JsonObject event, Iterable<Integer> playerIds) {
		int max = seed.get("max_players_usage").getAsInt();
		String cost = state.configString("config_events_player_recovery_cost");
		double total = 0;
		for (int id : playerIds) total += (max - usesLeft(event, id)) * (cost.isEmpty() ? 0 : Double.parseDouble(cost));
		return (int) Math.ceil(total);
	}

	/** Pays (coins) and gives these players all their uses back. */
	private void recover(User user, JsonObject event, java.util.List<Integer> playerIds, boolean paid) throws StubError {
		int cost = paid ? recoveryCost(event, playerIds) : 0;
		int coins = intField(user, "escudos");
		if (coins < cost) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "escudos_insuficientes");
		state.setUserField(user, "escudos", coins - cost);
		Map<Integer, Integer> uses = new HashMap<>();
		for (int id : playerIds) uses.put(id, seed.get("max_players_usage").getAsInt());
		setUses(event, uses);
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

	/** The day of an event tournament the user plays next (0 not joined). */
	public int tournamentDay(User user, int tournamentId) {
		synchronized (state) {
			TournamentsEndpoints.Run run = tournamentProgress(user).runs.get(tournamentId);
			return run == null ? 0 : run.jornadaActual;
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

	/** Sets a user's points in a sprint round, signing him up (as matches would). */
	public void setSprintPoints(User user, int roundId, int points) {
		synchronized (state) {
			progress(user).sprints.computeIfAbsent(roundId, id -> new SprintRun()).points = points;
		}
	}

	/** A user's points in a sprint round; -1 when not signed up. */
	public int sprintPoints(User user, int roundId) {
		synchronized (state) {
			SprintRun run = progress(user).sprints.get(roundId);
			return run == null ? -1 : run.points;
		}
	}

	/** Lines up players for an event, each with that many uses left (as earlier games would). */
	public void setLineup(User user, int eventId, int usesLeft, int... playerIds) {
		synchronized (state) {
			JsonObject event = progress(user).events.get(eventId);
			JsonArray lineup = new JsonArray();
			Map<Integer, Integer> uses = new HashMap<>();
			for (int id : playerIds) {
				lineup.add(id);
				uses.put(id, usesLeft);
			}
			event.add("lineup_players", lineup);
			setUses(event, uses);
		}
	}

	/** The uses an event player has left. */
	public int usesLeft(User user, int eventId, int playerId) {
		synchronized (state) {
			return usesLeft(progress(user).events.get(eventId), playerId);
		}
	}

	/** Marks a daily event played by a user (as finishing its web page does). */
	public void playDailyEvent(User user, int dailyId) {
		synchronized (state) {
			progress(user).playedDailyEvents.add(dailyId);
		}
	}
}
