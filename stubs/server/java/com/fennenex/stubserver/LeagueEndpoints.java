/*
 * Part of the stand-in for the game server: the regular league (league.php at the regular season's URL),
 * answered from each user's season kept here and the seed of league.json.
 *
 *   android/league.php op=dame_datos    the user's division: days and matches, standings, prizes, the next day's time
 *   android/league.php op=home          the franchise battle: the franchises' calendar and standings, the live round,
 *                                       the ranking of the user's franchise mates, the collaborative booster
 *   android/league.php op=ayudar_equipamiento  pays coins into the franchise's collaborative booster (datos.equipamiento)
 *   android/Advertisements/collectFreeSummerBoosterPoints  a watched video raises that booster as its coins do
 *   android/league.php op=recoge_premio_playoffs  pays the user's playoffs prize once the playoffs are over
 *   android/league.php op=recoge_premio_season  pays the season prize of the user's rank among the franchise mates
 *                                       (premios_season) once the season (its playoffs) is over
 *   android/league.php op=comprar_tickets  tops the user's battle tickets up to config_max_tickets, for
 *                                       config_tickets_coins_price coins each
 *
 * The franchise battle is a season of the franchises of franchises.json: a round robin (home and away) of
 * "jornadas" rounds, one every segundos_entre_jornadas on the clock, each round's games lasting
 * config_summer_duracion_jornada. After them the playoffs: the best two franchises of each conference play the
 * conference final (round 1), its winners the final (round 2), one round each segundos_entre_jornadas. Once the
 * final is played, a user whose franchise played the playoffs collects premios_playoffs (coins by how far it went),
 * every user the season prize of his rank among his franchise mates, and the season's standings are kept as the
 * last season's.
 *
 * A season is a league of equipos_por_division teams (the user and rivals) that plays one day every
 * segundos_por_jornada on the clock, over a round robin (home and away) of RegularLeague's 15 regular days. A
 * user who asks for the first time joins a season that has already played jornadas_jugadas_al_entrar days.
 * The app asks for the league from Home once the user has the level config_regular_season_min_nivel.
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
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class LeagueEndpoints {

	/** Regular-season days (RegularLeague.ULTIMA_JORNADA_REGULAR). */
	static final int REGULAR_DAYS = 15;

	/** A team of a division. */
	static final class Team {
		final int id;
		final int franchiseId;
		final String nombre;

		Team(int id, int franchiseId, String nombre) {
			this.id = id;
			this.franchiseId = franchiseId;
			this.nombre = nombre;
		}
	}

	/** A user's season: its teams (the user first) and the moment (ms) its first day was played. */
	static final class Season {
		final List<Team> teams = new ArrayList<>();
		long start;
		int division;
	}

	private static final Map<Integer, Season> seasons = new HashMap<>();

	private LeagueEndpoints() {
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		JsonObject data = state.data("league.json");

		server.route("android/league.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (LeagueEndpoints.class) {
				switch (request.param("op")) {
					case "dame_datos":
						return regularLeague(request, user, state, data.getAsJsonObject("regular"));
					case "last_match":
						return lastMatch(user, state, data.getAsJsonObject("regular"));
					case "home":
						return battleHome(user, state, data.getAsJsonObject("franchise_battle"));
					case "ayudar_equipamiento":
						return contributeToBooster(user, state, data.getAsJsonObject("franchise_battle"), true);
					case "comprar_tickets":
						return buyTickets(user, state);
					case "recoge_premio_playoffs":
						return collectPlayoffsPrize(user, state, data.getAsJsonObject("franchise_battle"));
					case "recoge_premio_season":
						return collectSeasonPrize(user, state, data.getAsJsonObject("franchise_battle"));
					default:
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				}
			}
		});

		// A watched video raises the franchise's booster as the booster's coins do, for free (Advertisements.datos).
		AdsEndpoints.routeReward(server, "collectFreeSummerBoosterPoints", (user, amount, request) -> {
			synchronized (LeagueEndpoints.class) {
				return contributeToBooster(user, state, data.getAsJsonObject("franchise_battle"), false).get("datos");
			}
		});
	}

	/**
	 * Gives the user the level at which the regular league opens (config_regular_season_min_nivel), as
	 * playing matches does.
	 */
	public static void reachRegularSeasonLevel(GameState state, User user) {
		String level = state.configString("config_regular_season_min_nivel");
		int nivel = Math.max(user.usuario.get("nivel").getAsInt(), level.isEmpty() ? 0 : Integer.parseInt(level));
		user.usuario.addProperty("nivel", nivel);
	}

	/** Gives the user the level at which the franchise battle opens (franchise_battle.min_nivel). */
	public static void reachFranchiseBattleLevel(GameState state, User user) {
		int minLevel = state.data("league.json").getAsJsonObject("franchise_battle").get("min_nivel").getAsInt();
		user.usuario.addProperty("nivel", Math.max(user.usuario.get("nivel").getAsInt(), minLevel));
	}

	/**
	 * Starts a franchise battle season for the user, as the server does for every user
	 * (usuario.botones.inicio.summer_season and its button state): locked (status -1) below the battle's
	 * level, else waiting for the next match (status 0) with the seconds until it.
	 */
	public static void openFranchiseBattle(GameState state, User user) {
		synchronized (LeagueEndpoints.class) {
			updateStatus(state, user, state.data("league.json").getAsJsonObject("franchise_battle"), 0);
		}
	}

	// ---- franchise battle ----

	/**
	 * A user's battle season: when its first round began (s), the user's points for the franchise, the booster's
	 * progress, the playoffs prize collected.
	 */
	static final class Battle {
		long start;
		int puntos;
		float booster;
		boolean playoffsPrizeCollected;
		/** The coins of the playoffs prize the user may collect now (0: none), as the last home reply told. */
		int playoffsPrize;
		boolean seasonPrizeCollected;
		/** The season prize (a premios_season row) the user may collect now (null: none), as the last home reply told. */
		JsonObject seasonPrize;
		/** The standings of the last ended season (ranking_franquicias_last_season). */
		JsonArray lastSeason = new JsonArray();
		/** The draw of the season's scores: added to each game's seed. */
		long draw;
	}

	/** Playoff rounds after the regular rounds: conference finals, final. */
	static final int PLAYOFF_ROUNDS = 2;

	/**
	 * The season goes on until its regular rounds and playoffs are all played, as time passing does: the
	 * season has ended, with its prizes and its standings kept as the last season's. Its scores come from the draw.
	 */
	public static void playBattleSeason(GameState state, User user, long draw) {
		synchronized (LeagueEndpoints.class) {
			JsonObject data = state.data("league.json").getAsJsonObject("franchise_battle");
			long every = data.get("segundos_entre_jornadas").getAsLong();
			battle(user, data).draw = draw;
			battle(user, data).start = System.currentTimeMillis() / 1000L - (data.get("jornadas").getAsInt() + PLAYOFF_ROUNDS) * every - 60;
		}
	}

	/**
	 * The user's season; a user who joins finds three rounds played and the fourth just begun.
	 */
	private static synchronized Battle battle(User user, JsonObject data) {
		return battles.computeIfAbsent(user.id(), k -> {
			Battle b = new Battle();
			b.booster = data.getAsJsonObject("equipamiento").get("porcentaje_puntos").getAsFloat();
			b.start = System.currentTimeMillis() / 1000L - 3 * data.get("segundos_entre_jornadas").getAsLong() - 60;
			return b;
		});
	}

	private static long duracion(GameState state, JsonObject data) {
		String duracion = state.configString("config_summer_duracion_jornada");
		return duracion.isEmpty() ? data.get("segundos_entre_jornadas").getAsLong() / 2 : Long.parseLong(duracion);
	}

	/**
	 * The button state of Home (usuario.botones.inicio.summer_season_status): locked below the level,
	 * else a round live (1) or the wait for the next one (0, with its countdown).
	 */
	private static void updateStatus(GameState state, User user, JsonObject data, int position) {
		JsonObject inicio = user.usuario.getAsJsonObject("botones").getAsJsonObject("inicio");
		inicio.addProperty("summer_season", 1);
		int minLevel = data.get("min_nivel").getAsInt();
		JsonObject status = new JsonObject();
		status.addProperty("next_summer_countdown", 0);
		status.addProperty("min_level", minLevel);
		status.addProperty("position", position);
		if (user.usuario.get("nivel").getAsInt() < minLevel) {
			status.addProperty("status", -1);
			status.addProperty("countdown", 0);
		} else {
			Battle battle = battle(user, data);
			long now = System.currentTimeMillis() / 1000L, every = data.get("segundos_entre_jornadas").getAsLong();
			long round = Math.max(0, now - battle.start) / every;
			long begin = battle.start + round * every;
			boolean live = round < data.get("jornadas").getAsInt() && now < begin + duracion(state, data);
			status.addProperty("status", live ? 1 : 0);
			status.addProperty("countdown", live ? 0 : begin + every - now);
		}
		inicio.add("summer_season_status", status);
	}

	private static final Map<Integer, Battle> battles = new HashMap<>();

	private static JsonObject battleHome(User user, GameState state, JsonObject data) throws StubError {
		if (user.franchiseId() == 0) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "franquicia_incorrecta");
		Battle battle = battle(user, data);
		long now = System.currentTimeMillis() / 1000L;
		long every = data.get("segundos_entre_jornadas").getAsLong();
		long duracion = duracion(state, data);
		int rounds = data.get("jornadas").getAsInt();
		long start = battle.start;

		List<Integer> franchises = new ArrayList<>();
		JsonObject equipos = state.configDatos("").getAsJsonObject("config_todos_equipos");
		for (String id : equipos.keySet()) franchises.add(Integer.parseInt(id));
		int n = franchises.size();
		int[] wins = new int[n], losses = new int[n], streak = new int[n];
		List<List<Boolean>> results = new ArrayList<>();
		for (int i = 0; i < n; i++) results.add(new ArrayList<>());

		JsonArray calendario = new JsonArray(), live = new JsonArray();
		int current = -1;
		for (int r = 0; r < rounds; r++) {
			long mktime = start + r * every;
			boolean played = mktime + duracion <= now;
			if (current < 0 && !played) current = r;
			List<int[]> games = round(n, r + 1);
			for (int g = 0; g < games.size(); g++) {
				int[] game = games.get(g);
				JsonObject row = gameRow((r + 1) * 100 + g + 1, r + 1, 0, mktime, franchises.get(game[0]), franchises.get(game[1]),
						played, (r + 1) * 31L + g + battle.draw, Math.min(now, mktime + duracion));
				if (played) {
					int home = row.get("home_pts").getAsInt(), visitor = row.get("visitor_pts").getAsInt();
					int w = home > visitor ? game[0] : game[1], l = home > visitor ? game[1] : game[0];
					wins[w]++;
					losses[l]++;
					streak[w] = Math.max(streak[w], 0) + 1;
					streak[l] = Math.min(streak[l], 0) - 1;
					results.get(w).add(true);
					results.get(l).add(false);
				}
				calendario.add(row);
				if (r == current) live.add(row.deepCopy());
			}
		}

		// The playoffs, once the regular rounds are played: the best two of each conference by wins (then by id).
		JsonObject jornadasPlayoff = new JsonObject();
		int myPlayoffRounds = 0;
		boolean playoffsOver = false;
		if (current < 0) {
			int[][] semis = new int[2][];
			for (int conference = 1; conference <= 2; conference++) {
				List<Integer> teams = new ArrayList<>();
				for (int i = 0; i < n; i++)
					if (equipos.getAsJsonObject(String.valueOf(franchises.get(i))).get("conferencia").getAsInt() == conference) teams.add(i);
				teams.sort((a, b) -> wins[a] != wins[b] ? wins[b] - wins[a] : franchises.get(a) - franchises.get(b));
				semis[conference - 1] = new int[]{teams.get(0), teams.get(1)};
			}
			int[] finalists = new int[2];
			int champion = -1;
			for (int k = 0; k < PLAYOFF_ROUNDS; k++) {
				long mktime = start + (rounds + k) * every;
				boolean played = mktime + duracion <= now;
				if (current < 0 && !played) current = rounds + k;
				List<int[]> games = new ArrayList<>();
				if (k == 0) games.add(semis[0]);
				if (k == 0) games.add(semis[1]);
				if (k == 1 && finalists[0] >= 0 && finalists[1] >= 0) games.add(finalists);
				JsonObject round = new JsonObject();
				for (int g = 0; g < games.size(); g++) {
					int[] game = games.get(g);
					JsonObject row = gameRow((rounds + k + 1) * 100 + g + 1, rounds + k + 1, k + 1, mktime, franchises.get(game[0]),
							franchises.get(game[1]), played, (rounds + k + 1) * 31L + g + battle.draw, Math.min(now, mktime + duracion));
					JsonObject local = new JsonObject(), visitante = new JsonObject();
					local.addProperty("id_franquicia", franchises.get(game[0]));
					visitante.addProperty("id_franquicia", franchises.get(game[1]));
					if (franchises.get(game[0]) == user.franchiseId() || franchises.get(game[1]) == user.franchiseId())
						myPlayoffRounds = k + 1;
					if (played) {
						int home = row.get("home_pts").getAsInt(), visitor = row.get("visitor_pts").getAsInt();
						int w = home > visitor ? game[0] : game[1];
						local.addProperty("ganados", home > visitor ? 1 : 0);
						visitante.addProperty("ganados", home > visitor ? 0 : 1);
						if (k == 0) finalists[g] = w;
						else champion = w;
					} else {
						local.addProperty("ganados", 0);
						visitante.addProperty("ganados", 0);
						if (k == 0) finalists[g] = -1;
					}
					calendario.add(row);
					if (current == rounds + k) live.add(row.deepCopy());
					JsonObject match = new JsonObject();
					match.add("local", local);
					match.add("visitante", visitante);
					round.add("p" + (g + 1), match);
				}
				// Keyed as the playoffs tree reads them: -4 the conference finals, -3 the final.
				jornadasPlayoff.add(String.valueOf(k - 4), round);
			}
			playoffsOver = champion >= 0;
			if (playoffsOver && franchises.get(champion) == user.franchiseId()) myPlayoffRounds = PLAYOFF_ROUNDS + 1;
		}
		battle.playoffsPrize = playoffsOver && !battle.playoffsPrizeCollected && myPlayoffRounds > 0
				? data.getAsJsonArray("premios_playoffs").get(myPlayoffRounds - 1).getAsInt() : 0;

		JsonArray ranking = new JsonArray();
		for (int i = 0; i < n; i++) {
			JsonObject f = equipos.getAsJsonObject(String.valueOf(franchises.get(i)));
			JsonObject row = new JsonObject();
			row.addProperty("id", franchises.get(i));
			row.addProperty("conference", f.get("conferencia").getAsInt());
			row.addProperty("division", f.get("division").getAsInt());
			row.addProperty("wins", wins[i]);
			row.addProperty("losses", losses[i]);
			row.addProperty("pct", wins[i] + losses[i] == 0 ? 0 : (double) wins[i] / (wins[i] + losses[i]));
			int leaderConference = 0, leaderDivision = 0;
			for (int j = 0; j < n; j++) {
				JsonObject o = equipos.getAsJsonObject(String.valueOf(franchises.get(j)));
				if (o.get("conferencia").getAsInt() == f.get("conferencia").getAsInt()) leaderConference = Math.max(leaderConference, wins[j] - losses[j]);
				if (o.get("division").getAsInt() == f.get("division").getAsInt()) leaderDivision = Math.max(leaderDivision, wins[j] - losses[j]);
			}
			row.addProperty("gb_conference", (leaderConference - (wins[i] - losses[i])) / 2.0);
			row.addProperty("gb_division", (leaderDivision - (wins[i] - losses[i])) / 2.0);
			List<Boolean> last = results.get(i).subList(Math.max(0, results.get(i).size() - 10), results.get(i).size());
			row.addProperty("l10_w", (int) last.stream().filter(b -> b).count());
			row.addProperty("l10_l", (int) last.stream().filter(b -> !b).count());
			row.addProperty("streak", streak[i]);
			row.addProperty("name_long", f.get("nombre").getAsString() + " " + f.get("apodo").getAsString());
			ranking.add(row);
		}

		// The user's franchise mates by the points each gave to the franchise.
		List<JsonObject> mates = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("companeros")) mates.add(e.getAsJsonObject().deepCopy());
		JsonObject me = new JsonObject();
		me.addProperty("nombre", user.usuario.get("nombre").getAsString());
		me.addProperty("puntos", battle.puntos);
		me.addProperty("soy_yo", 1);
		mates.add(me);
		mates.sort((a, b) -> b.get("puntos").getAsInt() - a.get("puntos").getAsInt());
		JsonArray rankingSeason = new JsonArray();
		int myRank = 0;
		for (int i = 0; i < mates.size(); i++) {
			mates.get(i).addProperty("posicion", i + 1);
			if (mates.get(i).has("soy_yo")) myRank = i + 1;
			rankingSeason.add(mates.get(i));
		}

		battle.seasonPrize = null;
		for (JsonElement e : data.getAsJsonArray("premios_season"))
			if (playoffsOver && !battle.seasonPrizeCollected && e.getAsJsonObject().get("posicion").getAsString().equals(String.valueOf(myRank)))
				battle.seasonPrize = e.getAsJsonObject();
		if (playoffsOver && battle.lastSeason.size() == 0) battle.lastSeason = ranking.deepCopy();
		JsonArray premios = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("premios_season")) {
			JsonObject premio = e.getAsJsonObject().deepCopy();
			premio.addProperty("modificado", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(battle.start * 1000L)));
			premios.add(premio);
		}

		JsonObject equipamiento = booster(battle, data);

		updateStatus(state, user, data, myRank);

		JsonObject datos = new JsonObject();
		datos.addProperty("my_rank", String.valueOf(myRank));
		datos.addProperty("ahora", String.valueOf(now));
		datos.add("equipamiento", equipamiento);
		datos.addProperty("boton_premio_final", battle.seasonPrize != null ? 1 : 0);
		datos.addProperty("boton_premio_playoffs", battle.playoffsPrize > 0 ? 1 : 0);
		datos.add("calendario", calendario);
		datos.add("ranking_franquicias", ranking);
		datos.add("partidos_live", live);
		datos.add("premios", premios);
		datos.add("ranking_season", rankingSeason);
		datos.add("ranking_franquicias_last_season", battle.lastSeason);
		datos.add("jornadas_playoff", jornadasPlayoff);
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", datos);
		return reply;
	}

	/** The user spends battle tickets, as playing franchise battle matches does. */
	public static void spendTickets(GameState state, User user, int tickets) {
		synchronized (LeagueEndpoints.class) {
			user.usuario.addProperty("tickets", Math.max(0, user.usuario.get("tickets").getAsInt() - tickets));
		}
	}

	/**
	 * A match the user plays while a round of his battle season is live is a franchise battle match: it costs
	 * the config's coste_energia_summer tickets, as the app charges such a match.
	 */
	static void playedMatch(GameState state, User user) {
		synchronized (LeagueEndpoints.class) {
			JsonObject data = state.data("league.json").getAsJsonObject("franchise_battle");
			if (user.usuario.get("nivel").getAsInt() < data.get("min_nivel").getAsInt()) return;
			long now = System.currentTimeMillis() / 1000L, every = data.get("segundos_entre_jornadas").getAsLong();
			long start = battle(user, data).start, round = Math.max(0, now - start) / every;
			if (round < data.get("jornadas").getAsInt() && now < start + round * every + duracion(state, data))
				spendTickets(state, user, Integer.parseInt(state.configString("coste_energia_summer")));
		}
	}

	/** Tops the user's tickets up to config_max_tickets for config_tickets_coins_price coins each missing ticket. */
	private static JsonObject buyTickets(User user, GameState state) throws StubError {
		int max = Integer.parseInt(state.configString("config_max_tickets"));
		int price = Integer.parseInt(state.configString("config_tickets_coins_price"));
		int tickets = user.usuario.get("tickets").getAsInt();
		if (tickets >= max)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "franchise_battle", "buy_tickets_error");
		int cost = price * (max - tickets);
		int coins = user.usuario.get("escudos").getAsInt();
		if (coins < cost) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_escudos");
		user.usuario.addProperty("escudos", coins - cost);
		user.usuario.addProperty("tickets", max);
		user.usuario.addProperty("countdown_tickets", 0);
		return StartEndpoints.ok(user, state);
	}

	/** Pays the playoffs prize of the user's franchise once the playoffs are over; once a season. */
	private static JsonObject collectPlayoffsPrize(User user, GameState state, JsonObject data) throws StubError {
		Battle battle = battle(user, data);
		battleHome(user, state, data);
		if (battle.playoffsPrize <= 0)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		user.usuario.addProperty("escudos", user.usuario.get("escudos").getAsInt() + battle.playoffsPrize);
		battle.playoffsPrizeCollected = true;
		battle.playoffsPrize = 0;
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", new JsonObject());
		return reply;
	}

	/** Pays the season prize of the user's rank among the franchise mates once the season is over; once a season. */
	private static JsonObject collectSeasonPrize(User user, GameState state, JsonObject data) throws StubError {
		Battle battle = battle(user, data);
		battleHome(user, state, data);
		if (battle.seasonPrize == null)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		for (JsonElement e : battle.seasonPrize.getAsJsonArray("array_premios")) {
			String field = e.getAsJsonObject().get("tipo").getAsInt() == 1 ? "escudos" : "presupuesto";
			user.usuario.addProperty(field, user.usuario.get(field).getAsLong() + e.getAsJsonObject().get("cantidad").getAsInt());
		}
		battle.seasonPrizeCollected = true;
		battle.seasonPrize = null;
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", new JsonObject());
		return reply;
	}

	private static JsonObject booster(Battle battle, JsonObject data) {
		JsonObject equipamiento = new JsonObject();
		equipamiento.addProperty("coste_coins", data.getAsJsonObject("equipamiento").get("coste_coins").getAsInt());
		equipamiento.addProperty("porcentaje_puntos", battle.booster);
		equipamiento.addProperty("activo", battle.booster >= 100 ? 1 : 0);
		return equipamiento;
	}

	/**
	 * The user pays the booster's coins (or a watched video: not paid) while a round is live: the franchise's
	 * booster grows by paso_porcentaje (active, doubling points, at 100) and the user earns as many points.
	 */
	private static JsonObject contributeToBooster(User user, GameState state, JsonObject data, boolean paid) throws StubError {
		if (user.usuario.get("nivel").getAsInt() < data.get("min_nivel").getAsInt())
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		Battle battle = battle(user, data);
		updateStatus(state, user, data, 0);
		JsonObject booster = data.getAsJsonObject("equipamiento");
		if (user.usuario.getAsJsonObject("botones").getAsJsonObject("inicio").getAsJsonObject("summer_season_status").get("status").getAsInt() != 1
				|| battle.booster >= 100)
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		int cost = paid ? booster.get("coste_coins").getAsInt() : 0;
		int coins = user.usuario.get("escudos").getAsInt();
		if (coins < cost) throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "no_escudos");
		user.usuario.addProperty("escudos", coins - cost);
		float step = booster.get("paso_porcentaje").getAsFloat();
		battle.booster = Math.min(100, battle.booster + step);
		battle.puntos += (int) step;
		JsonObject datos = new JsonObject();
		datos.add("equipamiento", booster(battle, data));
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", datos);
		return reply;
	}

	// ---- regular league ----

	private static JsonObject regularLeague(Request request, User user, GameState state, JsonObject data) throws StubError {
		if (!request.param("id").isEmpty() && !request.param("id").equals(String.valueOf(user.id())))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		Season season = season(user, data);
		long dayMs = data.get("segundos_por_jornada").getAsLong() * 1000L;
		int played = (int) Math.min(REGULAR_DAYS, Math.max(0, (System.currentTimeMillis() - season.start) / dayMs + 1));

		int n = season.teams.size();
		int[] won = new int[n], lost = new int[n], diff = new int[n];
		JsonArray partidos = new JsonArray();
		List<int[]> results = new ArrayList<>();
		for (int day = 1; day <= REGULAR_DAYS; day++) {
			for (int[] game : round(n, day)) {
				int pl = -1, pv = -1;
				if (day <= played) {
					int[] score = score(user, day, game);
					pl = score[0];
					pv = score[1];
					int w = pl > pv ? game[0] : game[1], l = pl > pv ? game[1] : game[0];
					won[w]++;
					lost[l]++;
					diff[game[0]] += pl - pv;
					diff[game[1]] += pv - pl;
				}
				results.add(new int[]{day, game[0], game[1], pl, pv});
			}
		}
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < n; i++) order.add(i);
		order.sort((a, b) -> won[a] != won[b] ? won[b] - won[a] : diff[b] - diff[a]);

		int id = 1;
		for (int[] r : results) {
			JsonObject partido = new JsonObject();
			partido.addProperty("id", id++);
			partido.addProperty("jornada", r[0]);
			partido.add("local", matchTeam(season.teams.get(r[1]), r[3], order.indexOf(r[1]) + 1));
			partido.add("visitante", matchTeam(season.teams.get(r[2]), r[4], order.indexOf(r[2]) + 1));
			partidos.add(partido);
		}
		JsonArray clasificacion = new JsonArray();
		for (int p = 0; p < n; p++) {
			Team t = season.teams.get(order.get(p));
			JsonObject row = new JsonObject();
			row.addProperty("id", t.id);
			row.addProperty("id_franquicia", t.franchiseId);
			row.addProperty("nombre", t.nombre);
			row.addProperty("posicion", p + 1);
			row.addProperty("ganados", won[order.get(p)]);
			row.addProperty("perdidos", lost[order.get(p)]);
			clasificacion.add(row);
		}

		JsonObject datos = new JsonObject();
		boolean over = played >= REGULAR_DAYS;
		datos.addProperty("estado", over ? 3 : 1);
		datos.addProperty("en_cola", 0);
		datos.addProperty("temporada", 1);
		datos.addProperty("division", season.division);
		datos.addProperty("division_siguiente", season.division);
		datos.addProperty("proxima_jornada", played + 1);
		datos.addProperty("mi_posicion", order.indexOf(0) + 1);
		datos.addProperty("eliminado", 0);
		datos.addProperty("timer_jornada", (season.start + played * dayMs) / 1000L);
		datos.addProperty("timer_proxima_temporada", (season.start + REGULAR_DAYS * dayMs) / 1000L);
		datos.add("partidos", partidos);
		datos.add("clasificacion", clasificacion);
		datos.add("clasificacion_semis", new JsonArray());
		datos.add("clasificacion_final", new JsonArray());
		datos.add("premios", data.getAsJsonArray("premios").deepCopy());
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("datos", datos);
		return reply;
	}

	/** The score of a regular-league game of the user's division on a played day (a tie goes to the visitor). */
	private static int[] score(User user, int day, int[] game) {
		Random random = new Random(user.id() * 7919L + day * 131L + game[0] * 17L + game[1]);
		int pl = 3 * random.nextInt(8) + 7 * random.nextInt(3);
		int pv = 3 * random.nextInt(8) + 7 * random.nextInt(3);
		if (pl == pv) pv += 3;
		return new int[]{pl, pv};
	}

	/** The user's last played regular-league game, as the match screen reads it (datos: local, visitante, resumen). */
	private static JsonObject lastMatch(User user, GameState state, JsonObject data) throws StubError {
		Season season = season(user, data);
		long dayMs = data.get("segundos_por_jornada").getAsLong() * 1000L;
		int played = (int) Math.min(REGULAR_DAYS, Math.max(0, (System.currentTimeMillis() - season.start) / dayMs + 1));
		for (int day = played; day >= 1; day--)
			for (int[] game : round(season.teams.size(), day)) {
				if (game[0] != 0 && game[1] != 0) continue;
				int[] score = score(user, day, game);
				JsonObject resumen = new JsonObject();
				resumen.addProperty("id_equipo1", season.teams.get(game[0]).id);
				resumen.addProperty("id_equipo2", season.teams.get(game[1]).id);
				resumen.add("puntos1", TeamEndpoints.points(score[0]));
				resumen.add("puntos2", TeamEndpoints.points(score[1]));
				TeamEndpoints.quarters(resumen, "puntos1_", score[0]);
				TeamEndpoints.quarters(resumen, "puntos2_", score[1]);
				JsonObject datos = new JsonObject();
				datos.add("local", matchRival(season.teams.get(game[0]), user));
				datos.add("visitante", matchRival(season.teams.get(game[1]), user));
				for (String side : new String[]{"local", "visitante"}) TeamEndpoints.addPower(datos.getAsJsonObject(side), user, state.data("team.json"));
				datos.add("resumen", resumen);
				datos.addProperty("id_partido", day);
				JsonObject reply = StartEndpoints.ok(user, state);
				reply.add("datos", datos);
				return reply;
			}
		throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
	}

	/** A team of the user's division as a match side: the user's own data, or the rival's name and franchise. */
	private static JsonObject matchRival(Team t, User user) {
		if (t.id == user.id()) {
			JsonObject json = new JsonObject();
			for (String key : new String[]{"id", "nombre", "nivel", "id_franquicia", "server", "personalizacion"})
				if (user.usuario.has(key)) json.add(key, user.usuario.get(key).deepCopy());
			return json;
		}
		JsonObject json = matchTeam(t, 0, 0);
		json.addProperty("nivel", user.usuario.get("nivel").getAsInt());
		return json;
	}

	private static Season season(User user, JsonObject data) {
		return seasons.computeIfAbsent(user.id(), k -> {
			Season season = new Season();
			season.division = data.get("division_inicial").getAsInt();
			season.teams.add(new Team(user.id(), user.franchiseId(), user.usuario.get("nombre").getAsString()));
			JsonArray rivals = data.getAsJsonArray("rivales");
			int n = data.get("equipos_por_division").getAsInt();
			for (int i = 0; season.teams.size() < n; i++) {
				JsonObject r = rivals.get(i % rivals.size()).getAsJsonObject();
				season.teams.add(new Team(-1000 - i, r.get("id_franquicia").getAsInt(), r.get("nombre").getAsString()));
			}
			long dayMs = data.get("segundos_por_jornada").getAsLong() * 1000L;
			// Joined after some days: the last of them was played just now.
			season.start = System.currentTimeMillis() - (data.get("jornadas_jugadas_al_entrar").getAsInt() - 1) * dayMs - 1000L;
			return season;
		});
	}

	/** A game of the battle's calendar; a played one gets its score from the seed (a tie goes to the home team). */
	private static JsonObject gameRow(int id, int game, int round, long mktime, int home, int visitor, boolean played,
			long seed, long modified) {
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("game", game);
		row.addProperty("round", round);
		java.util.Date at = new java.util.Date(mktime * 1000L);
		row.addProperty("game_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(at));
		row.addProperty("game_time", new java.text.SimpleDateFormat("HH:mm").format(at));
		row.addProperty("game_mktime", mktime);
		row.addProperty("id_team_home", home);
		row.addProperty("id_team_visitor", visitor);
		if (played) {
			Random random = new Random(seed);
			int homePts = 3 * random.nextInt(9) + 7 * random.nextInt(3), visitorPts = 3 * random.nextInt(9) + 7 * random.nextInt(3);
			if (homePts == visitorPts) homePts += 3;
			row.addProperty("home_pts", homePts);
			row.addProperty("visitor_pts", visitorPts);
		} else {
			row.add("home_pts", com.google.gson.JsonNull.INSTANCE);
			row.add("visitor_pts", com.google.gson.JsonNull.INSTANCE);
		}
		row.addProperty("modificado", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(modified * 1000L)));
		return row;
	}

	/** The games of a day: circle method over n teams, home and away swapped on the second time round. */
	static List<int[]> round(int n, int day) {
		int r = (day - 1) % (n - 1);
		boolean swap = ((day - 1) / (n - 1)) % 2 == 1;
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < n; i++) order.add(i);
		for (int k = 0; k < r; k++) order.add(1, order.remove(n - 1));
		List<int[]> games = new ArrayList<>();
		for (int i = 0; i < n / 2; i++) {
			int a = order.get(i), b = order.get(n - 1 - i);
			games.add(swap ? new int[]{b, a} : new int[]{a, b});
		}
		return games;
	}

	private static JsonObject matchTeam(Team t, int puntos, int posicion) {
		JsonObject json = new JsonObject();
		json.addProperty("id", t.id);
		json.addProperty("id_franquicia", t.franchiseId);
		json.addProperty("nombre", t.nombre);
		json.addProperty("puntos", puntos);
		json.addProperty("posicion_anterior", posicion);
		json.addProperty("vip_visibility_type", 0);
		return json;
	}
}
