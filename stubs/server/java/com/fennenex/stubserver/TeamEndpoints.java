/*
 * Part of the stand-in for the game server (which can't be had here): the team (roster, lineup,
 * team file, player sale) and the matches against rivals, over the users' state in GameState and
 * the seed data of stubs/server/data/team.json.
 *
 *   (new franchise)                 the user gets the starting roster of team.json ("plantilla")
 *   android/Roster/setLineUp        alineacion=[ids]: these players line up, the rest go to the bench
 *   android/ficha_equipo.php        op=dame_datos [id_usuario,id_franquicia,server]: own or a rival's team file
 *                                   op=vender id_jugador: sells a bench player for his clause
 *   android/Matches/getData         [conferencia|division]: the rivals, filtered
 *   android/Matches/playMatch       rival, servidor: plays a match, costs energy, pays a win
 *                                   (a win reaching a milestone pays it: datos.hito)
 *   android/Matches/getHistory      the user's played matches, newest first (marks them read)
 *   android/Players/getMatchesInfo  id_jugador: the player's last games (points from his match points)
 *   (Users node)                    "empleados": the user's hired employees
 *   android/Employees/getConfiguration  tipo: the hired employee of that type and the next level
 *   android/Employees/hire          tipo: hires the next level, paying its cost
 *   android/PlayerLevelUp/levelUpPlayer   id_jugador, slot: a free player trains in a free slot
 *   android/PlayerLevelUp/finishLevelUp   id_jugador: ends the training now for coins
 *   android/Advertisements/registerImprovePlayerRewardVideoWatched  id_jugador, nivel, hash of
 *                                   "<user>_<player>_<level>": a watched video shortens that player's next
 *                                   training to save_time_pct of its time (publicidad.video_rewards.sections.playerLevelUp)
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TeamEndpoints {

	/** Player states (Jugador.convocado): free, lined up, improving, working, on sale. */
	static final int LIBRE = 0, LINED_UP = 1, MEJORANDO = 3, TRABAJANDO = 5, VENDIENDO = 7;

	/** Lined-up players per position code (1 QB, 2 OL, 3 backs/receivers, 7 K; 4 DL, 5 LB, 6 DB, 8 P). */
	static final Map<Integer, Integer> MAX_PER_POSITION = new HashMap<>();
	static {
		MAX_PER_POSITION.put(1, 1);
		MAX_PER_POSITION.put(2, 5);
		MAX_PER_POSITION.put(3, 5);
		MAX_PER_POSITION.put(7, 1);
		MAX_PER_POSITION.put(4, 4);
		MAX_PER_POSITION.put(5, 3);
		MAX_PER_POSITION.put(6, 4);
		MAX_PER_POSITION.put(8, 1);
	}

	/** Field slots (id_pos_campo) of each position code, on its side of the ball. */
	static final Map<Integer, int[]> SLOTS = new HashMap<>();
	static {
		SLOTS.put(1, new int[]{7});
		SLOTS.put(2, new int[]{1, 2, 3, 4, 5});
		SLOTS.put(3, new int[]{6, 8, 9, 10, 11});
		SLOTS.put(7, new int[]{12});
		SLOTS.put(4, new int[]{1, 2, 3, 4});
		SLOTS.put(5, new int[]{6, 7, 8});
		SLOTS.put(6, new int[]{5, 9, 10, 11});
		SLOTS.put(8, new int[]{12});
	}

	private TeamEndpoints() {
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		JsonObject data = state.data("team.json");

		state.onFranchiseSelected(user -> {
			user.usuario.add("plantilla", data.getAsJsonArray("roster").deepCopy());
			updatePower(user);
		});

		JsonObject employees = data.getAsJsonObject("employees");
		state.onUsersNode((user, users) -> users.add("empleados", hiredEmployees(user, employees)));

		server.route("android/Employees/getConfiguration", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add("Employees", configuration(user, employees, request.param("tipo"), state));
				return reply;
			}
		});

		server.route("android/Employees/hire", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				hire(user, employees, request.param("tipo"), state);
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add("Users", state.users(user));
				reply.add("Employees", configuration(user, employees, request.param("tipo"), state));
				return reply;
			}
		});

		server.route("android/PlayerLevelUp/levelUpPlayer", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				startTraining(user, employees, intParam(request.param("id_jugador")), intParam(request.param("slot")), state);
				HomeEndpoints.state(server).count(user, HomeState.ENTRENAMIENTO);
				return StartEndpoints.ok(user, state);
			}
		});

		server.route("android/Advertisements/registerImprovePlayerRewardVideoWatched", request -> {
			User user = StartEndpoints.requireUser(request, state);
			int id = intParam(request.param("id_jugador"));
			int level = intParam(request.param("nivel"));
			synchronized (state) {
				JsonObject player = player(user.usuario.getAsJsonArray("plantilla"), id);
				if (player == null || player.get("nivel").getAsInt() != level || player.get("convocado").getAsInt() == MEJORANDO
						|| !(user.id() + "_" + id + "_" + level).equals(decode(state, request.param("hash"))))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				TeamState.videoBonus(user).put(id, level);
				return StartEndpoints.ok(user, state);
			}
		});

		server.route("android/PlayerLevelUp/finishLevelUp", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				finishTraining(user, intParam(request.param("id_jugador")), state);
				return StartEndpoints.ok(user, state);
			}
		});

		server.route("android/Players/getMatchesInfo", request -> {
			User user = StartEndpoints.requireUser(request, state);
			int id = intParam(request.param("id_jugador"));
			JsonObject player = player(user.usuario.getAsJsonArray("plantilla"), id);
			if (player == null) {
				// A rival's player: the seed player he is made from (rival ids add 1000 per rival id).
				player = player(data.getAsJsonArray("roster"), id % 1000 + 1000);
			}
			if (player == null) player = transfersPlayer(state.data("transfers.json"), id);
			for (JsonElement macro : state.data("events.json").getAsJsonArray("macros"))
				if (player == null) player = player(macro.getAsJsonObject().getAsJsonArray("macro_players"), id);
			if (player == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_incorrecto");
			JsonObject players = new JsonObject();
			players.add("matches_info", lastGames(player));
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Players", players);
			return reply;
		});

		server.route("android/Roster/setLineUp", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				setLineUp(user, request.param("alineacion"), state);
			}
			return StartEndpoints.ok(user, state);
		});

		server.route("android/ficha_equipo.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				if ("vender".equals(request.param("op"))) {
					sell(user, intParam(request.param("id_jugador")), state);
					JsonObject reply = StartEndpoints.ok(user, state);
					reply.add("datos", new JsonObject());
					return reply;
				}
				JsonObject datos = new JsonObject();
				if (request.param("id_usuario").isEmpty() || intParam(request.param("id_usuario")) == user.id())
					datos.add("usuario", ownFile(user, data));
				else
					datos.add("usuario", rivalFile(rival(data, intParam(request.param("id_usuario")), state)));
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add("datos", datos);
				return reply;
			}
		});

		server.route("android/Matches/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonArray rivales = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("rivals")) {
				JsonObject rival = e.getAsJsonObject();
				JsonObject franchise = state.pickableFranchise(rival.get("id_franquicia").getAsString());
				if (!request.param("conferencia").isEmpty()
						&& (franchise == null || franchise.get("conferencia").getAsInt() != intParam(request.param("conferencia"))))
					continue;
				if (!request.param("division").isEmpty()
						&& (franchise == null || franchise.get("division").getAsInt() != intParam(request.param("division"))))
					continue;
				rivales.add(rivalFile(rival(data, rival.get("id").getAsInt(), state)));
			}
			JsonObject matches = new JsonObject();
			matches.add("rivales", rivales);
			matches.addProperty("num_retos_no_leidos", TeamState.record(user).unread);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Matches", matches);
			return reply;
		});

		server.route("android/Matches/getHistory", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				TeamState.Record record = TeamState.record(user);
				record.unread = 0;
				JsonArray history = new JsonArray();
				for (int i = record.history.size() - 1; i >= 0; i--) history.add(record.history.get(i).deepCopy());
				JsonObject matches = new JsonObject();
				matches.add("history", history);
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add("Matches", matches);
				return reply;
			}
		});

		server.route("android/Matches/playMatch", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (state) {
				JsonObject rival = rival(data, intParam(request.param("rival")), state);
				JsonObject matches = new JsonObject();
				matches.add("datos", play(user, rival, data, state, HomeEndpoints.state(server)));
				LeagueEndpoints.playedMatch(state, user);
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add("Matches", matches);
				return reply;
			}
		});
	}

	// ---- lineup ----------------------------------------------------------------------------

	/**
	 * The listed players line up, each keeping his slot if he had one, else taking a free slot of
	 * his position; all others of the sides listed (offense, defense) go to the bench. Refused: an unknown or busy player, or more players
	 * of a position than it has slots.
	 */
	static void setLineUp(User user, String alineacion, GameState state) throws StubError {
		JsonArray ids;
		try {
			ids = JsonParser.parseString(alineacion).getAsJsonArray();
		} catch (RuntimeException e) {
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "alineacion_incorrecta");
		}
		JsonArray plantilla = user.usuario.getAsJsonArray("plantilla");
		Set<Integer> listed = new HashSet<>();
		Set<Boolean> sides = new HashSet<>();
		Map<Integer, Integer> perPosition = new HashMap<>();
		for (JsonElement id : ids) {
			JsonObject player = player(plantilla, id.getAsInt());
			if (player == null || !listed.add(id.getAsInt()))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "alineacion_incorrecta");
			int estado = player.get("convocado").getAsInt();
			if (estado != LIBRE && estado != LINED_UP)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "alertas", "jugador_ocupado");
			sides.add(offensive(player));
			int position = player.get("posicion").getAsInt();
			perPosition.merge(position, 1, Integer::sum);
			if (perPosition.get(position) > MAX_PER_POSITION.getOrDefault(position, 0))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "alineacion_incorrecta");
		}
		// Bench first, so the slots they free can be taken.
		for (JsonElement e : plantilla) {
			JsonObject player = e.getAsJsonObject();
			if (!listed.contains(player.get("id").getAsInt()) && player.get("convocado").getAsInt() == LINED_UP
					&& sides.contains(offensive(player))) {
				player.addProperty("id_pos_campo", 0);
				player.addProperty("convocado", LIBRE);
			}
		}
		for (JsonElement id : ids) {
			JsonObject player = player(plantilla, id.getAsInt());
			if (player.get("id_pos_campo").getAsInt() > 0) continue;
			player.addProperty("id_pos_campo", freeSlot(plantilla, player.get("posicion").getAsInt()));
			player.addProperty("convocado", LINED_UP);
		}
		updatePower(user);
	}

	private static int freeSlot(JsonArray plantilla, int position) {
		Set<Integer> taken = new HashSet<>();
		for (JsonElement e : plantilla) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("posicion").getAsInt() == position) taken.add(p.get("id_pos_campo").getAsInt());
		}
		for (int slot : SLOTS.get(position)) if (!taken.contains(slot)) return slot;
		return 0;
	}

	static JsonObject player(JsonArray plantilla, int id) {
		for (JsonElement e : plantilla)
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		return null;
	}

	static double value(JsonObject player) {
		return player.get("ptos_partido").getAsDouble() + (player.has("ptos_level") ? player.get("ptos_level").getAsDouble() : 0);
	}

	static boolean offensive(JsonObject player) {
		int p = player.get("posicion").getAsInt();
		return (p >= 1 && p <= 3) || p == 7;
	}

	/**
	 * power_attack / power_defense: the values of the lined-up players of each side over the twelve
	 * slots of a side (as LineUpValue counts them); power_roster both.
	 */
	static void updatePower(User user) {
		addPower(user.usuario, user.usuario.getAsJsonArray("plantilla"));
	}

	/** A team's power_attack, power_defense and power_roster from its roster (see updatePower). */
	static void addPower(JsonObject team, JsonArray roster) {
		double attack = 0, defense = 0;
		for (JsonElement e : roster) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("convocado").getAsInt() != LINED_UP) continue;
			if (offensive(p)) attack += value(p);
			else defense += value(p);
		}
		team.addProperty("power_attack", Math.round(attack / 12 * 100) / 100.0);
		team.addProperty("power_defense", Math.round(defense / 12 * 100) / 100.0);
		team.addProperty("power_roster", Math.round((attack + defense) / 12 * 100) / 100.0);
	}

	// ---- team file and sale ----------------------------------------------------------------

	static JsonObject ownFile(User user, JsonObject data) {
		TeamState.Record record = TeamState.record(user);
		JsonObject u = new JsonObject();
		for (String key : new String[]{"id", "nombre", "nivel", "id_franquicia", "server", "presupuesto", "id_planet",
				"power_attack", "power_defense", "power_roster", "personalizacion", "vip_visibility"})
			if (user.usuario.has(key)) u.add(key, user.usuario.get(key));
		u.addProperty("reputacion", user.usuario.has("reputacion") ? user.usuario.get("reputacion").getAsString() : "0");
		u.addProperty("regular_season_division", 0);
		u.addProperty("ret_ganados", record.won);
		u.addProperty("ret_victxdia", record.wonToday);
		u.addProperty("ret_racha", record.streak);
		u.add("hito", nextMilestone(data, record.won));
		u.add("roster", user.usuario.getAsJsonArray("plantilla").deepCopy());
		u.add("equipamientos", new JsonArray());
		return u;
	}

	/** The first milestone (wins to reach) not yet reached. */
	static JsonObject nextMilestone(JsonObject data, int won) {
		JsonObject last = new JsonObject();
		for (JsonElement e : data.getAsJsonArray("milestones")) {
			last = e.getAsJsonObject();
			if (last.get("victorias").getAsInt() > won) break;
		}
		return last.deepCopy();
	}

	static JsonObject rivalFile(JsonObject rival) {
		JsonObject u = rival.deepCopy();
		u.addProperty("ret_ganados", rival.get("nivel").getAsInt() * 3);
		u.addProperty("ret_victxdia", 0);
		u.addProperty("ret_racha", 0);
		u.addProperty("regular_season_division", 0);
		u.addProperty("presupuesto", 10000 * rival.get("nivel").getAsInt());
		u.addProperty("id_planet", 1);
		u.add("equipamientos", new JsonArray());
		return u;
	}

	/** A rival of team.json with its franchise colours and a roster (the seed roster, valued at his level). */
	static JsonObject rival(JsonObject data, int id, GameState state) throws StubError {
		for (JsonElement e : data.getAsJsonArray("rivals")) {
			JsonObject rival = e.getAsJsonObject();
			if (rival.get("id").getAsInt() != id) continue;
			JsonObject r = rival.deepCopy();
			JsonObject franchise = state.pickableFranchise(r.get("id_franquicia").getAsString());
			JsonObject personalizacion = new JsonObject();
			if (franchise != null)
				for (String key : new String[]{"color_primario", "color_primario_contraste"})
					if (franchise.has(key)) personalizacion.add(key, franchise.get(key));
			r.add("personalizacion", personalizacion);
			JsonArray roster = rivalRoster(data, id, r.get("nivel").getAsInt());
			r.add("plantilla", roster);
			r.add("roster", roster);
			addPower(r, roster);
			return r;
		}
		throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "rival_incorrecto");
	}

	/** A side of a tournament or league game: the user's power, or a rival's of his roster at the user's level. */
	static void addPower(JsonObject side, User user, JsonObject data) {
		if (side.get("id").getAsInt() == user.id()) side.add("power_roster", user.usuario.get("power_roster"));
		else addPower(side, rivalRoster(data, 0, user.usuario.get("nivel").getAsInt()));
	}

	/** A rival's roster: the seed roster valued at his level, its players' ids his own. */
	static JsonArray rivalRoster(JsonObject data, int id, int nivel) {
		JsonArray roster = data.getAsJsonArray("roster").deepCopy();
		double factor = 0.8 + 0.1 * nivel;
		for (JsonElement p : roster) {
			JsonObject player = p.getAsJsonObject();
			player.addProperty("id", player.get("id").getAsInt() + 1000 * id);
			player.addProperty("ptos_partido", Math.round(player.get("ptos_partido").getAsDouble() * factor * 100) / 100.0);
		}
		return roster;
	}

	/** Sells a bench player: he leaves the roster and his clause is paid to the user. */
	static void sell(User user, int playerId, GameState state) throws StubError {
		JsonArray plantilla = user.usuario.getAsJsonArray("plantilla");
		JsonObject player = player(plantilla, playerId);
		if (player == null)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_incorrecto");
		int estado = player.get("convocado").getAsInt();
		if (estado == LINED_UP)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_vender_alineado");
		if (estado != LIBRE)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "alertas", "jugador_ocupado");
		for (int i = 0; i < plantilla.size(); i++)
			if (plantilla.get(i).getAsJsonObject().get("id").getAsInt() == playerId) {
				plantilla.remove(i);
				break;
			}
		int clausula = player.has("clausula") ? player.get("clausula").getAsInt() : 0;
		user.usuario.addProperty("presupuesto", user.usuario.get("presupuesto").getAsInt() + clausula);
	}

	/**
	 * The player's last three games, keyed by game id: each worth his match points give or take a
	 * little (+10%, -10%, as is), with touchdowns and yards in proportion.
	 */
	/** A player of the transfers' lists (free agents, auctions, market, renewals, negotiations), or null. */
	private static JsonObject transfersPlayer(JsonObject transfers, int id) {
		List<JsonArray> lists = new ArrayList<>();
		for (String key : new String[]{"free_agents_buy", "free_agents_bid", "market_players", "renewals"})
			if (transfers.get(key) instanceof JsonArray) lists.add(transfers.getAsJsonArray(key));
		for (Map.Entry<String, JsonElement> e : transfers.getAsJsonObject("negotiations").entrySet())
			if (e.getValue().isJsonArray()) lists.add(e.getValue().getAsJsonArray());
		for (JsonArray list : lists) {
			JsonObject player = player(list, id);
			if (player != null && player.has("ptos_partido") && player.has("posicion")) return player;
		}
		return null;
	}

	static JsonObject lastGames(JsonObject player) {
		double points = player.get("ptos_partido").getAsDouble();
		double[] factors = {1.1, 0.9, 1.0};
		JsonObject games = new JsonObject();
		for (int g = 0; g < factors.length; g++) {
			double total = Math.round(points * factors[g] * 100) / 100.0;
			JsonObject game = new JsonObject();
			game.addProperty("titulo", "Week " + (g + 1));
			game.addProperty("tipo", player.get("posicion").getAsInt());
			game.addProperty("total", total);
			game.addProperty("m_result", total);
			game.addProperty("m_td", Math.floor(total / 6));
			game.addProperty("m_pass_yds", player.get("posicion").getAsInt() == 1 ? Math.round(total * 20) : 0);
			game.addProperty("m_rush_yds", player.get("posicion").getAsInt() == 3 ? Math.round(total * 6) : 0);
			game.addProperty("m_rec_yds", player.get("posicion").getAsInt() == 3 ? Math.round(total * 5) : 0);
			game.addProperty("m_tkl", player.get("posicion").getAsInt() >= 4 ? Math.round(total / 2) : 0);
			games.add(String.valueOf(g + 1), game);
		}
		return games;
	}

	// ---- employees -------------------------------------------------------------------------

	/** {"1": the hired assistant coach, "2": the hired finance director}. */
	static JsonObject hiredEmployees(User user, JsonObject employees) {
		JsonObject hired = new JsonObject();
		for (Map.Entry<String, Integer> e : TeamState.staff(user, employees).levels.entrySet())
			hired.add(e.getKey(), employee(employees, e.getKey(), e.getValue()).deepCopy());
		return hired;
	}

	static JsonObject employee(JsonObject employees, String type, int level) {
		return employees.getAsJsonArray(type).get(level - 1).getAsJsonObject();
	}

	/**
	 * {"data":{"empleados":[hired, next level]}}: the hired one marked mejorable=1, the next one
	 * (when there is one) with its cost.
	 */
	static JsonObject configuration(User user, JsonObject employees, String type, GameState state) throws StubError {
		if (!employees.has(type))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "empleado_incorrecto");
		int level = TeamState.staff(user, employees).levels.get(type);
		JsonArray list = new JsonArray();
		JsonObject hired = employee(employees, type, level).deepCopy();
		hired.addProperty("mejorable", 1);
		list.add(hired);
		if (level < employees.getAsJsonArray(type).size()) {
			JsonObject next = employee(employees, type, level + 1).deepCopy();
			next.addProperty("mejorable", 0);
			list.add(next);
		}
		JsonObject inner = new JsonObject();
		inner.add("empleados", list);
		JsonObject node = new JsonObject();
		node.add("data", inner);
		return node;
	}

	/** Hires the next level of the type: its cost (coste.tipo 1 coins, 2 cash) is paid first. */
	static void hire(User user, JsonObject employees, String type, GameState state) throws StubError {
		if (!employees.has(type))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "empleado_incorrecto");
		TeamState.Staff staff = TeamState.staff(user, employees);
		int level = staff.levels.get(type);
		if (level >= employees.getAsJsonArray(type).size())
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "empleado_maximo");
		JsonObject coste = employee(employees, type, level + 1).getAsJsonObject("coste");
		pay(user, coste.get("tipo").getAsInt(), coste.get("cantidad").getAsInt(), state);
		staff.levels.put(type, level + 1);
	}

	/** Takes an amount of coins (tipo 1, "escudos") or cash (tipo 2, "presupuesto"); refused when short. */
	static void pay(User user, int tipo, int amount, GameState state) throws StubError {
		String key = tipo == 1 ? "escudos" : "presupuesto";
		int have = user.usuario.get(key).getAsInt();
		if (have < amount)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", tipo == 1 ? "sin_coins" : "sin_cash");
		user.usuario.addProperty(key, have - amount);
	}

	// ---- improving players -----------------------------------------------------------------

	/**
	 * A free player (not lined up, not busy) below the coach's top level trains in a free slot of
	 * the coach's slots: he turns "improving" (3) with the countdown of his next level.
	 */
	static void startTraining(User user, JsonObject employees, int playerId, int slot, GameState state) throws StubError {
		JsonObject coach = employee(employees, "1", TeamState.staff(user, employees).levels.get("1")).getAsJsonObject("habilidades");
		JsonArray plantilla = user.usuario.getAsJsonArray("plantilla");
		JsonObject player = player(plantilla, playerId);
		if (player == null)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_incorrecto");
		if (player.get("convocado").getAsInt() == MEJORANDO || player.get("convocado").getAsInt() == TRABAJANDO
				|| player.get("convocado").getAsInt() == VENDIENDO)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "alertas", "jugador_ocupado");
		if (player.get("nivel").getAsInt() >= coach.get("max_nivel_mejora").getAsInt())
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "nivel_maximo_mejora");
		if (slot < 1 || slot > coach.get("huecos_mejora").getAsInt())
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "hueco_incorrecto");
		for (JsonElement e : plantilla) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("convocado").getAsInt() == MEJORANDO && p.has("posicion_mejorando") && p.get("posicion_mejorando").getAsInt() == slot)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "hueco_ocupado");
		}
		int level = player.get("nivel").getAsInt();
		player.addProperty("estado_antes_mejora", player.get("convocado").getAsInt());
		player.addProperty("convocado", MEJORANDO);
		player.addProperty("posicion_mejorando", slot);
		int seconds = improveTime(level + 1, state);
		// A video watched for this player at this level shortens this training.
		Integer bonus = TeamState.videoBonus(user).remove(playerId);
		if (bonus != null && bonus == level) seconds = (int) (seconds * saveTimePercent(state));
		player.addProperty("countdown_mejora", seconds);
		TeamState.trainingEnds(user).put(playerId, System.currentTimeMillis() + seconds * 1000L);
		updatePower(user);
	}

	/** Each running training's seconds left, as time passes; one whose time is up ends (the player goes up a level). */
	static void countDownTrainings(User user, GameState state) {
		java.util.Iterator<Map.Entry<Integer, Long>> it = TeamState.trainingEnds(user).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Long> end = it.next();
			JsonObject player = player(user.usuario.getAsJsonArray("plantilla"), end.getKey());
			if (player == null || player.get("convocado").getAsInt() != MEJORANDO) {
				it.remove();
				continue;
			}
			long left = (end.getValue() - System.currentTimeMillis() + 999) / 1000;
			player.addProperty("countdown_mejora", Math.max(0, left));
			if (left > 0) continue;
			it.remove();
			try {
				finishTraining(user, end.getKey(), state);
			} catch (StubError e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The share of a training's time left after a watched video (users.json publicidad.video_rewards). */
	static double saveTimePercent(GameState state) {
		JsonObject section = state.data("users.json").getAsJsonObject("publicidad").getAsJsonObject("video_rewards")
				.getAsJsonObject("sections").getAsJsonObject("playerLevelUp");
		return section == null ? 1 : section.get("save_time_pct").getAsDouble();
	}

	/** The plain text of an opt-in hash, decoded with the app's own Functions.desencriptarChorizo. */
	private static String decode(GameState state, String hash) throws StubError {
		try {
			Object plain = Class.forName("com.fennenex.tools.Functions").getMethod("desencriptarChorizo", String.class, String.class)
					.invoke(null, hash, state.data("config.json").get("chorizo_key").getAsString());
			return plain == null ? "" : plain.toString();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		}
	}

	/** Seconds of training for a level: the config's table, else level * (101 - level / 2) * base on top of the level below. */
	static int improveTime(int level, GameState state) {
		double base = Double.parseDouble(state.configString("config_mejora_base_tiempos"));
		double time = 0;
		for (int l = 1; l <= level; l++) time += l * (101 - l / 2.0) * base;
		return (int) Math.round(time);
	}

	/** Ends a training now: ceil(seconds left / 600) coins; the player goes up a level and back to his place. */
	static void finishTraining(User user, int playerId, GameState state) throws StubError {
		JsonObject player = player(user.usuario.getAsJsonArray("plantilla"), playerId);
		if (player == null || player.get("convocado").getAsInt() != MEJORANDO)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "jugador_incorrecto");
		int coins = (int) Math.ceil(player.get("countdown_mejora").getAsInt() / 600.0);
		pay(user, 1, coins, state);
		int level = player.get("nivel").getAsInt() + 1;
		player.addProperty("nivel", level);
		player.addProperty("ptos_level", Math.round(player.get("ptos_partido").getAsDouble() * level
				* Double.parseDouble(state.configString("config_mejora_jugador_nivel")) * 100) / 100.0);
		player.addProperty("convocado", player.has("estado_antes_mejora") ? player.get("estado_antes_mejora").getAsInt() : LIBRE);
		player.remove("estado_antes_mejora");
		player.addProperty("posicion_mejorando", 0);
		player.addProperty("countdown_mejora", 0);
		updatePower(user);
	}

	// ---- matches ---------------------------------------------------------------------------

	/**
	 * Plays a match at home against the rival: costs config_reto_coste_energia, the score follows
	 * from attack against defense of both sides; a win pays cash and experience. The match counts for the
	 * missions and daily tasks of played and won challenges.
	 */
	static JsonObject play(User user, JsonObject rival, JsonObject milestones, GameState state, HomeState home) throws StubError {
		int cost = Integer.parseInt(state.configString("config_reto_coste_energia"));
		int energia = user.usuario.get("energia").getAsInt();
		if (energia < cost)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "sin_energia");
		user.usuario.addProperty("energia", energia - cost);

		TeamState.Record record = TeamState.record(user);
		record.played++;
		double myAttack = user.usuario.get("power_attack").getAsDouble();
		double myDefense = user.usuario.get("power_defense").getAsDouble();
		double rivalAttack = rival.get("power_attack").getAsDouble();
		double rivalDefense = rival.get("power_defense").getAsDouble();
		// Points: 35 shared by attack against the other side's defense, plus a field goal that
		// changes sides from match to match.
		int mine = (int) Math.round(35 * myAttack / (myAttack + rivalDefense)) + (record.played % 2 == 0 ? 3 : 0);
		int theirs = (int) Math.round(35 * rivalAttack / (rivalAttack + Math.max(myDefense, 1))) + (record.played % 2 == 1 ? 3 : 0);
		boolean won = mine > theirs;

		JsonObject recompensa = new JsonObject();
		if (won) {
			record.won++;
			record.wonToday++;
			record.streak++;
			int cash = 500 + 100 * rival.get("nivel").getAsInt();
			user.usuario.addProperty("presupuesto", user.usuario.get("presupuesto").getAsInt() + cash);
			home.addExperience(user, HomeState.MATCH_WIN_EXPERIENCE);
			recompensa.addProperty("presupuesto", cash);
		} else {
			record.streak = 0;
			recompensa.addProperty("experiencia", 0);
		}

		home.count(user, HomeState.RETO_JUGADO);
		if (won) home.count(user, HomeState.RETO_GANADO);

		JsonObject local = new JsonObject();
		for (String key : new String[]{"id", "nombre", "nivel", "id_franquicia", "server", "personalizacion",
				"power_attack", "power_defense", "power_roster", "plantilla"})
			if (user.usuario.has(key)) local.add(key, user.usuario.get(key).deepCopy());
		local.addProperty("reputacion", "0");

		JsonObject resumen = new JsonObject();
		resumen.addProperty("id_equipo1", user.id());
		resumen.addProperty("id_equipo2", rival.get("id").getAsInt());
		resumen.add("puntos1", points(mine));
		resumen.add("puntos2", points(theirs));
		quarters(resumen, "puntos1_", mine);
		quarters(resumen, "puntos2_", theirs);

		// A win that reaches a milestone (team.json "milestones") pays its cash and is told in "hito".
		JsonArray hito = new JsonArray();
		if (won)
			for (JsonElement e : milestones.getAsJsonArray("milestones")) {
				JsonObject milestone = e.getAsJsonObject();
				if (milestone.get("victorias").getAsInt() != record.won) continue;
				user.usuario.addProperty("presupuesto", user.usuario.get("presupuesto").getAsInt() + milestone.get("cash").getAsInt());
				hito.add(milestone.deepCopy());
			}

		JsonObject datos = new JsonObject();
		datos.add("hito", hito);
		datos.add("local", local);
		datos.add("visitante", rival);
		datos.add("resumen", resumen);
		datos.add("recompensa", recompensa);
		datos.addProperty("id_partido", record.played);

		JsonObject historic = datos.deepCopy();
		historic.addProperty("fecha", java.time.LocalDate.now().toString());
		record.history.add(historic);
		record.unread++;
		return datos;
	}

	/** Splits a score over the four quarters (touchdowns first, the rest in the last quarter). */
	static void quarters(JsonObject resumen, String prefix, int points) {
		int left = points;
		for (int q = 1; q <= 4; q++) {
			int inQuarter = q == 4 ? left : Math.min(left, 7 * ((points / 7 + 3 - q) / 3));
			resumen.addProperty(prefix + q, inQuarter);
			left -= inQuarter;
		}
	}

	static JsonObject points(int points) {
		JsonObject p = new JsonObject();
		p.addProperty("points", points);
		return p;
	}

	static int intParam(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
