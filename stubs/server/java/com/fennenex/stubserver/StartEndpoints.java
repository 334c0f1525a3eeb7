/*
 * Part of the stand-in for the game server (which can't be had here): the calls of the start chain
 * Launcher -> Login -> MainActivity, answered from GameState.
 *
 *   services/FTBConfig/getURL              bootstrap: FTBConfig.url / url_services point here; -8 to an old version
 *   services/FTBConfig/registerDeviceToken keeps the device's push token
 *   android/FTBConfig/getData              FTBConfig.datos (config, franchises, texts), Users, usuario
 *   android/Users/register                 creates the user (name, country[, franchise]) and its ticket
 *                                          (tipo_login 2|3: a Facebook or game account's sign-in, AccountEndpoints)
 *   android/Users/SelectFranchise          sets the user's franchise
 *   android/Users/refresh                  the user's state
 *   android/usuario_refresh.php            the user's state
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameServerStub.Request;
import com.fennenex.stubserver.GameServerStub.StubError;
import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonObject;

final class StartEndpoints {

	private StartEndpoints() {
	}

	static void register(GameServerStub server) {
		GameState state = server.state();

		server.route(GameServerStub.BOOTSTRAP_PATH, request -> {
			JsonObject ftbConfig = new JsonObject();
			ftbConfig.addProperty("url", server.baseUrl() + "/");
			ftbConfig.addProperty("url_services", server.baseUrl() + "/services/");
			JsonObject reply = ok(null, state);
			reply.add("FTBConfig", ftbConfig);
			// -8: an older version may go on playing and is told that a new one is out.
			if (state.isOutdated(request.param("version"))) {
				reply.addProperty("status", -8);
				reply.addProperty("message", state.text("error", "outdatedVersion"));
			}
			return reply;
		});

		server.route("services/FTBConfig/registerDeviceToken", request -> {
			if (!request.param("deviceuid").isEmpty() && !request.param("devicetoken").isEmpty())
				state.registerDeviceToken(request.param("deviceuid"), request.param("devicetoken"));
			return ok(null, state);
		});

		server.route("android/FTBConfig/getData", request -> {
			// The session's ticket when the app has one, else the user last registered on this device.
			User user = request.param("ticket").isEmpty()
					? state.userByDevice(request.param("deviceuid"))
					: requireUser(request, state);
			JsonObject ftbConfig = new JsonObject();
			ftbConfig.add("datos", state.configDatos(request.param("updatesImagenes")));
			JsonObject reply = okAtStart(user, state);
			reply.add("FTBConfig", ftbConfig);
			reply.add("Users", state.users(user));
			return reply;
		});

		server.route("android/Users/register", request -> {
			String idioma = request.param("idioma").isEmpty()
					? state.configString("config_idioma_por_defecto")
					: request.param("idioma");
			// A Facebook or game account sign-in sends the account, not a name (see AccountEndpoints).
			if (AccountEndpoints.ACCOUNT_IDS.containsKey(request.param("tipo_login"))) {
				User user = AccountEndpoints.signIn(state, request.param("deviceuid"), request.param("tipo_login"), request.param("datos"), idioma);
				JsonObject reply = okAtStart(user, state);
				reply.add("Users", state.users(user));
				return reply;
			}
			// The same checks as Login.checkForErrors, plus the franchise the picker hands over. A
			// user registered without id_franchise picks one later with Users/SelectFranchise.
			String nombre = request.param("nombre").trim();
			if (nombre.length() < 3)
				throw error(GameServerStub.STATUS_WRONG_INPUT, state, "alertas", "manager_vacio");
			if (!state.isCountry(request.param("pais")))
				throw error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "pais_incorrecto");
			if (request.params.containsKey("id_franchise") && state.pickableFranchise(request.param("id_franchise")) == null)
				throw error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "franquicia_incorrecta");

			User user = state.createUser(request.param("deviceuid"), nombre, request.param("pais"), idioma,
					request.param("id_franchise"));
			JsonObject reply = okAtStart(user, state);
			reply.add("Users", state.users(user));
			return reply;
		});

		server.route("android/Users/SelectFranchise", request -> {
			User user = requireUser(request, state);
			if (!state.selectFranchise(user, request.param("id_franchise")))
				throw error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "franquicia_incorrecta");
			JsonObject reply = okAtStart(user, state);
			reply.add("Users", state.users(user));
			return reply;
		});

		server.route("android/Users/refresh", request -> {
			User user = requireUser(request, state);
			JsonObject reply = ok(user, state);
			reply.add("Users", state.users(user));
			return reply;
		});

		server.route("android/usuario_refresh.php", request -> {
			JsonObject reply = ok(requireUser(request, state), state);
			reply.add("datos", new JsonObject());
			return reply;
		});
	}

	/** {"status":0,"usuario":{...}}. */
	static JsonObject ok(User user, GameState state) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 0);
		synchronized (state) {
			reply.add("usuario", state.usuario(user));
			// A planet promotion (HomeState.promotePlanet) and a level-up are told in one reply only.
			if (user != null) user.usuario.remove("sube_nivel_planeta");
			if (user != null) user.usuario.remove("sube_nivel");
		}
		return reply;
	}

	/**
	 * A reply of the start chain, which Login reads and presents no level-up or planet promotion of: a pending
	 * one is left out and waits for the user's next reply.
	 */
	static JsonObject okAtStart(User user, GameState state) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", 0);
		reply.add("usuario", atStart(state.usuario(user)));
		return reply;
	}

	/** The user's state without the level-up and planet promotion that wait for the next reply. */
	static JsonObject atStart(JsonObject usuario) {
		usuario.remove("sube_nivel");
		usuario.remove("sube_nivel_planeta");
		return usuario;
	}

	/** The user of the call's ticket; an error reply when there is none or it is unknown. */
	static User requireUser(Request request, GameState state) throws StubError {
		User user = state.userByTicket(request.param("ticket"));
		if (user == null) throw error(GameServerStub.STATUS_UNKNOWN_USER, state, "error", "sesion_caducada");
		return user;
	}

	/** An error reply whose title and message come from the texts (section "error", key "titulo"). */
	static StubError error(int status, GameState state, String section, String key) {
		return new StubError(status, state.text("error", "titulo"), state.text(section, key));
	}
}
