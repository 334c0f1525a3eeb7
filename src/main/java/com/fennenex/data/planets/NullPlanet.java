package com.fennenex.data.planets;

import android.graphics.Color;

/**
 * Stands for a planet that is not known (no config yet or an unknown id): id 0, no name, grey.
 */
public class NullPlanet extends Planet {

	private static final long serialVersionUID = -6000379916651931327L;

	public NullPlanet() {
		id = 0;
		name = "";
		rawColor = "#808080";
		active = 0;
	}

	@Override
	public int getColor() {
		return Color.GRAY;
	}
}
