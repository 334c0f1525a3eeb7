/*
 * Part of the stand-in for the game server (which can't be had here): the calls of Home and its
 * popups, answered from HomeState.
 *
 *   android/FTBConfig/getData, Users/register, Users/SelectFranchise, Users/refresh
 *                                       (Start's replies) + Users.daily, Users.noticias (once), Users.cambios_puntuacion
 *                                       (the players' points changes, once), reputacion (the reputation's
 *                                       starting rewards, paid once)
 *   android/DailyBonus/collect          pays today's login bonus once a day
 *   android/mensajes.php                op=dame_datos | lee_mensaje | eliminar_mensaje (id_mensaje, especial)
 *   android/recoger_promocion.php       op=recoger_premio: pays the oldest pending promotion
 *   android/DeepLinks/processLink       (deep_link_id): pays a gift link once
 *   android/misiones.php                op=recompensa (id_mision): pays a complete mission
 *   android/Tasks/collectUserDailyTaskReward (id), Tasks/dismissUserDailyTask (id), Tasks/postUserDailyTasks
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.Handler;
import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class HomeEndpoints {

	private static final Map<GameServerStub, HomeState> STATES = new WeakHashMap<>();

	private HomeEndpoints() {
	}

	/** The Home state of a running stand-in. */
	public static synchronized HomeState state(GameServerStub server) {
		return STATES.get(server);
	}

	static void register(GameServerStub server) {
		GameState state = server.state();
		HomeState home = new HomeState(state);
		synchronized (HomeEndpoints.class) {
			STATES.put(server, home);
		}

		// The replies that open MainActivity on Home (and the refresh) carry Home's first data.
		for (String path : new String[]{"android/FTBConfig/getData", "android/Users/register",
				"android/Users/SelectFranchise", "android/Users/refresh"}) {
			Handler start = server.handler(path);
			server.route(path, request -> {
				JsonObject reply = start.handle(request);
				JsonElement users = reply.get("Users");
				User user = users != null && users.isJsonObject() && users.getAsJsonObject().has("ticket")
						? state.userByTicket(users.getAsJsonObject().get("ticket").getAsString()) : null;
				if (user == null || user.franchiseId() == 0) return reply;
				home.publish(user);
				JsonObject reputacion = path.endsWith("/refresh") ? null : home.takeReputation(user);
				if (reputacion != null) reply.add("reputacion", reputacion);
				// The user's state as Home changed it, with the level-up and planet promotion only if the reply told them.
				JsonObject usuario = StartEndpoints.atStart(state.usuario(user));
				for (String told : new String[]{"sube_nivel", "sube_nivel_planeta"})
					if (reply.getAsJsonObject("usuario").has(told)) usuario.add(told, reply.getAsJsonObject("usuario").get(told));
				reply.add("usuario", usuario);
				users.getAsJsonObject().add("daily", home.daily(user));
				// News go out once, with a reply that opens Home (not with a refresh).
				users.getAsJsonObject().add("noticias", path.endsWith("/refresh") ? new JsonArray() : home.takeNews(user));
				users.getAsJsonObject().add("cambios_puntuacion", path.endsWith("/refresh") ? new JsonArray() : home.takePointsChanges(user));
				return reply;
			});
		}

		// A free agent of a lower planet signed by a user of a higher one fuses up to the user's planet; the
		// fusion is told once, in the signing's reply (the app then shows the player's planet-up).
		Handler buy = server.handler("android/FreeAgents/buy");
		server.route("android/FreeAgents/buy", request -> {
			JsonObject reply = buy.handle(request);
			User user = state.userByTicket(request.param("ticket"));
			JsonObject fusionInfo = user == null ? null : home.fusePlayer(user, intParam(request, "id"));
			if (fusionInfo != null && reply.has("usuario")) {
				JsonObject told = TeamEndpoints.player(reply.getAsJsonObject("usuario").getAsJsonArray("plantilla"), intParam(request, "id"));
				JsonObject fused = TeamEndpoints.player(user.usuario.getAsJsonArray("plantilla"), intParam(request, "id"));
				for (String key : new String[]{"id_planet", "ptos_partido"}) told.add(key, fused.get(key));
				told.add("fusion_info", fusionInfo);
			}
			return reply;
		});

		server.route("android/DailyBonus/collect", request -> {
			User user = StartEndpoints.requireUser(request, state);
			if (!home.collectDailyBonus(user))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "daily", "ya_recogido");
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("daily", home.daily(user));
			return reply;
		});

		server.route("android/mensajes.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			String op = request.param("op");
			if (!op.equals("dame_datos")) {
				JsonObject message = home.message(user, intParam(request, "id_mensaje"));
				if (message == null)
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "mensajes", "no_existe");
				if (op.equals("lee_mensaje")) home.markRead(user, message);
				else if (op.equals("eliminar_mensaje")) home.delete(user, message);
				else throw unknownOp(state, request);
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("datos", home.messagesDatos(user));
			return reply;
		});

		server.route("android/misiones.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			if (!request.param("op").equals("recompensa")) throw unknownOp(state, request);
			JsonObject mission = home.mission(user, intParam(request, "id_mision"));
			if (mission == null || !home.collectMission(user, mission))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "misiones", "no_completada");
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("datos", new JsonObject());
			return reply;
		});

		server.route("android/recoger_promocion.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			if (!request.param("op").equals("recoger_premio")) throw unknownOp(state, request);
			JsonArray premios = home.collectPromotion(user);
			if (premios == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "promocion", "ya_recogido");
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("datos", premios);
			return reply;
		});

		server.route("android/DeepLinks/processLink", request -> {
			User user = StartEndpoints.requireUser(request, state);
			if (!home.redeemLink(user, request.param("deep_link_id").trim()))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "enlaces", "no_valido");
			JsonObject reply = StartEndpoints.ok(user, state);
			return reply;
		});

		server.route("android/Tasks/collectUserDailyTaskReward", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject task = home.task(user, intParam(request, "id"));
			if (task == null || !home.collectTask(user, task))
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "misiones", "no_completada");
			return StartEndpoints.ok(user, state);
		});

		server.route("android/Tasks/dismissUserDailyTask", request -> {
			User user = StartEndpoints.requireUser(request, state);
			JsonObject task = home.task(user, intParam(request, "id"));
			if (task == null)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "misiones", "no_existe");
			home.dismissTask(user, task);
			return StartEndpoints.ok(user, state);
		});

		server.route("android/Tasks/postUserDailyTasks", request -> {
			User user = StartEndpoints.requireUser(request, state);
			home.renewTasks(user);
			return StartEndpoints.ok(user, state);
		});
	}

	private static int intParam(GameServerStub.Request request, String name) {
		try {
			return Integer.parseInt(request.param(name).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static StubError unknownOp(GameState state, GameServerStub.Request request) {
		return new StubError(GameServerStub.STATUS_WRONG_INPUT, state.text("error", "titulo"),
				"Unknown op " + request.param("op") + " of " + request.path + ".");
	}
}
