/*
 * Part of the stand-in for the game server (which can't be had here): the Franchise tab's calls,
 * fans and city jobs, over a small per-user state seeded from stubs/server/data/franchise.json.
 *
 *   android/Social/GetFans        Social.{prizes[socios,recompensa,recogido], total_fans}
 *   android/Social/addFan         fan_code of another manager -> one more fan
 *   android/Social/collectPrize   fans_prize_amount: a reached, uncollected tier pays its reward
 *   android/Social/getFriendsInfo id_fb, lista_amigos (Facebook ids, comma-separated): the users linked to them (Social.friends)
 *   android/Jobs/getData          Jobs.jobs: the offers, or the user's current job
 *   android/Jobs/doJob            type[, stretch]: starts an offer
 *   android/Jobs/cancelJob        drops the running job
 *   android/Jobs/buyJob           ends the running job now for its coins, pays its bonus
 *   android/Jobs/finishJob        collects a finished job's bonus
 *   android/Jobs/promoteJob       areas=[i,...]: pays the chosen zones, frees the job slot
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class FranchiseEndpoints {

	/** Reward types (ItemPremio): coins, cash, experience. */
	private static final int COINS = 1, CASH = 2, EXPERIENCE = 5;
	/** Job states (Job.STATE_*). */
	private static final int FREE = 0, IN_PROGRESS = 1, COMPLETE = 2, COLLECTED = 3;
	private static final int VARIABLE = 3;
	private static final int ZONES = 6;

	/** One user's fans and job. */
	static final class FranchiseState {
		final Set<String> fanCodes = new LinkedHashSet<>();
		final Set<Integer> collectedPrizes = new LinkedHashSet<>();
		/** The offer the user works on (null: none), its state, start and length. */
		JsonObject job;
		int jobStatus;
		long startedAt;
		int duration;
		int cash;
	}

	/** Per user of the running stand-in (a new stand-in starts with none). */
	private static final Map<User, FranchiseState> STATES = new WeakHashMap<>();

	private FranchiseEndpoints() {
	}

	static synchronized FranchiseState stateOf(User user) {
		return STATES.computeIfAbsent(user, u -> new FranchiseState());
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		JsonObject data = state.data("franchise.json");

		// ---- fans ----
		server.route("android/Social/getFriendsInfo", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonArray friends = new JsonArray();
			synchronized (state) {
				for (String id : request.param("lista_amigos").split(",")) {
					User friend = id.trim().isEmpty() ? null : state.userByAccount("2", "id_fb", id.trim());
					if (friend == null || friend == user) continue;
					JsonObject f = new JsonObject();
					f.addProperty("id", friend.id());
					f.addProperty("id_fb", id.trim());
					f.addProperty("nombre", friend.usuario.get("nombre").getAsString());
					friends.add(f);
				}
			}
			JsonObject social = new JsonObject();
			social.add("friends", friends);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Social", social);
			return reply;
		});

		server.route("android/Social/GetFans", request -> {
			User user = StartEndpoints.requireUser(request, state);
			return social(user, state, data);
		});

		server.route("android/Social/addFan", request -> {
			User user = StartEndpoints.requireUser(request, state);
			String code = request.param("fan_code").trim().toUpperCase();
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				if (code.equals(user.usuario.get("fan_code").getAsString()))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "codigo_socio_propio");
				if (!isManagerCode(code, data))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "codigo_socio_incorrecto");
				if (!fs.fanCodes.add(code))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "codigo_socio_repetido");
				user.usuario.addProperty("socios", fs.fanCodes.size());
				user.usuario.addProperty("socios_pendientes", pendingPrizes(fs, data));
			}
			return social(user, state, data);
		});

		server.route("android/Social/collectPrize", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				JsonObject prize = null;
				for (JsonElement p : data.getAsJsonArray("fan_prizes"))
					if (p.getAsJsonObject().get("socios").getAsString().equals(request.param("fans_prize_amount").trim()))
						prize = p.getAsJsonObject();
				if (prize == null || fs.fanCodes.size() < prize.get("socios").getAsInt()
						|| !fs.collectedPrizes.add(prize.get("socios").getAsInt()))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "premio_no_disponible");
				pay(user, prize.getAsJsonObject("recompensa"), HomeEndpoints.state(server));
				user.usuario.addProperty("socios_pendientes", pendingPrizes(fs, data));
			}
			return social(user, state, data);
		});

		// ---- city jobs ----
		server.route("android/Jobs/getData", request -> {
			User user = StartEndpoints.requireUser(request, state);
			return jobs(user, state, data);
		});

		server.route("android/Jobs/doJob", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				if (fs.job != null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_en_curso");
				JsonObject offer = offer(data, request.param("type"));
				if (offer == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_incorrecto");
				int duration = offer.get("duration").getAsInt();
				int cash = 0;
				if (offer.get("type").getAsInt() == VARIABLE) {
					// The chosen stretch (1-based) sets the pay and how many times the base length it takes.
					JsonArray stretch = offer.getAsJsonArray("stretch");
					int chosen = parse(request.param("stretch"));
					if (chosen < 1 || chosen > stretch.size())
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_incorrecto");
					cash = stretch.get(chosen - 1).getAsInt();
					duration *= chosen;
				}
				fs.job = offer;
				fs.jobStatus = IN_PROGRESS;
				fs.startedAt = System.currentTimeMillis();
				fs.duration = duration;
				fs.cash = cash;
			}
			return jobs(user, state, data);
		});

		server.route("android/Jobs/cancelJob", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				if (fs.job == null || status(fs) != IN_PROGRESS)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_no_en_curso");
				fs.job = null;
			}
			return jobs(user, state, data);
		});

		server.route("android/Jobs/buyJob", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				if (fs.job == null || status(fs) != IN_PROGRESS)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_no_en_curso");
				int price = fs.job.get("coins").getAsInt();
				int escudos = user.usuario.get("escudos").getAsInt();
				if (escudos < price)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "escudos_insuficientes");
				user.usuario.addProperty("escudos", escudos - price);
				payJob(user, fs, HomeEndpoints.state(server));
			}
			return jobs(user, state, data);
		});

		server.route("android/Jobs/finishJob", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				if (fs.job == null || status(fs) != COMPLETE)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_no_terminado");
				payJob(user, fs, HomeEndpoints.state(server));
				// A variable job is not promoted: collecting it frees the job slot.
				if (fs.job.get("type").getAsInt() == VARIABLE) fs.job = null;
			}
			return jobs(user, state, data);
		});

		server.route("android/Jobs/promoteJob", request -> {
			User user = StartEndpoints.requireUser(request, state);
			synchronized (FranchiseEndpoints.class) {
				FranchiseState fs = stateOf(user);
				if (fs.job == null || fs.jobStatus != COLLECTED)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "trabajo_no_terminado");
				Set<Integer> zones = new LinkedHashSet<>();
				try {
					for (JsonElement zone : JsonParser.parseString(request.param("areas")).getAsJsonArray())
						zones.add(zone.getAsInt());
				} catch (RuntimeException e) {
					zones.clear();
				}
				if (zones.isEmpty() || zones.stream().anyMatch(z -> z < 0 || z >= ZONES))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "zonas_incorrectas");
				for (int zone : zones)
					pay(user, data.getAsJsonArray("promote_areas").get(zone).getAsJsonObject(), HomeEndpoints.state(server));
				fs.job = null;
				user.usuario.addProperty("num_jobs_to_collect", 0);
			}
			return jobs(user, state, data);
		});
	}

	// ---- fans ----

	/** A code of one of the other managers of franchise.json. */
	private static boolean isManagerCode(String code, JsonObject data) {
		for (JsonElement m : data.getAsJsonArray("managers"))
			if (m.getAsJsonObject().get("fan_code").getAsString().equals(code)) return true;
		return false;
	}

	private static int pendingPrizes(FranchiseState fs, JsonObject data) {
		int pending = 0;
		for (JsonElement p : data.getAsJsonArray("fan_prizes")) {
			int socios = p.getAsJsonObject().get("socios").getAsInt();
			if (fs.fanCodes.size() >= socios && !fs.collectedPrizes.contains(socios)) pending++;
		}
		return pending;
	}

	private static JsonObject social(User user, GameState state, JsonObject data) {
		JsonObject social = new JsonObject();
		synchronized (FranchiseEndpoints.class) {
			FranchiseState fs = stateOf(user);
			JsonArray prizes = new JsonArray();
			for (JsonElement p : data.getAsJsonArray("fan_prizes")) {
				JsonObject prize = p.getAsJsonObject().deepCopy();
				prize.addProperty("recogido", fs.collectedPrizes.contains(prize.get("socios").getAsInt()) ? 1 : 0);
				prizes.add(prize);
			}
			social.add("prizes", prizes);
			social.addProperty("total_fans", fs.fanCodes.size());
		}
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("Social", social);
		return reply;
	}

	// ---- jobs ----

	private static JsonObject offer(JsonObject data, String type) {
		for (JsonElement j : data.getAsJsonArray("jobs"))
			if (j.getAsJsonObject().get("type").getAsString().equals(type.trim())) return j.getAsJsonObject();
		return null;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The running job turns complete once its time has passed. */
	private static int status(FranchiseState fs) {
		if (fs.jobStatus == IN_PROGRESS && System.currentTimeMillis() - fs.startedAt >= fs.duration * 1000L)
			fs.jobStatus = COMPLETE;
		return fs.jobStatus;
	}

	/** A finished job pays its bonus and counts for the missions and daily tasks of jobs. */
	private static void payJob(User user, FranchiseState fs, HomeState home) {
		for (JsonElement b : bonus(fs.job, fs.cash)) pay(user, b.getAsJsonObject(), home);
		fs.jobStatus = COLLECTED;
		home.count(user, HomeState.TRABAJO);
	}

	/** A variable job pays the cash of its stretch; the others their fixed bonus. */
	private static JsonArray bonus(JsonObject offer, int stretchCash) {
		if (offer.get("type").getAsInt() != VARIABLE || stretchCash <= 0) return offer.getAsJsonArray("bonus");
		JsonArray bonus = new JsonArray();
		JsonObject cash = new JsonObject();
		cash.addProperty("tipo", CASH);
		cash.addProperty("cantidad", stretchCash);
		bonus.add(cash);
		return bonus;
	}

	private static void pay(User user, JsonObject reward, HomeState home) {
		int amount = reward.get("cantidad").getAsInt();
		switch (reward.get("tipo").getAsInt()) {
			case COINS:
				user.usuario.addProperty("escudos", user.usuario.get("escudos").getAsInt() + amount);
				break;
			case CASH:
				user.usuario.addProperty("presupuesto", user.usuario.get("presupuesto").getAsLong() + amount);
				break;
			case EXPERIENCE:
				home.addExperience(user, amount);
				break;
			default:
				break;
		}
	}

	/** Jobs.jobs: the user's job alone while there is one, else every offer free to start. */
	private static JsonObject jobs(User user, GameState state, JsonObject data) {
		JsonArray list = new JsonArray();
		synchronized (FranchiseEndpoints.class) {
			FranchiseState fs = stateOf(user);
			if (fs.job != null) {
				int status = status(fs);
				JsonObject job = describe(user, fs.job, status, fs.duration, fs.cash);
				if (status == IN_PROGRESS)
					job.addProperty("timeToFinish", Math.max(0, fs.duration - (int) ((System.currentTimeMillis() - fs.startedAt) / 1000)));
				if (status == COLLECTED) job.add("areas", data.getAsJsonArray("promote_areas").deepCopy());
				list.add(job);
				user.usuario.addProperty("num_jobs_to_collect", status == COMPLETE || status == COLLECTED ? 1 : 0);
			} else {
				for (JsonElement offer : data.getAsJsonArray("jobs"))
					list.add(describe(user, offer.getAsJsonObject(), FREE, offer.getAsJsonObject().get("duration").getAsInt(), 0));
				user.usuario.addProperty("num_jobs_to_collect", 0);
			}
		}
		JsonObject jobs = new JsonObject();
		jobs.add("jobs", list);
		JsonObject reply = StartEndpoints.ok(user, state);
		reply.add("Jobs", jobs);
		return reply;
	}

	/** A job as Job reads it; its players are taken from the user's roster, as many as it needs. */
	private static JsonObject describe(User user, JsonObject offer, int status, int duration, int stretchCash) {
		JsonObject job = new JsonObject();
		for (String key : new String[]{"type", "name", "id_name_img", "coins", "divisor", "stretch"})
			if (offer.has(key)) job.add(key, offer.get(key).deepCopy());
		job.addProperty("status", status);
		job.addProperty("duration", duration);
		job.add("bonus", bonus(offer, stretchCash).deepCopy());
		JsonArray players = new JsonArray();
		JsonElement plantilla = user.usuario.get("plantilla");
		int needed = offer.has("num_players") ? offer.get("num_players").getAsInt() : 0;
		// Free players first (convocado 0), then the others, whom the app offers to swap out.
		if (plantilla != null && plantilla.isJsonArray())
			for (boolean free : new boolean[]{true, false})
				for (JsonElement p : plantilla.getAsJsonArray()) {
					if (players.size() >= needed) break;
					if (!p.isJsonObject() || !p.getAsJsonObject().has("id")) continue;
					JsonElement convocado = p.getAsJsonObject().get("convocado");
					boolean isFree = convocado == null || convocado.getAsInt() == 0;
					if (isFree == free) players.add(p.getAsJsonObject().get("id"));
				}
		job.add("players", players);
		return job;
	}
}
