/*
 * Gson-mapped planet definition holding an id, a hex color string, a name, an active flag, a
 * player points multiplier and a maximum player level. Two values are derived lazily: the parsed
 * Android color int and a PlanetImage keyed by id. The color is transient and marked unparsed with
 * -1, and readObject restores that marker after Java deserialization.
 */
package com.fennenex.data.planets;

import android.graphics.Color;

import com.fennenex.data.planets.planetimage.PlanetImage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Planet implements Serializable {

	private static final long serialVersionUID = 816872705292181609L;

	/**
	 * Source-only annotation whose int constants name the known planet ids 1 to 8.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PlanetIdType {
		int BEGINNER_PLANET = 1;
		int BRONZE_PLANET = 2;
		int SILVER_PLANET = 3;
		int GOLD_PLANET = 4;
		int PLATINUM_PLANET = 5;
		int DIAMOND_PLANET = 6;
		int MASTER_PLANET = 7;
		int WORLD_OF_FAME = 8;
	}

	private transient int color = -1;

	@Expose
	@SerializedName("id")
	protected int id;

	@Expose
	@SerializedName("color")
	protected String rawColor;

	@Expose
	@SerializedName("name")
	protected String name;

	@Expose
	@SerializedName("active")
	protected int active;

	@Expose
	@SerializedName("player_points_multiplier")
	private float playersMultiplier;

	@Expose
	@SerializedName("max_player_level")
	private int maxPlayerLevel;

	protected PlanetImage planetImage;

	public int getId() {
		return id;
	}

	/**
	 * Parses rawColor on first use and keeps the result. On a parse failure it prints the stack
	 * trace and falls back to NullPlanet's color, which is then kept like a parsed value.
	 */
	public int getColor() {
		if (color == -1) {
			try {
				color = Color.parseColor(rawColor);
			} catch (Exception e) {
				e.printStackTrace();
				color = new NullPlanet().getColor();
			}
		}
		return color;
	}

	public String getName() {
		return name;
	}

	public PlanetImage getPlanetImage() {
		// Built on first use from id alone and kept in the field afterwards.
		if (planetImage == null) {
			planetImage = new PlanetImage(id);
		}

		return planetImage;
	}

	public float getPlayersMultiplier() {
		return playersMultiplier;
	}

	public boolean isActive() {
		// Only 1 means active.
		return active == 1;
	}

	public int getMaxPlayerLevel() {
		return maxPlayerLevel;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// A transient int comes back as 0, which is a valid color (fully transparent). Without
		// resetting it to -1, getColor would never parse rawColor after deserialization.
		color = -1;
	}
}
