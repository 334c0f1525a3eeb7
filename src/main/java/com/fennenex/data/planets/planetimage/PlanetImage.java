package com.fennenex.data.planets.planetimage;

import java.io.Serializable;

/**
 * Name of the drawable of a planet: "planet_<id>". Decorators add a suffix for their variant.
 */
public class PlanetImage implements Serializable {

	private static final long serialVersionUID = -2450946281786546069L;
	private static final String IMAGE_NAME = "planet_%d";

	protected final int planetId;

	public PlanetImage(int planetId) {
		this.planetId = planetId;
	}

	public int getPlanetId() {
		return planetId;
	}

	public String get() {
		return String.format(java.util.Locale.US, IMAGE_NAME, planetId);
	}
}
