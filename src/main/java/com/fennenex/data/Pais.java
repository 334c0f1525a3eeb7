package com.fennenex.data;

/**
 * A country of config_paises: its abbreviation and the name shown for it.
 */
public class Pais {
	public String abreviatura;
	public String nombre;

	public String getAbreviatura() {
		return abreviatura;
	}

	public String getNombre() {
		return nombre;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
