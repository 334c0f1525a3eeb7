/*
 * Gson-mapped pair of a player id and that player's usage count, read from "player_id" and
 * "player_usage". Only the usage can be changed after construction.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerUsage implements Serializable {
	private static final long serialVersionUID = -3289360783317044687L;
	
	@Expose @SerializedName("player_id")
	private int id;
	
	@Expose @SerializedName("player_usage")
	private int usage;
	

	
	public PlayerUsage(int id, int usage) {
		this.id = id;
		this.usage = usage;
	}

	
	
	public int getId() {
		return id;
	}
	
	
	
	public int getUsage() {
		return usage;
	}



	/**
	 * Overwrites the count as given, with no range check.
	 */
	public void setUsage(int usage) {
		this.usage = usage;
	}
}
