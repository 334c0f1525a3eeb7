/*
 * Part of the stand-in for the game server (which can't be had here): the account calls of the
 * My account screen, answered from GameState.
 *
 *   android/mi_cuenta.php  op=cambiar_pais (pais), op=cambiar_idioma (idioma): changes the user's country or language
 *                          op=conectar, tipo_login=1, datos={"email":...}: links an e-mail to the account (not yet
 *                          validated); tipo_login=2 (Facebook, datos = its user: id, name) or 3 (the game account
 *                          page, datos: identificador or id): links that account, unless another user holds it
 *   android/Users/register tipo_login=2|3, datos as above, no name (from Login): the device signs in to the user that
 *                          holds the account, or a new user named after it (to pick a franchise) gets it
 *   android/Users/logout   the device leaves the account: the next start finds no account on it
 *   android/Users/Delete   deletes the account and its ticket
 */
package com.fennenex.stubserver;

import com.fennenex.stubserver.GameState.User;
import com.google.gson.JsonObject;

final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register(GameServerStub server) {
		GameState state = server.state();

		server.route("android/mi_cuenta.php", request -> {
			User user = StartEndpoints.requireUser(request, state);
			switch (request.param("op")) {
				case "cambiar_pais":
					if (!state.isCountry(request.param("pais")))
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "pais_incorrecto");
					state.setUserField(user, "pais", request.param("pais"));
					break;
				case "cambiar_idioma":
					if (!state.isLanguage(request.param("idioma")))
						throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
					state.setUserField(user, "idioma", request.param("idioma"));
					break;
				case "conectar":
					if (ACCOUNT_IDS.containsKey(request.param("tipo_login"))) linkAccount(state, user, request.param("tipo_login"), request.param("datos"));
					else linkEmail(state, user, request.param("tipo_login"), request.param("datos"));
					break;
				default:
					throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			}
			JsonObject reply = StartEndpoints.ok(user, state);
			reply.add("datos", new JsonObject());
			return reply;
		});

		server.route("android/Users/logout", request -> {
			User user = StartEndpoints.requireUser(request, state);
			state.logout(user);
			return StartEndpoints.ok(null, state);
		});

		server.route("android/Users/Delete", request -> {
			User user = StartEndpoints.requireUser(request, state);
			state.delete(user);
			return StartEndpoints.ok(null, state);
		});
	}

	/** The key of the account's id in the "connect" node, by login type: Facebook (2), the game account (3). */
	static final java.util.Map<String, String> ACCOUNT_IDS = java.util.Map.of("2", "id_fb", "3", "id_ftb");

	/** The account datos describes: its id (Facebook's "id", the game account's "identificador" or "id") and name. */
	private static String[] account(GameState state, String tipoLogin, String datos) throws GameServerStub.StubError {
		try {
			JsonObject json = com.google.gson.JsonParser.parseString(datos).getAsJsonObject();
			String id = json.get(json.has("identificador") ? "identificador" : "id").getAsString().trim();
			String name = json.has("name") ? json.get("name").getAsString() : json.has("nombre") ? json.get("nombre").getAsString() : "";
			if (!id.isEmpty() && !id.equals("0")) return new String[]{id, name.trim()};
		} catch (RuntimeException e) {
			// not an account: refused below
		}
		throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
	}

	/** Links a Facebook (2) or game (3) account to the user; one another user holds is refused. */
	static void linkAccount(GameState state, User user, String tipoLogin, String datos) throws GameServerStub.StubError {
		String[] account = account(state, tipoLogin, datos);
		synchronized (state) {
			User owner = state.userByAccount(tipoLogin, ACCOUNT_IDS.get(tipoLogin), account[0]);
			if (owner != null && owner != user)
				throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "error", "error_generico");
			JsonObject linked = user.usuario.getAsJsonObject("connect").getAsJsonObject(tipoLogin);
			linked.addProperty(ACCOUNT_IDS.get(tipoLogin), account[0]);
			if (tipoLogin.equals("2")) linked.addProperty("nombre", account[1]);
		}
	}

	/**
	 * A sign-in with a Facebook (2) or game (3) account: the device signs in to the user that holds it, else a new
	 * user named after the account (no franchise yet) gets it.
	 */
	static User signIn(GameState state, String deviceuid, String tipoLogin, String datos, String idioma) throws GameServerStub.StubError {
		String[] account = account(state, tipoLogin, datos);
		synchronized (state) {
			User user = state.userByAccount(tipoLogin, ACCOUNT_IDS.get(tipoLogin), account[0]);
			if (user == null) {
				String pais = state.data("config.json").getAsJsonArray("config_paises").get(0).getAsJsonObject().get("abreviatura").getAsString();
				user = state.createUser(deviceuid, account[1].length() < 3 ? "Coach " + account[0] : account[1], pais, idioma, "");
				linkAccount(state, user, tipoLogin, datos);
			} else state.signIn(deviceuid, user);
			return user;
		}
	}

	/** Links an e-mail (login type 1) to the user's "connect" node; one not well formed is refused. */
	private static void linkEmail(GameState state, User user, String tipoLogin, String datos) throws GameServerStub.StubError {
		String email;
		try {
			email = com.google.gson.JsonParser.parseString(datos).getAsJsonObject().get("email").getAsString().trim();
		} catch (RuntimeException e) {
			email = "";
		}
		if (!"1".equals(tipoLogin) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw StartEndpoints.error(GameServerStub.STATUS_WRONG_INPUT, state, "mi_cuenta", "email_ko");
		synchronized (state) {
			JsonObject mail = user.usuario.getAsJsonObject("connect").getAsJsonObject("1");
			mail.addProperty("email", email);
			mail.addProperty("validado", 0);
		}
	}
}
