/*
 * Part of the stand-in for the game server (which can't be had here): rewards for watched videos
 * and the ads capping, per user. The ad networks themselves are stand-ins in the app that never
 * fill; these calls are reached when a video is reported as watched.
 *
 *   android/Advertisements/collectFreeCoins|collectFreeCash|collectFreeEnergy|collectFreeTickets|collectFreeDailyEventTickets
 *       hash = chorizo("<amount>_<time>"), signature = sha1(hash#security_token), provider:
 *       pays the location's reward (publicidad.video_rewards) once per capping period;
 *       Advertisements.datos, and the capping in Advertisements
 *   android/Advertisements/register<Kind>RewardVideoWatched (registerEventPackPlayersVideoWatched for the loan pack)
 *       hash = chorizo("<user id>_<...>"): records the opt-in video; the energy one refills energy
 *   (routeReward) the video rewards other parts pay: the battle booster (LeagueEndpoints), the events' (EventsEndpoints)
 *   android/Advertisements/setPlacementShown   the capping (Advertisements)
 *   android/Advertisements/collectRewardedDailyTaskPrize   hash, signature as above: pays the next prize of
 *       the user's rewarded-video daily tasks (ads.json), which renew a period after the first is collected
 *
 * A user offered the rewarded-video daily tasks (offerRewardedVideoTasks) has them in its Home carousel
 * (usuario.notificaciones, tipo 10).
 *
 * The capping ("Users.ads_capping" and "Advertisements") has the AdsCapping form:
 * {"videos":{"time_to_block":0,"placements":{"free_coins":<epoch s>,...}},"interstitial":{...},"overlay":{...}}.
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.Request;
import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdsEndpoints {

	/** Seconds a video location stays blocked after its reward is paid. */
	static final long VIDEO_CAPPING_SECONDS = 600;

	/** The video locations with a capping entry, and the user field and free-items list of each. */
	private static final String[][] REWARDS = {
			// endpoint, capping location, user field, reward of publicidad.video_rewards.sections
			{"collectFreeCoins", "free_coins", "escudos", "free_coins.extra_coins"},
			{"collectFreeCash", "free_cash", "presupuesto", "free_cash.extra_cash"},
			{"collectFreeEnergy", "free_energy", "energia", "energy.extra_energy"},
			{"collectFreeTickets", "free_tickets", "tickets", null},
			{"collectFreeDailyEventTickets", "free_daily_events_tickets", "daily_tickets", null},
	};

	private static final String[] OPTIN_KINDS = {"Daily", "Energy", "LevelUp", "Milestone", "Tournament", "EventPackPlayers", "Draft", "Job"};

	/** A reward another part of the game pays for a watched video: Advertisements.datos, from the hash's amount. */
	interface Reward {
		JsonElement pay(User user, int amount, Request request) throws StubError;
	}

	/** A user's ads state: block end (epoch seconds) per video location, and the videos it watched. */
	public static final class UserAds {
		public final Map<String, Long> videoPlacements = new LinkedHashMap<>();
		public final List<String> watched = new ArrayList<>();
		/** The rewarded-video daily tasks' prizes ({"data": prize, "has_been_collected"}), or null when not offered. */
		public com.google.gson.JsonArray videoTasks;
		long videoTasksRenewAt;

		UserAds() {
			for (String[] reward : REWARDS) videoPlacements.put(reward[1], 0L);
		}
	}

	private static final Map<GameState, Map<Integer, UserAds>> ADS = new HashMap<>();

	private AdsEndpoints() {
	}

	public static UserAds ads(GameState state, User user) {
		synchronized (ADS) {
			return ADS.computeIfAbsent(state, s -> new HashMap<>()).computeIfAbsent(user.id(), id -> new UserAds());
		}
	}

	/** The user's capping, as Users.ads_capping and Advertisements carry it. */
	public static JsonObject capping(GameState state, User user) {
		JsonObject placements = new JsonObject();
		synchronized (state) {
			for (Map.Entry<String, Long> e : ads(state, user).videoPlacements.entrySet())
				placements.addProperty(e.getKey(), e.getValue());
		}
		JsonObject videos = new JsonObject();
		videos.addProperty("time_to_block", 0);
		videos.add("placements", placements);
		JsonObject none = new JsonObject();
		none.addProperty("time_to_block", 0);
		none.add("placements", new JsonObject());
		JsonObject capping = new JsonObject();
		capping.add("videos", videos);
		capping.add("interstitial", none);
		capping.add("overlay", none.deepCopy());
		return capping;
	}

	/** Offers the user the rewarded-video daily tasks of ads.json, shown in its Home carousel. */
	public static void offerRewardedVideoTasks(GameServerStub server, User user) {
		GameState state = server.state();
		synchronized (state) {
			renewVideoTasks(state, ads(state, user));
		}
		HomeState home = HomeEndpoints.state(server);
		if (home != null) home.publish(user);
	}

	private static void renewVideoTasks(GameState state, UserAds ads) {
		ads.videoTasks = new com.google.gson.JsonArray();
		for (JsonElement p : state.data("ads.json").getAsJsonObject("rewarded_video_daily_tasks").getAsJsonArray("prizes")) {
			JsonObject prize = new JsonObject();
			prize.add("data", p.deepCopy());
			prize.addProperty("has_been_collected", 0);
			ads.videoTasks.add(prize);
		}
		ads.videoTasksRenewAt = 0;
	}

	/** Adds the user's rewarded-video daily tasks to its carousel (usuario.notificaciones, written by HomeState). */
	static void addRewardedVideoTasks(GameState state, User user, com.google.gson.JsonArray notificaciones) {
		UserAds ads = ads(state, user);
		if (ads.videoTasks == null) return;
		long now = System.currentTimeMillis() / 1000L;
		if (ads.videoTasksRenewAt != 0 && ads.videoTasksRenewAt <= now) renewVideoTasks(state, ads);
		JsonObject n = new JsonObject();
		n.addProperty("tipo", 10);
		n.addProperty("prioridad", 3);
		n.addProperty("fecha", 0);
		n.addProperty("leido", 0);
		n.add("datos", new JsonObject());
		n.addProperty("countdown", ads.videoTasksRenewAt == 0 ? 0 : ads.videoTasksRenewAt - now);
		n.add("prizes", ads.videoTasks.deepCopy());
		notificaciones.add(n);
	}

	static void register(GameServerStub server) {
		GameState state = server.state();

		server.route("android/Advertisements/collectRewardedDailyTaskPrize", request -> {
			User user = StartEndpoints.requireUser(request, state);
			checkedAmount(state, request);
			synchronized (state) {
				UserAds ads = ads(state, user);
				JsonObject next = null;
				if (ads.videoTasks != null)
					for (JsonElement e : ads.videoTasks)
						if (e.getAsJsonObject().get("has_been_collected").getAsInt() == 0) {
							next = e.getAsJsonObject();
							break;
						}
				if (next == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "shieldcash", "videos_no_disponibles");
				JsonObject prize = next.getAsJsonObject("data");
				String key = prize.get("tipo").getAsInt() == 1 ? "escudos" : "presupuesto";
				ShopEndpoints.add(user.usuario, key, prize.get("cantidad").getAsDouble());
				next.addProperty("has_been_collected", 1);
				if (ads.videoTasksRenewAt == 0)
					ads.videoTasksRenewAt = System.currentTimeMillis() / 1000L
							+ state.data("ads.json").getAsJsonObject("rewarded_video_daily_tasks").get("period").getAsLong();
				ads.watched.add("daily_task_rewards");
			}
			HomeState home = HomeEndpoints.state(server);
			if (home != null) home.publish(user);
			JsonObject reply = StartEndpoints.ok(user, state);
			JsonObject advertisements = capping(state, user);
			advertisements.add("datos", new JsonObject());
			reply.add("Advertisements", advertisements);
			return reply;
		});

		for (String[] reward : REWARDS) {
			server.route("android/Advertisements/" + reward[0], request -> {
				User user = StartEndpoints.requireUser(request, state);
				int amount = checkedAmount(state, request);
				long now = System.currentTimeMillis() / 1000L;
				synchronized (state) {
					UserAds ads = ads(state, user);
					if (ads.videoPlacements.get(reward[1]) >= now)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "shieldcash", "videos_no_disponibles");
					int paid = reward[3] == null ? amount : videoAmount(state, reward[3]);
					if (paid <= 0 || paid != amount)
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
					ShopEndpoints.add(user.usuario, reward[2], paid);
					ads.videoPlacements.put(reward[1], now + VIDEO_CAPPING_SECONDS);
					ads.watched.add(reward[1]);
				}
				JsonObject reply = StartEndpoints.ok(user, state);
				JsonObject advertisements = capping(state, user);
				JsonObject datos = new JsonObject();
				datos.addProperty("cantidad", amount);
				advertisements.add("datos", datos);
				reply.add("Advertisements", advertisements);
				return reply;
			});
		}

		for (String kind : OPTIN_KINDS) {
			// The app posts the loan pack's as registerEventPackPlayersVideoWatched.
			server.route("android/Advertisements/register" + kind + (kind.equals("EventPackPlayers") ? "" : "Reward") + "VideoWatched", request -> {
				User user = StartEndpoints.requireUser(request, state);
				String plain = decode(state, request.param("hash"));
				// Every opt-in hash starts with the user's id.
				if (!plain.startsWith(user.id() + "_"))
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
				synchronized (state) {
					if (kind.equals("Energy")) {
						int max = (int) ShopEndpoints.number(user.usuario, "energia_maxima");
						if (ShopEndpoints.number(user.usuario, "energia") < max)
							user.usuario.addProperty("energia", max);
					}
					ads(state, user).watched.add(kind);
				}
				return StartEndpoints.ok(user, state);
			});
		}

		server.route("android/Advertisements/setPlacementShown", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("Advertisements", capping(state, user));
			return reply;
		});
	}

	/** Serves a video reward of another part of the game: the hash is checked as for the others, the reward paid. */
	static void routeReward(GameServerStub server, String endpoint, Reward reward) {
		GameState state = server.state();
		server.route("android/Advertisements/" + endpoint, request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonElement datos = reward.pay(user, checkedAmount(state, request), request);
			synchronized (state) {
				ads(state, user).watched.add(endpoint);
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			JsonObject advertisements = capping(state, user);
			advertisements.add("datos", datos);
			reply.add("Advertisements", advertisements);
			return reply;
		});
	}

	/** The amount of "<amount>_<time>" in the hash, once the signature matches the security token. */
	private static int checkedAmount(GameState state, Request request) throws StubError {
		String hash = request.param("hash");
		String token = state.data("users.json").getAsJsonObject("publicidad").getAsJsonObject("x3m").get("security_token").getAsString();
		String signature = call(state, "sha1Hash", new Class<?>[]{String.class}, hash + "#" + token);
		if (hash.isEmpty() || !signature.equals(request.param("signature")))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		String plain = decode(state, hash);
		int cut = plain.indexOf('_');
		try {
			return Integer.parseInt(plain.substring(0, cut));
		} catch (RuntimeException e) {
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		}
	}

	/** The reward "<section>.<field>" of publicidad.video_rewards.sections; 0 when absent. */
	private static int videoAmount(GameState state, String path) {
		String[] keys = path.split("\\.");
		JsonObject sections = state.data("users.json").getAsJsonObject("publicidad").getAsJsonObject("video_rewards").getAsJsonObject("sections");
		JsonObject section = sections.getAsJsonObject(keys[0]);
		JsonElement amount = section == null ? null : section.get(keys[1]);
		return amount == null ? 0 : amount.getAsInt();
	}

	private static String decode(GameState state, String value) throws StubError {
		String key = state.data("config.json").get("chorizo_key").getAsString();
		return call(state, "desencriptarChorizo", new Class<?>[]{String.class, String.class}, value, key);
	}

	/** A static String method of the app's Functions (the pair of what the app sent with). */
	private static String call(GameState state, String name, Class<?>[] types, Object... args) throws StubError {
		try {
			Method m = Class.forName("com.fennenex.tools.Functions").getMethod(name, types);
			Object out = m.invoke(null, args);
			return out == null ? "" : out.toString();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
		}
	}
}
