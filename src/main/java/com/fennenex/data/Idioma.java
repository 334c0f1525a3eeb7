package com.fennenex.data;

/**
 * A language the game offers: its locale code and the name shown for it.
 */
public class Idioma {
	public String locale;
	public String nombre;

	public String getLocale() {
		return locale;
	}

	public String getNombre() {
		return nombre;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
