/*
 * Part of the stand-in for the game server: the regular tournaments (torneos.php), answered from each
 * user's tournament progress kept here and the packs and tournaments of tournaments.json.
 *
 *   android/torneos.php op=dame_datos               the worlds with their packs (datos.mundos)
 *   android/torneos.php op=dame_datos&id_pack       one pack with its tournaments (datos + datos.torneos)
 *   android/torneos.php op=dame_datos&id_torneo     one tournament (datos.torneo); entering joins it
 *   android/torneos.php op=desbloquear_social       opens a pack for its cash price (status 3: not enough cash)
 *   android/torneos.php op=disputar_jornada         plays the user's match of the next day (datos.torneo, mi_partido with its
 *                                                   resumen, recompensa: the final position and its prize on the last day)
 *   android/torneos.php op=reset_cooldown           ends the wait before a tournament can be played again, for coins
 *   android/torneos.php op=abandonar                leaves a started tournament
 *   android/Tournaments/collectReward             (id, is_event_tournament 1: an event tournament) the claim after the
 *                                                   reward's opt-in video: pays the cup's prize of the last finished run once more
 *
 * A tournament is a league of equipos_por_torneo teams (the user and rivals) over a round robin. The team
 * that ends first wins gold (premio 1), second silver (2), third bronze (3); a pack's next tournament opens
 * once the one before has a cup. A match costs config_torneos_coste_partido energy. A finished tournament
 * waits cooldown_segundos before it can be joined again.
 *
 * A tournament of tipo 2 plays its league twice round (the group days), then day -2: the next call (free) draws the
 * play-offs, group 1st against 4th and 2nd against 3rd in the semifinal (day -4), their winners in the final (day -3).
 * A play-off is a series of at most partidos_eliminatoria games, one of each series a call, won by the first team to
 * win more than half of them; once the user's series is decided, the round's other series play out their games. The user's team going out, or the final played, ends the tournament (day -10) with its position's prize:
 * 1 the final's winner, 2 its loser, 3 and 4 the semifinal's losers in group order.
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.Request;
import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class TournamentsEndpoints {

	static final int STATUS_NO_CASH = 3;

	/** One team of a tournament league. */
	static final class Team {
		final int id;
		final int franchiseId;
		final String nombre;
		int pg, pp, ptsf, ptsc, racha, jugados;
		final List<Integer> puntosPartidos = new ArrayList<>();

		Team(int id, int franchiseId, String nombre) {
			this.id = id;
			this.franchiseId = franchiseId;
			this.nombre = nombre;
		}
	}

	/** One game of a day: team indexes and, once played, the points. */
	static final class Game {
		final int local, visitante;
		int puntosLocal = -1, puntosVisitante = -1;
		/** A play-off series: each team's points in each game played. */
		final List<Integer> serieLocal = new ArrayList<>(), serieVisitante = new ArrayList<>();

		Game(int local, int visitante) {
			this.local = local;
			this.visitante = visitante;
		}
	}

	/** A user's run in one tournament. */
	static final class Run {
		int premio;
		/** The cup (1-3) of the last finished run whose prize may still be claimed (0: none). */
		int claimable;
		int jornadaActual;
		long cooldownUntil;
		int plays;
		List<Team> teams = new ArrayList<>();
		List<List<Game>> days = new ArrayList<>();
		/** Play-off rounds of a tipo 2 tournament: the semifinal (day -4), then the final (day -3). */
		List<List<Game>> playoffs = new ArrayList<>();
	}

	/** A user's tournament progress: runs by tournament id and packs opened by purchase. */
	static final class Progress {
		final Map<Integer, Run> runs = new HashMap<>();
		final Set<Integer> openedPacks = new HashSet<>();
	}

	private static final Map<Integer, Progress> progress = new HashMap<>();

	private TournamentsEndpoints() {
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		JsonObject data = state.data("tournaments.json");

		server.route("android/torneos.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (TournamentsEndpoints.class) {
				Progress p = progress.computeIfAbsent(user.id(), id -> new Progress());
				String op = request.param("op");
				switch (op) {
					case "dame_datos":
						return dameDatos(request, user, p, state, data);
					case "desbloquear_social":
						return unlockPack(request, user, p, state, data);
					case "disputar_jornada":
						return playDay(request, user, p, state, data, HomeEndpoints.state(server));
					case "reset_cooldown":
						return resetCooldown(request, user, p, state, data);
					case "abandonar":
						return leave(request, user, p, state, data);
					default:
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				}
			}
		});

		server.route("android/Tournaments/collectReward", request -> {
			User user = StartEndpoints.requireUser(request, state);
			if (request.param("is_event_tournament").equals("1")) {
				EventsEndpoints events = EventsEndpoints.of(state);
				synchronized (state) {
					return collectReward(request, user, events.tournamentProgress(user), state, events.tournaments);
				}
			}
			synchronized (TournamentsEndpoints.class) {
				return collectReward(request, user, progress.computeIfAbsent(user.id(), id -> new Progress()), state, data);
			}
		});
	}

	/** Pays the cash of the cup of the tournament's last finished run, once. */
	private static JsonObject collectReward(Request request, User user, Progress p, GameState state, JsonObject data) throws StubError {
		String id = request.param("id").trim();
		Run run = id.matches("\\d+") ? p.runs.get(Integer.parseInt(id)) : null;
		if (run == null || run.claimable == 0) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		String key = run.claimable == 1 ? "oro" : run.claimable == 2 ? "plata" : "bronce";
		int cash = data.getAsJsonObject("torneos").getAsJsonObject(id).getAsJsonObject("premios").get(key).getAsInt();
		user.usuario.addProperty("presupuesto", user.usuario.get("presupuesto").getAsLong() + cash);
		run.claimable = 0;
		return StartEndpoints.ok(user, state);
	}

	/**
	 * Opens the tournaments button of Home for the user, as the server does once the user may play
	 * tournaments (usuario.botones.inicio.jugar_torneo).
	 */
	public static void openTournaments(User user) {
		user.usuario.getAsJsonObject("botones").getAsJsonObject("inicio").addProperty("jugar_torneo", 1);
	}

	/** The cup the user holds in a tournament (0 none, 1 gold, 2 silver, 3 bronze). */
	public static synchronized int cup(User user, int tournamentId) {
		Progress p = progress.get(user.id());
		Run run = p == null ? null : p.runs.get(tournamentId);
		return run == null ? 0 : run.premio;
	}

	static JsonObject dameDatos(Request request, User user, Progress p, GameState state, JsonObject data) throws StubError {
		JsonObject reply = StartEndpoints.ok(user, state);
		JsonObject datos;
		if (!request.param("id_torneo").isEmpty()) {
			int id = tournamentId(request, state, data);
			if (isLocked(p, data, id)) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "torneos", "torneo_bloqueado");
			// Entering a tournament joins it: a new league starts unless one is running or cooling down.
			Run run = run(user, p, data, id);
			if (run.jornadaActual == 0 || (finished(run) && run.cooldownUntil <= System.currentTimeMillis()))
				start(run, user, data, id);
			datos = new JsonObject();
			datos.add("torneo", tournament(user, p, data, id));
		} else if (!request.param("id_pack").isEmpty()) {
			JsonObject pack = pack(data, request.param("id_pack"));
			if (pack == null || packLocked(p, pack) != 0)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "pack_bloqueado");
			datos = packJson(p, pack);
			JsonArray torneos = new JsonArray();
			for (JsonElement id : pack.getAsJsonArray("torneos")) torneos.add(tournament(user, p, data, id.getAsInt()));
			datos.add("torneos", torneos);
		} else {
			datos = new JsonObject();
			JsonArray mundos = new JsonArray();
			for (JsonElement m : data.getAsJsonArray("mundos")) {
				JsonObject mundo = new JsonObject();
				JsonArray packs = new JsonArray();
				int trofeos = 0, ultimo = 0, i = 0;
				for (JsonElement e : m.getAsJsonObject().getAsJsonArray("packs")) {
					JsonObject pack = packJson(p, e.getAsJsonObject());
					for (String cup : pack.get("trofeos").getAsString().split(",")) if (!cup.equals("0")) trofeos++;
					if (pack.get("bloqueado").getAsInt() == 0) ultimo = i;
					packs.add(pack);
					i++;
				}
				mundo.addProperty("progreso", m.getAsJsonObject().get("progreso").getAsInt());
				mundo.addProperty("ultimo_pack", ultimo);
				mundo.addProperty("trofeos_conseguidos", trofeos);
				mundo.add("packs", packs);
				mundos.add(mundo);
			}
			datos.add("mundos", mundos);
		}
		reply.add("datos", datos);
		return reply;
	}

	/** Opens a locked pack that may be opened (bloqueado 2) for its cash price. */
	private static JsonObject unlockPack(Request request, User user, Progress p, GameState state, JsonObject data) throws StubError {
		JsonObject pack = pack(data, request.param("id_pack"));
		if (pack == null || packLocked(p, pack) != 2)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "social", "pack_ya_abierto");
		int price = pack.get("coste_acceso").getAsInt();
		long cash = user.usuario.get("presupuesto").getAsLong();
		if (cash < price) throw StartEndpoints.error(STATUS_NO_CASH, state, "error", "no_efectivo");
		user.usuario.addProperty("presupuesto", cash - price);
		p.openedPacks.add(pack.get("id").getAsInt());
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", new JsonObject());
		return reply;
	}

	/**
	 * Plays the user's game of the current day and the other games of that day: it counts for the missions and
	 * daily tasks of tournament matches, and a win gains a match's experience.
	 */
	private static JsonObject playDay(Request request, User user, Progress p, GameState state, JsonObject data, HomeState home) throws StubError {
		int id = tournamentId(request, state, data);
		if (isLocked(p, data, id)) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "torneos", "torneo_bloqueado");
		Run run = run(user, p, data, id);
		long now = System.currentTimeMillis();
		if (run.cooldownUntil > now) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "torneos", "en_espera");
		String configCost = state.configString("config_torneos_coste_partido");
		// Going to the play-offs (day -2) is free and plays no game.
		int cost = configCost.isEmpty() || run.jornadaActual == -2 ? 0 : Integer.parseInt(configCost);
		int energia = user.usuario.get("energia").getAsInt();
		if (energia < cost) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "torneos", "sin_energia");
		user.usuario.addProperty("energia", energia - cost);
		JsonObject datos = playNextDay(user, p, data, id, run, now, state.data("team.json"));
		if (datos.has("mi_partido")) {
			home.count(user, HomeState.PARTIDO_TORNEO);
			JsonObject local = datos.getAsJsonObject("mi_partido").getAsJsonObject("local");
			JsonObject visitante = datos.getAsJsonObject("mi_partido").getAsJsonObject("visitante");
			JsonObject mine = local.get("id").getAsInt() == user.id() ? local : visitante, other = mine == local ? visitante : local;
			if (mine.get("puntos").getAsInt() > other.get("puntos").getAsInt()) home.addExperience(user, HomeState.MATCH_WIN_EXPERIENCE);
		}
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", datos);
		return reply;
	}

	/** Plays the next day of a tournament the user may play (the datos of disputar_jornada). */
	static JsonObject playNextDay(User user, Progress p, JsonObject data, int id, Run run, long now, JsonObject team) {
		if (run.jornadaActual == 0 || finished(run)) start(run, user, data, id);
		int day = run.jornadaActual;
		JsonObject datos = new JsonObject();
		JsonObject recompensa = new JsonObject();
		datos.add("recompensa", recompensa);
		if (day == -2) {
			// The play-offs are drawn from the group's order; no game is played.
			List<Team> group = ranking(run);
			List<Game> semis = new ArrayList<>();
			semis.add(playoffGame(run, group.get(0), group.get(3)));
			semis.add(playoffGame(run, group.get(1), group.get(2)));
			// The user's series first: the screen names the round's game by the first series.
			if (semis.get(1).local == 0 || semis.get(1).visitante == 0) semis.add(semis.remove(0));
			run.playoffs.add(semis);
			run.jornadaActual = -4;
			datos.add("torneo", tournament(user, p, data, id));
			return datos;
		}
		List<Game> games = day < 0 ? run.playoffs.get(run.playoffs.size() - 1) : run.days.get(day - 1);
		Random random = new Random(user.id() * 7919L + id * 104729L + run.plays * 31L
				+ (day < 0 ? day * 10L - games.get(0).serieLocal.size() : day));
		int need = data.has("partidos_eliminatoria") ? data.get("partidos_eliminatoria").getAsInt() / 2 + 1 : 0;
		Game mine = null;
		for (Game g : games) {
			if (day < 0 && decided(g, need)) continue;
			play(random, user, run, g, day < 0);
			if (g.local == 0 || g.visitante == 0) mine = g;
		}
		// Once the user's series is decided, the round's other series play out their games.
		if (day < 0 && decided(mine, need))
			for (Game g : games) while (!decided(g, need)) play(random, user, run, g, true);

		int position = 0;
		if (day < 0 && decided(mine, need)) {
			// The round is over: the user's team goes on to the final, or the tournament ends with its position.
			List<Team> winners = new ArrayList<>(), losers = new ArrayList<>();
			for (Game g : games) {
				boolean localWins = seriesWon(g.serieLocal, g.serieVisitante) > seriesWon(g.serieVisitante, g.serieLocal);
				winners.add(run.teams.get(localWins ? g.local : g.visitante));
				losers.add(run.teams.get(localWins ? g.visitante : g.local));
			}
			List<Team> group = ranking(run);
			losers.sort((a, b) -> group.indexOf(a) - group.indexOf(b));
			if (winners.size() == 1) position = winners.contains(run.teams.get(0)) ? 1 : 2;
			else if (losers.contains(run.teams.get(0))) position = 3 + losers.indexOf(run.teams.get(0));
			else {
				List<Game> fin = new ArrayList<>();
				fin.add(playoffGame(run, winners.get(0), winners.get(1)));
				run.playoffs.add(fin);
				run.jornadaActual = -3;
			}
		} else if (day > 0 && day == run.days.size()) {
			// The last group day of a tipo 2 tournament leads to the play-offs; a league's last day ends it.
			if (type(data, id) == 2) run.jornadaActual = -2;
			else position = ranking(run).indexOf(run.teams.get(0)) + 1;
		} else if (day > 0) {
			run.jornadaActual++;
		}
		if (position > 0) {
			// The final position gives the cup and its cash; the tournament then cools down.
			recompensa.addProperty("posicion", position);
			if (position <= 3) {
				String key = position == 1 ? "oro" : position == 2 ? "plata" : "bronce";
				int cash = data.getAsJsonObject("torneos").getAsJsonObject(String.valueOf(id)).getAsJsonObject("premios").get(key).getAsInt();
				user.usuario.addProperty("presupuesto", user.usuario.get("presupuesto").getAsLong() + cash);
				run.premio = run.premio == 0 ? position : Math.min(run.premio, position);
				run.claimable = position;
				JsonObject premio = new JsonObject();
				JsonArray premios = new JsonArray();
				premios.add(prize(cash));
				premio.add("premios", premios);
				recompensa.add("premio", premio);
			}
			// Finished: a league on the day after its last one, play-offs on day -10, until the tournament is joined again.
			run.jornadaActual = day < 0 ? -10 : day + 1;
			run.plays++;
			run.cooldownUntil = now + data.get("cooldown_segundos").getAsLong() * 1000L;
		}
		datos.add("torneo", tournament(user, p, data, id));
		// The reply to a day played tells the day after it, a finished league's too: the app previews the day before.
		datos.getAsJsonObject("torneo").addProperty("jornada_actual", run.jornadaActual);
		JsonObject miPartido = day < 0 ? playoffJson(run, mine) : gameJson(run, mine);
		for (String side : new String[]{"local", "visitante"}) TeamEndpoints.addPower(miPartido.getAsJsonObject(side), user, team);
		miPartido.addProperty("id_torneo", id);
		miPartido.addProperty("jornada", day);
		// The score of the user's match by quarter, as a match against a rival has it.
		JsonObject resumen = new JsonObject();
		resumen.addProperty("id_equipo1", run.teams.get(mine.local).id);
		resumen.addProperty("id_equipo2", run.teams.get(mine.visitante).id);
		resumen.add("puntos1", TeamEndpoints.points(mine.puntosLocal));
		resumen.add("puntos2", TeamEndpoints.points(mine.puntosVisitante));
		TeamEndpoints.quarters(resumen, "puntos1_", mine.puntosLocal);
		TeamEndpoints.quarters(resumen, "puntos2_", mine.puntosVisitante);
		miPartido.add("resumen", resumen);
		datos.add("mi_partido", miPartido);
		return datos;
	}

	static JsonObject resetCooldown(Request request, User user, Progress p, GameState state, JsonObject data) throws StubError {
		int id = tournamentId(request, state, data);
		Run run = run(user, p, data, id);
		if (run.cooldownUntil <= System.currentTimeMillis())
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		int price = data.getAsJsonObject("torneos").getAsJsonObject(String.valueOf(id)).get("coste_cooldown").getAsInt();
		int coins = user.usuario.get("escudos").getAsInt();
		if (coins < price) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_escudos");
		user.usuario.addProperty("escudos", coins - price);
		run.cooldownUntil = 0;
		JsonObject datos = new JsonObject();
		datos.add("torneo", tournament(user, p, data, id));
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", datos);
		return reply;
	}

	static JsonObject leave(Request request, User user, Progress p, GameState state, JsonObject data) throws StubError {
		int id = tournamentId(request, state, data);
		Run run = run(user, p, data, id);
		if (run.jornadaActual == 0) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		run.jornadaActual = 0;
		run.plays++;
		run.teams.clear();
		run.days.clear();
		JsonObject datos = new JsonObject();
		datos.add("torneo", tournament(user, p, data, id));
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", datos);
		return reply;
	}

	// ---- state ----

	static int tournamentId(Request request, GameState state, JsonObject data) throws StubError {
		String id = request.param("id_torneo").trim();
		if (!id.matches("\\d+") || !data.getAsJsonObject("torneos").has(id))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		return Integer.parseInt(id);
	}

	static Run run(User user, Progress p, JsonObject data, int id) {
		return p.runs.computeIfAbsent(id, k -> new Run());
	}

	/** Over: a league past its last day, play-offs on day -10. */
	private static boolean finished(Run run) {
		return run.jornadaActual > run.days.size() || run.jornadaActual == -10;
	}

	/** The tournament's tipo: 1 a league, 2 group days then play-offs. */
	private static int type(JsonObject data, int id) {
		JsonObject def = data.getAsJsonObject("torneos").getAsJsonObject(String.valueOf(id));
		return def.has("tipo") ? def.get("tipo").getAsInt() : 1;
	}

	/** A play-off series between two teams, none of its games played. */
	private static Game playoffGame(Run run, Team local, Team visitante) {
		Game g = new Game(run.teams.indexOf(local), run.teams.indexOf(visitante));
		g.puntosLocal = 0;
		g.puntosVisitante = 0;
		return g;
	}

	/** Plays one game: a league's counts in the standing, a play-off's in its series. */
	private static void play(Random random, User user, Run run, Game g, boolean playoff) {
		g.puntosLocal = 3 * random.nextInt(8) + 7 * random.nextInt(3);
		g.puntosVisitante = 3 * random.nextInt(8) + 7 * random.nextInt(3);
		// The user's team scores a touchdown more for each 100 of its attack power.
		int bonus = 7 * (int) (user.usuario.has("power_attack") ? user.usuario.get("power_attack").getAsDouble() / 100 : 0);
		if (g.local == 0) g.puntosLocal += bonus;
		if (g.visitante == 0) g.puntosVisitante += bonus;
		if (g.puntosLocal == g.puntosVisitante) g.puntosLocal += 3;
		if (playoff) {
			g.serieLocal.add(g.puntosLocal);
			g.serieVisitante.add(g.puntosVisitante);
		} else {
			score(run.teams.get(g.local), g.puntosLocal, g.puntosVisitante);
			score(run.teams.get(g.visitante), g.puntosVisitante, g.puntosLocal);
		}
	}

	/** A series is decided once a team has won need of its games. */
	private static boolean decided(Game g, int need) {
		return seriesWon(g.serieLocal, g.serieVisitante) >= need || seriesWon(g.serieVisitante, g.serieLocal) >= need;
	}

	/** The games of a series won by the team with these points. */
	private static int seriesWon(List<Integer> own, List<Integer> other) {
		int won = 0;
		for (int i = 0; i < own.size(); i++) if (own.get(i) > other.get(i)) won++;
		return won;
	}

	/** Sets up the league of a tournament: the user's team first, then rivals, and a round robin. */
	private static void start(Run run, User user, JsonObject data, int id) {
		run.teams.clear();
		run.days.clear();
		run.playoffs.clear();
		int n = data.get("equipos_por_torneo").getAsInt();
		run.teams.add(new Team(user.id(), user.franchiseId(), user.usuario.get("nombre").getAsString()));
		JsonArray rivals = data.getAsJsonArray("rivales");
		for (int i = 0; run.teams.size() < n; i++) {
			JsonObject r = rivals.get((id + run.plays + i) % rivals.size()).getAsJsonObject();
			run.teams.add(new Team(-(i + 1), r.get("id_franquicia").getAsInt(), r.get("nombre").getAsString()));
		}
		// Circle method: team 0 stays, the others turn.
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < n; i++) order.add(i);
		for (int d = 0; d < n - 1; d++) {
			List<Game> games = new ArrayList<>();
			for (int i = 0; i < n / 2; i++) games.add(new Game(order.get(i), order.get(n - 1 - i)));
			run.days.add(games);
			order.add(1, order.remove(n - 1));
		}
		// A tipo 2 tournament's group plays the round robin twice, home and away swapped.
		for (int d = 0; type(data, id) == 2 && d < n - 1; d++) {
			List<Game> games = new ArrayList<>();
			for (Game g : run.days.get(d)) games.add(new Game(g.visitante, g.local));
			run.days.add(games);
		}
		run.jornadaActual = 1;
	}

	private static void score(Team team, int own, int other) {
		team.jugados++;
		team.ptsf += own;
		team.ptsc += other;
		team.puntosPartidos.add(own);
		if (own > other) {
			team.pg++;
			team.racha = Math.max(team.racha, 0) + 1;
		} else {
			team.pp++;
			team.racha = Math.min(team.racha, 0) - 1;
		}
	}

	private static List<Team> ranking(Run run) {
		List<Team> sorted = new ArrayList<>(run.teams);
		sorted.sort((a, b) -> a.pg != b.pg ? b.pg - a.pg : (b.ptsf - b.ptsc) - (a.ptsf - a.ptsc));
		return sorted;
	}

	private static JsonObject pack(JsonObject data, String id) {
		for (JsonElement m : data.getAsJsonArray("mundos"))
			for (JsonElement e : m.getAsJsonObject().getAsJsonArray("packs"))
				if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) return e.getAsJsonObject();
		return null;
	}

	private static int packLocked(Progress p, JsonObject pack) {
		return p.openedPacks.contains(pack.get("id").getAsInt()) ? 0 : pack.get("bloqueado").getAsInt();
	}

	/** Locked when its pack is locked, or when the tournament before it in its pack has no cup yet. */
	static boolean isLocked(Progress p, JsonObject data, int id) {
		for (JsonElement m : data.getAsJsonArray("mundos"))
			for (JsonElement e : m.getAsJsonObject().getAsJsonArray("packs")) {
				JsonArray ids = e.getAsJsonObject().getAsJsonArray("torneos");
				for (int i = 0; i < ids.size(); i++) {
					if (ids.get(i).getAsInt() != id) continue;
					if (packLocked(p, e.getAsJsonObject()) != 0) return true;
					if (i == 0) return false;
					Run before = p.runs.get(ids.get(i - 1).getAsInt());
					return before == null || before.premio == 0;
				}
			}
		return true;
	}

	// ---- JSON ----

	private static JsonObject packJson(Progress p, JsonObject pack) {
		JsonObject json = new JsonObject();
		json.addProperty("id", pack.get("id").getAsInt());
		json.addProperty("nombre", pack.get("nombre").getAsString());
		json.addProperty("conferencia", pack.get("conferencia").getAsInt());
		json.addProperty("bloqueado", packLocked(p, pack));
		json.addProperty("nuevo", 0);
		StringBuilder ids = new StringBuilder(), cups = new StringBuilder();
		for (JsonElement id : pack.getAsJsonArray("torneos")) {
			if (ids.length() > 0) {
				ids.append(',');
				cups.append(',');
			}
			ids.append(id.getAsInt());
			Run run = p.runs.get(id.getAsInt());
			cups.append(run == null ? 0 : run.premio);
		}
		json.addProperty("torneos", ids.toString());
		json.addProperty("trofeos", cups.toString());
		json.addProperty("amigos", "");
		json.addProperty("coste_solicitud", pack.get("coste_solicitud").getAsInt());
		json.addProperty("coste_acceso", pack.get("coste_acceso").getAsInt());
		json.add("misiones", new JsonArray());
		return json;
	}

	private static JsonObject tournament(User user, Progress p, JsonObject data, int id) {
		JsonObject def = data.getAsJsonObject("torneos").getAsJsonObject(String.valueOf(id));
		Run run = p.runs.get(id);
		int conference = 1;
		for (JsonElement m : data.getAsJsonArray("mundos"))
			for (JsonElement e : m.getAsJsonObject().getAsJsonArray("packs"))
				for (JsonElement t : e.getAsJsonObject().getAsJsonArray("torneos"))
					if (t.getAsInt() == id) conference = e.getAsJsonObject().get("conferencia").getAsInt();
		int n = data.get("equipos_por_torneo").getAsInt();
		int total = type(data, id) == 2 ? 2 * (n - 1) : n - 1;

		JsonObject json = new JsonObject();
		json.addProperty("id", id);
		json.addProperty("nombre", def.get("nombre").getAsString());
		json.addProperty("cabecera", def.get("nombre").getAsString());
		json.addProperty("nivel", def.get("nivel").getAsString());
		json.addProperty("conferencia", conference);
		json.addProperty("licencia", user.franchiseId());
		json.addProperty("tipo", type(data, id));
		json.addProperty("estado", isLocked(p, data, id) ? 1 : 0);
		json.addProperty("premio", run == null ? 0 : run.premio);
		long left = run == null ? 0 : (run.cooldownUntil - System.currentTimeMillis()) / 1000L;
		json.addProperty("cooldown", Math.max(left, 0));
		json.addProperty("coste_cooldown", def.get("coste_cooldown").getAsInt());
		// A finished run is on the day after its last one; the app is told its last day (but see playNextDay).
		json.addProperty("jornada_actual", run == null ? 0 : Math.min(run.jornadaActual, total));
		json.addProperty("total_jornadas", total);

		JsonObject recompensas = new JsonObject();
		for (String key : new String[]{"oro", "plata", "bronce"}) {
			JsonObject level = new JsonObject();
			JsonArray premios = new JsonArray();
			premios.add(prize(def.getAsJsonObject("premios").get(key).getAsInt()));
			level.add("premios", premios);
			recompensas.add(key, level);
		}
		json.add("recompensas", recompensas);

		JsonArray clasificacion = new JsonArray();
		JsonObject jornadas = new JsonObject();
		if (run != null && !run.teams.isEmpty()) {
			for (Team t : ranking(run)) {
				JsonObject row = teamJson(run, t);
				row.addProperty("pg", t.pg);
				row.addProperty("pp", t.pp);
				row.addProperty("ptsf", t.ptsf);
				row.addProperty("ptsc", t.ptsc);
				row.addProperty("racha", t.racha);
				clasificacion.add(row);
			}
			for (int d = 0; d < run.days.size(); d++) {
				JsonArray games = new JsonArray();
				for (Game g : run.days.get(d)) games.add(gameJson(run, g));
				jornadas.add(String.valueOf(d + 1), games);
			}
			for (int r = 0; r < run.playoffs.size(); r++) {
				JsonArray games = new JsonArray();
				for (Game g : run.playoffs.get(r)) games.add(playoffJson(run, g));
				jornadas.add(String.valueOf(-4 + r), games);
			}
		}
		json.add("clasificacion", clasificacion);
		json.add("jornadas", jornadas);
		return json;
	}

	private static JsonObject prize(int cash) {
		JsonObject prize = new JsonObject();
		prize.addProperty("tipo", 2);
		prize.addProperty("cantidad", cash);
		prize.add("datos", new JsonObject());
		return prize;
	}

	private static JsonObject teamJson(Run run, Team t) {
		JsonObject json = new JsonObject();
		json.addProperty("id", t.id);
		json.addProperty("id_franquicia", t.franchiseId);
		json.addProperty("nombre", t.nombre);
		json.addProperty("partidos_jugados", t.jugados);
		JsonArray pts = new JsonArray();
		for (int x : t.puntosPartidos) pts.add(x);
		json.add("puntos_partidos", pts);
		json.addProperty("posicion", ranking(run).indexOf(t) + 1);
		return json;
	}

	/** A play-off series: each team's games played in it, its points in each, and "puntos" those of the last. */
	private static JsonObject playoffJson(Run run, Game g) {
		JsonObject json = gameJson(run, g);
		for (String side : new String[]{"local", "visitante"}) {
			JsonArray pts = new JsonArray();
			for (int x : side.equals("local") ? g.serieLocal : g.serieVisitante) pts.add(x);
			json.getAsJsonObject(side).addProperty("partidos_jugados", pts.size());
			json.getAsJsonObject(side).add("puntos_partidos", pts);
		}
		return json;
	}

	private static JsonObject gameJson(Run run, Game g) {
		JsonObject json = new JsonObject();
		JsonObject local = teamJson(run, run.teams.get(g.local));
		local.addProperty("puntos", g.puntosLocal);
		JsonObject visitante = teamJson(run, run.teams.get(g.visitante));
		visitante.addProperty("puntos", g.puntosVisitante);
		json.add("local", local);
		json.add("visitante", visitante);
		return json;
	}
}
