/*
 * Wraps another PlanetImage and appends to whatever name it gives, so the order of stacking sets
 * the order of suffixes: Mini around Big for planet 3 yields "planet_3_big_mini".
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImage;

/**
 * Small variant of a planet image: "<name>_mini".
 */
public class MiniDecorator extends PlanetImage {

	private static final long serialVersionUID = 3361440640791513478L;
	private final PlanetImage planetImage;

	public MiniDecorator(PlanetImage planetImage) {
		super(planetImage.getPlanetId());
		this.planetImage = planetImage;
	}

	@Override
	public String get() {
		return planetImage.get() + "_mini";
	}
}
