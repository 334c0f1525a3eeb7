/*
 * Wraps another PlanetImage and appends to whatever name it gives, so decorators stack: a
 * BigDecorator around a MiniDecorator for planet 3 yields "planet_3_mini_big".
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImage;

/**
 * Big variant of a planet image: "<name>_big".
 */
public class BigDecorator extends PlanetImage {

	private static final long serialVersionUID = -1183340516447720874L;
	private final PlanetImage planetImage;

	public BigDecorator(PlanetImage planetImage) {
		super(planetImage.getPlanetId());
		this.planetImage = planetImage;
	}

	@Override
	public String get() {
		return planetImage.get() + "_big";
	}
}
