package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImage;

/**
 * Planet image inside a progress circle, on the left or the right side, at a progress step:
 * "<name>_progress_left_<step>" or "<name>_progress_right_<step>".
 */
public class ProgressDecorator extends PlanetImage {

	private static final long serialVersionUID = 8070383302542447811L;
	private final PlanetImage planetImage;
	private final boolean left;
	private final int progress;

	public ProgressDecorator(PlanetImage planetImage, boolean left, int progress) {
		super(planetImage.getPlanetId());
		this.planetImage = planetImage;
		this.left = left;
		this.progress = progress;
	}

	@Override
	public String get() {
		return planetImage.get() + "_progress_" + (left ? "left" : "right") + "_" + progress;
	}
}
