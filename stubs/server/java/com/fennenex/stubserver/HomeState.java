/*
 * Part of the stand-in for the game server (which can't be had here): the Home screen's state of each
 * user — daily login bonus, messages, missions, daily tasks and newspaper — seeded from home.json and
 * mirrored into the user's "usuario.notificaciones" (the Home carousel) whenever it changes.
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeState {

	/** Carousel types (usuario.notificaciones[].tipo) and their order (prioridad). */
	static final int NOTIF_MESSAGES = 1, NOTIF_MISSIONS = 3, NOTIF_SUPPORT = 4, NOTIF_OFFER = 5, NOTIF_PROMOTION = 6, NOTIF_DAILY_TASKS = 8;
	/** Offer type of a starter pack (NotificationOffer tipo_promo). */
	static final int OFFER_STARTER_PACK = 1;
	/** Mission states (Mision.k_MISSION_STATE_*). */
	public static final int MISSION_IN_PROGRESS = 2, MISSION_COMPLETE = 3;
	/** Daily task states (DailyTask.k_DAILYTASK_STATE_*). */
	public static final int TASK_IN_PROGRESS = 1, TASK_REWARD_PENDING = 2;
	/** Prize types of bonuses and rewards: coins, cash, experience. */
	static final int PRIZE_COINS = 1, PRIZE_CASH = 2, PRIZE_EXPERIENCE = 5;
	/** Seconds until the daily tasks may be renewed. */
	static final long TASKS_PERIOD = 24 * 3600;
	/** The game's actions that missions and daily tasks count (their "accion" in home.json). */
	static final String RETO_JUGADO = "reto_jugado", RETO_GANADO = "reto_ganado", ENTRENAMIENTO = "entrenamiento",
			PARTIDO_TORNEO = "partido_torneo", TRABAJO = "trabajo";
	/** Experience of a won match (against a rival or in a tournament). */
	static final int MATCH_WIN_EXPERIENCE = 10;

	/** One user's Home state. */
	public static final class Home {
		/** Days collected in a row (index of today's prize) and whether today's is collected. */
		public int dayInRow;
		public boolean collectedToday;
		public final List<JsonObject> messages = new ArrayList<>();
		public final List<JsonObject> missions = new ArrayList<>();
		public final List<JsonObject> tasks = new ArrayList<>();
		/** Prizes granted and not collected yet (promotions), oldest first. */
		public final List<JsonObject> promotions = new ArrayList<>();
		/** News not yet handed out; they go out once, with the next start. */
		public final List<JsonObject> news = new ArrayList<>();
		/** The support team's notice to this user, or null. */
		public String supportNotice;
		/** Ids of the deep links (gift links) already redeemed. */
		public final java.util.Set<String> linksUsed = new java.util.HashSet<>();
		/** The players' points changes not yet told (Users.cambios_puntuacion); they go out once, with the next start. */
		public final List<JsonObject> pointsChanges = new ArrayList<>();
		/** The reputation category (1 bronze .. 5 master) whose starting rewards are still to be given, 0: none. */
		public int reputationPending;
		long tasksRenewAt;
		int nextTaskOfPool;
	}

	private final GameState state;
	private final JsonObject seed;
	private final Map<Integer, Home> homes = new LinkedHashMap<>();
	private int nextId = 1;

	HomeState(GameState state) {
		this.state = state;
		this.seed = state.data("home.json");
	}

	/** The user's Home state, seeded on first use. */
	public synchronized Home home(User user) {
		Home home = homes.get(user.id());
		if (home != null) return home;
		home = new Home();
		for (JsonElement m : seed.getAsJsonArray("mensajes")) {
			JsonObject message = m.getAsJsonObject().deepCopy();
			message.addProperty("id", nextId++);
			message.addProperty("especial", 0);
			message.addProperty("leido", 0);
			home.messages.add(message);
		}
		for (JsonElement m : seed.getAsJsonArray("misiones")) {
			JsonObject mission = m.getAsJsonObject().deepCopy();
			// Its id is its type: the app's tutorial checks (MissionController.isMissionRunning) match the id.
			mission.add("id", mission.get("id_mision"));
			mission.addProperty("estado", MISSION_IN_PROGRESS);
			mission.addProperty("progreso", 0);
			home.missions.add(mission);
		}
		// The sign-up day counts as today's visit: the login bonus starts with the next day.
		home.collectedToday = true;
		homes.put(user.id(), home);
		renewTasks(home);
		publish(user);
		return home;
	}

	/** Writes the carousel (usuario.notificaciones) from the Home state; call after every change. */
	public synchronized void publish(User user) {
		Home home = home(user);
		JsonArray notificaciones = new JsonArray();
		ShopEndpoints.addOffer(state, user, notificaciones);
		for (JsonObject p : home.promotions) notificaciones.add(notification(NOTIF_PROMOTION, 0, p.deepCopy()));
		int unread = 0;
		JsonObject firstUnread = null;
		for (JsonObject m : home.messages) {
			if (m.get("leido").getAsInt() == 1) continue;
			unread++;
			if (firstUnread == null) firstUnread = m;
		}
		if (unread > 0) {
			JsonObject datos = new JsonObject();
			datos.addProperty("num_mensajes_no_leidos", unread);
			datos.add("mensaje", firstUnread.deepCopy());
			notificaciones.add(notification(NOTIF_MESSAGES, 1, datos));
		}
		if (home.supportNotice != null) {
			JsonObject datos = new JsonObject();
			datos.addProperty("aviso", home.supportNotice);
			notificaciones.add(notification(NOTIF_SUPPORT, 1, datos));
		}
		if (!home.missions.isEmpty()) {
			JsonObject datos = new JsonObject();
			for (JsonObject m : home.missions) datos.add(m.get("id").getAsString(), m.deepCopy());
			notificaciones.add(notification(NOTIF_MISSIONS, 2, datos));
		}
		JsonObject datos = new JsonObject();
		JsonArray current = new JsonArray();
		JsonArray completed = new JsonArray();
		for (JsonObject t : home.tasks)
			(t.get("status").getAsInt() == TASK_IN_PROGRESS ? current : completed).add(t.deepCopy());
		datos.add("current", current);
		datos.add("completed", completed);
		datos.addProperty("countdown", Math.max(0, home.tasksRenewAt - now()));
		notificaciones.add(notification(NOTIF_DAILY_TASKS, 3, datos));
		AdsEndpoints.addRewardedVideoTasks(state, user, notificaciones);
		user.usuario.add("notificaciones", notificaciones);
	}

	private static JsonObject notification(int tipo, int prioridad, JsonObject datos) {
		JsonObject n = new JsonObject();
		n.addProperty("tipo", tipo);
		n.addProperty("prioridad", prioridad);
		n.addProperty("fecha", 0);
		n.addProperty("leido", 0);
		n.add("datos", datos);
		return n;
	}

	// ---- daily bonus -----------------------------------------------------------------------

	/** Users.daily: the prizes of the streak, today's index and whether it is collected. */
	public synchronized JsonObject daily(User user) {
		Home home = home(user);
		JsonObject daily = new JsonObject();
		daily.add("bonus", seed.getAsJsonObject("daily").getAsJsonArray("bonus").deepCopy());
		daily.addProperty("day_inRow", home.dayInRow);
		daily.addProperty("hasRecibidoHoy", home.collectedToday);
		daily.add("vip", seed.getAsJsonObject("daily").getAsJsonArray("vip").deepCopy());
		return daily;
	}

	/** A new day begins for the user (the server's day roll-over): today's login bonus may be collected. */
	public synchronized void newDay(User user) {
		home(user).collectedToday = false;
		publish(user);
	}

	/** Pays today's prize; false when it was already collected today. */
	synchronized boolean collectDailyBonus(User user) {
		Home home = home(user);
		if (home.collectedToday) return false;
		JsonArray bonus = seed.getAsJsonObject("daily").getAsJsonArray("bonus");
		JsonObject prize = bonus.get(home.dayInRow % bonus.size()).getAsJsonObject();
		pay(user, prize.get("tipo").getAsInt(), prize.get("cantidad").getAsInt());
		home.collectedToday = true;
		home.dayInRow = (home.dayInRow + 1) % bonus.size();
		return true;
	}

	// ---- messages --------------------------------------------------------------------------

	synchronized JsonObject message(User user, int id) {
		for (JsonObject m : home(user).messages) if (m.get("id").getAsInt() == id) return m;
		return null;
	}

	/** datos of the messages calls: the list and the unread count. */
	synchronized JsonObject messagesDatos(User user) {
		JsonArray list = new JsonArray();
		int unread = 0;
		for (JsonObject m : home(user).messages) {
			list.add(m.deepCopy());
			if (m.get("leido").getAsInt() != 1) unread++;
		}
		JsonObject datos = new JsonObject();
		datos.add("mensajes", list);
		datos.addProperty("num_mensajes_no_leidos", unread);
		return datos;
	}

	synchronized void markRead(User user, JsonObject message) {
		message.addProperty("leido", 1);
		publish(user);
	}

	synchronized void delete(User user, JsonObject message) {
		home(user).messages.remove(message);
		publish(user);
	}

	/** Adds a message to the user's inbox (as the game's own events do); returns its id. */
	public synchronized int addMessage(User user, String titulo, String desc) {
		JsonObject m = new JsonObject();
		m.addProperty("id", nextId++);
		m.addProperty("especial", 0);
		m.addProperty("leido", 0);
		m.addProperty("titulo", titulo);
		m.addProperty("desc", desc);
		m.addProperty("fecha", "");
		m.addProperty("imagen", "");
		m.addProperty("enlace_seccion", -1);
		m.addProperty("enlace", "");
		home(user).messages.add(m);
		publish(user);
		return m.get("id").getAsInt();
	}

	// ---- missions --------------------------------------------------------------------------

	synchronized JsonObject mission(User user, int idMision) {
		for (JsonObject m : home(user).missions) if (m.get("id_mision").getAsInt() == idMision) return m;
		return null;
	}

	/** Counts progress on a mission (as the game's actions do); it is complete at its total. */
	public synchronized void progressMission(User user, int idMision, int steps) {
		JsonObject m = mission(user, idMision);
		if (m == null) return;
		int progreso = Math.min(m.get("total").getAsInt(), m.get("progreso").getAsInt() + steps);
		m.addProperty("progreso", progreso);
		if (progreso >= m.get("total").getAsInt()) m.addProperty("estado", MISSION_COMPLETE);
		publish(user);
	}

	/** One action of the user (e.g. a played challenge) counts for each mission and daily task that counts it. */
	public synchronized void count(User user, String accion) {
		Home home = home(user);
		for (JsonObject m : new ArrayList<>(home.missions))
			if (m.has("accion") && m.get("accion").getAsString().equals(accion)) progressMission(user, m.get("id_mision").getAsInt(), 1);
		for (JsonObject t : new ArrayList<>(home.tasks))
			if (t.has("accion") && t.get("accion").getAsString().equals(accion)) progressTask(user, t.get("daily_task_id").getAsInt(), 1);
	}

	/** Pays a complete mission's rewards and removes it; false when it is not complete. */
	synchronized boolean collectMission(User user, JsonObject mission) {
		if (mission.get("estado").getAsInt() != MISSION_COMPLETE) return false;
		for (JsonElement r : mission.getAsJsonArray("recompensa"))
			pay(user, r.getAsJsonObject().get("tipo").getAsInt(), r.getAsJsonObject().get("cantidad").getAsInt());
		home(user).missions.remove(mission);
		publish(user);
		return true;
	}

	// ---- daily tasks -----------------------------------------------------------------------

	synchronized JsonObject task(User user, int id) {
		for (JsonObject t : home(user).tasks) if (t.get("daily_task_id").getAsInt() == id) return t;
		return null;
	}

	/** Counts progress on a daily task; it waits for its reward at its amount. */
	public synchronized void progressTask(User user, int id, int steps) {
		JsonObject t = task(user, id);
		if (t == null || t.get("status").getAsInt() != TASK_IN_PROGRESS) return;
		int progress = Math.min(t.get("amount").getAsInt(), t.get("progress").getAsInt() + steps);
		t.addProperty("progress", progress);
		if (progress >= t.get("amount").getAsInt()) t.addProperty("status", TASK_REWARD_PENDING);
		publish(user);
	}

	/** Pays a finished task's cash reward and removes it; false when it is not finished. */
	synchronized boolean collectTask(User user, JsonObject task) {
		if (task.get("status").getAsInt() != TASK_REWARD_PENDING) return false;
		pay(user, PRIZE_CASH, task.get("reward").getAsInt());
		home(user).tasks.remove(task);
		publish(user);
		return true;
	}

	synchronized void dismissTask(User user, JsonObject task) {
		home(user).tasks.remove(task);
		publish(user);
	}

	/** Fills the day's tasks from the pool once the period is over; false when it is not over yet. */
	synchronized boolean renewTasks(User user) {
		Home home = home(user);
		if (now() < home.tasksRenewAt) return false;
		renewTasks(home);
		publish(user);
		return true;
	}

	private void renewTasks(Home home) {
		JsonArray pool = seed.getAsJsonArray("tareas");
		int perDay = seed.get("tareas_por_dia").getAsInt();
		home.tasks.removeIf(t -> t.get("status").getAsInt() == TASK_IN_PROGRESS);
		while (home.tasks.size() < perDay) {
			JsonObject task = pool.get(home.nextTaskOfPool++ % pool.size()).getAsJsonObject().deepCopy();
			task.addProperty("daily_task_id", nextId++);
			task.addProperty("status", TASK_IN_PROGRESS);
			task.addProperty("progress", 0);
			home.tasks.add(task);
		}
		home.tasksRenewAt = now() + TASKS_PERIOD;
	}

	// ---- promotions -----------------------------------------------------------------------

	/** Grants the user the promotion of home.json's list at that index (as the game's events do). */
	public synchronized void grantPromotion(User user, int index) {
		home(user).promotions.add(seed.getAsJsonArray("promociones").get(index).getAsJsonObject().deepCopy());
		publish(user);
	}

	/** Grants the user a promotion made by another part of the game (e.g. the ranking's season rewards). */
	public synchronized void grantPromotion(User user, JsonObject promotion) {
		home(user).promotions.add(promotion.deepCopy());
		publish(user);
	}

	/** Pays the oldest pending promotion's prizes and removes it; null when none is pending. */
	synchronized JsonArray collectPromotion(User user) {
		Home home = home(user);
		if (home.promotions.isEmpty()) return null;
		JsonObject promotion = home.promotions.remove(0);
		JsonArray premios = promotion.getAsJsonArray("premios");
		for (JsonElement p : premios)
			pay(user, p.getAsJsonObject().get("tipo").getAsInt(), p.getAsJsonObject().get("cantidad").getAsInt());
		publish(user);
		return premios.deepCopy();
	}

	// ---- support ---------------------------------------------------------------------------

	/** The support team posts a notice to the user (null takes it down). */
	public synchronized void postSupportNotice(User user, String aviso) {
		home(user).supportNotice = aviso;
		publish(user);
	}

	// ---- deep links ------------------------------------------------------------------------

	/** Pays a gift link's prizes once per user; false for an unknown or already used link. */
	synchronized boolean redeemLink(User user, String id) {
		JsonObject link = seed.getAsJsonObject("enlaces").getAsJsonObject(id);
		if (link == null || !home(user).linksUsed.add(id)) return false;
		for (JsonElement p : link.getAsJsonArray("premios"))
			pay(user, p.getAsJsonObject().get("tipo").getAsInt(), p.getAsJsonObject().get("cantidad").getAsInt());
		return true;
	}

	// ---- news ------------------------------------------------------------------------------

	/** The newspaper of home.json goes out to the user with the next start (as the editors publish it). */
	public synchronized void publishNews(User user) {
		for (JsonElement n : seed.getAsJsonArray("noticias")) home(user).news.add(n.getAsJsonObject().deepCopy());
	}

	/** Users.noticias: the news not yet handed out, which are then marked as handed out. */
	synchronized JsonArray takeNews(User user) {
		Home home = home(user);
		JsonArray noticias = new JsonArray();
		for (JsonObject n : home.news) noticias.add(n.deepCopy());
		home.news.clear();
		return noticias;
	}

	// ---- players' points update -----------------------------------------------------------

	/**
	 * The performance update of the user's players (as the league's weekly job does): each player of the
	 * roster given (player id -> points up or down) gets its match points changed, the team's power follows,
	 * and each change is told once, with the next start.
	 */
	public synchronized void updatePlayerPoints(User user, Map<Integer, Double> diffs) {
		Home home = home(user);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		for (Map.Entry<Integer, Double> d : diffs.entrySet()) {
			JsonObject player = TeamEndpoints.player(user.usuario.getAsJsonArray("plantilla"), d.getKey());
			if (player == null) continue;
			double before = player.get("ptos_partido").getAsDouble();
			double after = Math.max(0, Math.round((before + d.getValue()) * 100) / 100.0);
			player.addProperty("ptos_partido", after);
			player.addProperty("updatedAt", today);
			JsonObject change = player.deepCopy();
			change.addProperty("fantasy_ptos_anterior", before);
			change.addProperty("fantasy_ptos_diff", Math.round((after - before) * 100) / 100.0);
			// The week's game of the player's real team (home.json) and the season so far: the new points.
			JsonObject game = seed.getAsJsonObject("actualizacion_puntos").deepCopy();
			game.addProperty("m_result", after);
			JsonArray actData = new JsonArray();
			actData.add(game);
			change.addProperty("act_data", actData.toString());
			JsonObject season = new JsonObject();
			season.addProperty("titulo", seed.getAsJsonObject("actualizacion_puntos").get("temporada").getAsString());
			season.addProperty("tipo", game.get("tipo").getAsInt());
			season.addProperty("total", after);
			season.addProperty("partidos", "1");
			season.addProperty("nba_multiplier", 1);
			season.addProperty("nba_pv_avg", String.format(java.util.Locale.US, "%.2f", after));
			JsonObject matchesInfo = new JsonObject();
			matchesInfo.add("1", season);
			change.addProperty("matchesInfo", matchesInfo.toString());
			home.pointsChanges.add(change);
		}
		TeamEndpoints.updatePower(user);
	}

	/** Users.cambios_puntuacion: the points changes not yet told, which are then marked as told. */
	synchronized JsonArray takePointsChanges(User user) {
		Home home = home(user);
		JsonArray changes = new JsonArray();
		for (JsonObject c : home.pointsChanges) changes.add(c.deepCopy());
		home.pointsChanges.clear();
		return changes;
	}

	// ---- reputation ------------------------------------------------------------------------

	/**
	 * The user's reputation of an earlier season is known (as the account service tells): its category's
	 * starting rewards are given with the next start.
	 */
	public synchronized void grantReputation(User user, int categoria) {
		home(user).reputationPending = categoria;
	}

	/**
	 * The login reply's "reputacion": pays the pending category's starting rewards (cash, coins and players
	 * that join the roster) once and tells them; null when none is pending.
	 */
	synchronized JsonObject takeReputation(User user) {
		Home home = home(user);
		if (home.reputationPending == 0) return null;
		JsonObject reputacion = seed.getAsJsonObject("reputacion");
		JsonObject reward = reputacion.getAsJsonObject("categorias").getAsJsonObject(String.valueOf(home.reputationPending));
		JsonObject told = new JsonObject();
		told.addProperty("categoria", home.reputationPending);
		told.add("cash", reward.get("cash"));
		told.add("escudos", reward.get("escudos"));
		JsonArray jugadores = new JsonArray();
		JsonArray plantilla = user.usuario.getAsJsonArray("plantilla");
		for (JsonElement j : reputacion.getAsJsonArray("jugadores")) {
			if (jugadores.size() >= reward.get("jugadores").getAsInt()) break;
			JsonObject player = j.getAsJsonObject();
			if (plantilla == null || TeamEndpoints.player(plantilla, player.get("id").getAsInt()) != null) continue;
			plantilla.add(player.deepCopy());
			jugadores.add(player.get("id").getAsInt());
		}
		told.add("jugadores", jugadores);
		pay(user, PRIZE_CASH, reward.get("cash").getAsInt());
		pay(user, PRIZE_COINS, reward.get("escudos").getAsInt());
		TeamEndpoints.updatePower(user);
		home.reputationPending = 0;
		return told;
	}

	// ---- planets ---------------------------------------------------------------------------

	/**
	 * The user's team goes up to the next planet (league tier), as the season's promotion does: the new
	 * planet's rewards of home.json's "planetas" (coins, cash and players that join the roster) are paid, what
	 * it unlocks (its defensive_lineup: the defense) is opened, and the promotion is told once, in usuario.sube_nivel_planeta of the user's next reply.
	 */
	public synchronized void promotePlanet(User user) {
		JsonObject u = user.usuario;
		int planet = u.get("id_planet").getAsInt() + 1;
		JsonObject reward = seed.getAsJsonObject("planetas").getAsJsonObject(String.valueOf(planet));
		if (reward == null) return;
		u.addProperty("id_planet", planet);
		if (reward.has("defensive_lineup")) u.add("defensive_lineup", reward.get("defensive_lineup"));
		JsonObject told = new JsonObject();
		told.addProperty("id_planet", planet);
		told.add("escudos", reward.get("escudos"));
		told.add("cash", reward.get("cash"));
		JsonArray jugadores = new JsonArray();
		JsonArray plantilla = u.getAsJsonArray("plantilla");
		for (JsonElement j : reward.getAsJsonArray("jugadores")) {
			JsonObject player = j.getAsJsonObject();
			if (plantilla == null || TeamEndpoints.player(plantilla, player.get("id").getAsInt()) != null) continue;
			plantilla.add(player.deepCopy());
			jugadores.add(player.deepCopy());
		}
		told.add("jugadores", jugadores);
		pay(user, PRIZE_COINS, reward.get("escudos").getAsInt());
		pay(user, PRIZE_CASH, reward.get("cash").getAsInt());
		TeamEndpoints.updatePower(user);
		u.add("sube_nivel_planeta", told);
	}

	/** Points a fused player gains for each planet he goes up. */
	static final double FUSION_POINTS_PER_PLANET = 10;

	/**
	 * A player just signed by the user: when he comes from a lower planet than the user's, he fuses up to it (his
	 * points raised by FUSION_POINTS_PER_PLANET a planet). Returns his fusion_info — the values he had
	 * (old_values) and those he keeps on his own planet without the fusion (normal_values) — or null when he is
	 * not on the roster or no fusion applies.
	 */
	synchronized JsonObject fusePlayer(User user, int playerId) {
		JsonObject player = TeamEndpoints.player(user.usuario.getAsJsonArray("plantilla"), playerId);
		if (player == null || !player.has("id_planet")) return null;
		int from = player.get("id_planet").getAsInt();
		int to = user.usuario.get("id_planet").getAsInt();
		if (from >= to) return null;
		JsonObject values = new JsonObject();
		values.addProperty("player_value", player.get("ptos_partido").getAsDouble());
		values.addProperty("level", player.get("nivel").getAsInt());
		values.addProperty("id_planet", from);
		JsonObject fusionInfo = new JsonObject();
		fusionInfo.add("old_values", values);
		fusionInfo.add("normal_values", values.deepCopy());
		player.addProperty("id_planet", to);
		player.addProperty("ptos_partido", player.get("ptos_partido").getAsDouble() + (to - from) * FUSION_POINTS_PER_PLANET);
		TeamEndpoints.updatePower(user);
		return fusionInfo;
	}

	// ---- helpers ---------------------------------------------------------------------------

	/** Adds a prize to the user: coins (escudos), cash (presupuesto) or experience. */
	private void pay(User user, int tipo, int cantidad) {
		String key = tipo == PRIZE_COINS ? "escudos" : tipo == PRIZE_CASH ? "presupuesto" : tipo == PRIZE_EXPERIENCE ? "experiencia" : null;
		if (key == null) return;
		user.usuario.addProperty(key, user.usuario.get(key).getAsLong() + cantidad);
		if (tipo == PRIZE_EXPERIENCE) levelUp(user);
	}

	/** The user gains experience (a won match, a job, a prize): every gain goes through the level-up rule. */
	public synchronized void addExperience(User user, int cantidad) {
		pay(user, PRIZE_EXPERIENCE, cantidad);
	}

	/**
	 * Raises the level while the experience reaches the level's maximum: the next level's range is
	 * taken from home.json, its coin bonus is paid, what it opens is opened, and it is told once in
	 * usuario.sube_nivel (bonus, and desbloqueado.referencia: the section opened, as LevelUpFragment reads it).
	 */
	private void levelUp(User user) {
		JsonObject niveles = seed.getAsJsonObject("niveles");
		JsonArray maxima = niveles.getAsJsonArray("max_experiencia");
		JsonObject u = user.usuario;
		int coins = 0;
		JsonObject desbloqueado = new JsonObject();
		while (u.get("nivel").getAsInt() < maxima.size()
				&& u.get("experiencia").getAsLong() >= u.get("max_nivel").getAsLong()) {
			int nivel = u.get("nivel").getAsInt() + 1;
			u.addProperty("nivel", nivel);
			u.addProperty("min_nivel", u.get("max_nivel").getAsLong());
			u.addProperty("max_nivel", maxima.get(nivel - 1).getAsLong());
			coins += nivel * niveles.get("monedas_por_nivel").getAsInt();
			String referencia = open(user, nivel);
			if (referencia != null) desbloqueado.addProperty("referencia", referencia);
		}
		if (coins == 0) return;
		u.addProperty("escudos", u.get("escudos").getAsLong() + coins);
		JsonObject bonus = new JsonObject();
		bonus.addProperty("tipo", PRIZE_COINS);
		bonus.addProperty("cantidad", coins);
		JsonObject subeNivel = new JsonObject();
		subeNivel.add("bonus", bonus);
		subeNivel.add("desbloqueado", desbloqueado);
		u.add("sube_nivel", subeNivel);
	}

	/**
	 * Opens what the config opens at this level: the team's improve and trainer buttons, the tournaments
	 * (botones), the franchise battle's season (league.json min_nivel); the regular league the app opens by
	 * the level itself. Returns the section the level-up names (null: none).
	 */
	private String open(User user, int nivel) {
		String referencia = null;
		if (nivel == configLevel("config_min_nivel_mejora_jugador")) {
			TeamState.setButton(user, "equipo", "mejorar_jugador", true);
			referencia = "mejorar_jugador";
		}
		if (nivel == configLevel("config_min_nivel_torneos")) {
			TournamentsEndpoints.openTournaments(user);
			referencia = "torneos";
		}
		if (nivel == state.data("league.json").getAsJsonObject("franchise_battle").get("min_nivel").getAsInt())
			LeagueEndpoints.openFranchiseBattle(state, user);
		if (nivel == configLevel("config_regular_season_min_nivel")) referencia = "liga";
		return referencia;
	}

	private int configLevel(String key) {
		String level = state.configString(key);
		return level.isEmpty() ? 0 : Integer.parseInt(level);
	}

	/** The level-up is told in one reply only: drops it (StartEndpoints.ok does so once a reply has it). */
	synchronized void levelUpTold(User user) {
		user.usuario.remove("sube_nivel");
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
