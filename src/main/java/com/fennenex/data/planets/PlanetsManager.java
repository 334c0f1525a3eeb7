package com.fennenex.data.planets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The planets of the game, parsed by Gson from the whole config object (its "config_planets"
 * list).
 */
public class PlanetsManager {

	@Expose
	@SerializedName("config_planets")
	private List<Planet> planets;

	public List<Planet> getPlanets() {
		if (planets == null)
			planets = new ArrayList<>();
		return planets;
	}

	/**
	 * Never null: an unknown id gives a NullPlanet.
	 */
	public Planet getPlanet(int id) {
		for (Planet planet : getPlanets()) {
			if (planet != null && planet.getId() == id)
				return planet;
		}
		return new NullPlanet();
	}
}
