package com.fennenex.data.SummerLeague;

/**
 * A line of the season ranking: the name, position and points, and whether it is the user.
 */
public class RankingSeason {

	private final String nombre;
	private final int posicion;
	private final int puntos;
	private final boolean soy_yo;

	public RankingSeason(String nombre, int posicion, int puntos, boolean soy_yo) {
		this.nombre = nombre;
		this.posicion = posicion;
		this.puntos = puntos;
		this.soy_yo = soy_yo;
	}

	public String getNombre() {
		return nombre;
	}

	public int getPosicion() {
		return posicion;
	}

	public int getPuntos() {
		return puntos;
	}

	public boolean isSoy_yo() {
		return soy_yo;
	}
}
