/*
 * Process-wide cache that maps drawable resource names to their R.drawable ids, found by
 * reflection the first time each name is requested. preload warms it for a list of planets by
 * resolving the names of the base PlanetImage and its mini, big and two progress variants.
 */
package com.fennenex.data.planets.planetimage;

import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.data.planets.planetimage.decorators.MiniDecorator;
import com.fennenex.data.planets.planetimage.decorators.ProgressDecorator;
import com.fennenex.nfl.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class PlanetImageCacheSingleton {

	private static PlanetImageCacheSingleton instance = null;
	/**
	 * Static but created in the private constructor, so it exists only after getInstance has run
	 * once.
	 */
	private static HashMap<String, Integer> cache;

	private PlanetImageCacheSingleton() {
		cache = new HashMap<>();
	}

	public static PlanetImageCacheSingleton getInstance() {
		if (instance == null) {
			instance = new PlanetImageCacheSingleton();
		}
		return instance;
	}

	public int get(String key) {
		int id;
		// A name missing from R.drawable prints the stack trace and yields 0. The miss is not
		// stored, so each later call with that name repeats the reflection.
		if (cache.containsKey(key)){
			id = cache.get(key);
		}
		else {
			try{
				// Resolves the drawable resource id by its field name
				Field field = R.drawable.class.getField(key);
				id = field.getInt(null);
				cache.put(key, id);
			} catch (Exception e) {
				e.printStackTrace();
				id = 0;
			}
		}
		return id;
	}

	public void preload(List<Planet> planets) {
		// Each planet gets a fresh PlanetImage built from its id; the returned ids are discarded,
		// since only filling the cache matters.
		for (Planet planet: planets) {
			PlanetImage planetImage = new PlanetImage(planet.getId());
			get(planetImage.get());
			get(new MiniDecorator(planetImage).get());
			get(new BigDecorator(planetImage).get());
			get(new ProgressDecorator(planetImage, true, 1).get());
			get(new ProgressDecorator(planetImage, false, 1).get());
		}
	}
}
