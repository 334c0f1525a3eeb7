/*
 * Shows the small image of a planet. loadPlanetImage wraps the planet id in a PlanetImage,
 * decorates it with MiniDecorator, asks PlanetImageCacheSingleton for the resource of the
 * resulting image and either shows it or hides the view.
 */
package com.fennenex.view.planetview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennenex.data.planets.planetimage.PlanetImage;
import com.fennenex.data.planets.planetimage.PlanetImageCacheSingleton;
import com.fennenex.data.planets.planetimage.decorators.MiniDecorator;

/**
 * Small icon of a player's planet ("planet_<id>_mini"). A planet without an image hides the view.
 */
public class PlanetView extends AppCompatImageView {

	public PlanetView(Context context) {
		super(context);
	}

	public PlanetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadPlanetImage(int planetId) {
		int resId = PlanetImageCacheSingleton.getInstance().get(new MiniDecorator(new PlanetImage(planetId)).get());
		// A resource id of 0 means none was found, so the drawable is also cleared; otherwise an
		// earlier planet would stay set behind the hidden view.
		if (resId == 0) {
			setImageDrawable(null);
			setVisibility(GONE);
		} else {
			setImageResource(resId);
			setVisibility(VISIBLE);
		}
	}
}
