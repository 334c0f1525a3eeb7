/*
 * Part of the stand-in for the game server (which can't be had here): encodes the config values
 * the app decodes with Functions.desencriptarChorizo, using the app's own
 * Functions.encriptar_chorizo, so both sides always share one algorithm.
 *
 * Functions is looked up by name: it is in the build only once its file compiles there, and its
 * class may not load outside an Android runtime. When it can't be called, encode() answers null
 * and the stand-in leaves those values out of its replies.
 */
package com.fennenex.stubserver;

import java.lang.reflect.Method;

final class Chorizo {

	private Chorizo() {
	}

	/** The value encoded with the app's Functions.encriptar_chorizo(value, key), or null. */
	static String encode(String value, String key) {
		try {
			Method encriptar = Class.forName("com.fennenex.tools.Functions")
					.getMethod("encriptar_chorizo", String.class, String.class);
			Object encoded = encriptar.invoke(null, value, key);
			return encoded == null ? null : encoded.toString();
		} catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
			return null;
		}
	}
}
