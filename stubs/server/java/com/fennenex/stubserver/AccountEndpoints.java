/*
 * Part of the stand-in for the game server (which can't be had here): the account calls of the
 * My account screen, answered from GameState.
 *
 *   android/mi_cuenta.php  op=cambiar_pais (pais), op=cambiar_idioma (idioma): changes the user's country or language
 *                          op=conectar, tipo_login=1, datos={"email":...}: links an e-mail to the account (not yet
 *                          validated); Facebook (2) and the game account page (3) are sign-ins not had here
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
					linkEmail(state, user, request.param("tipo_login"), request.param("datos"));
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
