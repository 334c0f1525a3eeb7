/*
 * Gson-mapped loans pack holding an id, title, description, cost, image name and a block flag. The
 * strings default to empty, so JSON that lacks those keys leaves them non-null.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoansPack implements Serializable {
	private static final long serialVersionUID = 7389658151158684096L;
	
	//Deserialized fields
	@Expose @SerializedName("id")
	private int id;
	
	@Expose @SerializedName("title")
	private String title = "";
	
	@Expose @SerializedName("desc")
	private String description = "";
	
	@Expose @SerializedName("cost")
	private int cost;
	
	@Expose @SerializedName("image_name")
	private String image = "";

	@Expose @SerializedName("block")
	private int enabled;
	
	//Constructors
	LoansPack() {}

	

	public int getId() {
		return id;
	}
	
	
	
	public String getTitle() {
		return title;
	}
	
	
	
	public String getDescription() {
		return description;
	}
	
	
	
	public int getCost() {
		return cost;
	}
	
	
	public String getImage() {
		return image;
	}


	/**
	 * The field holds the "block" value. Any value other than 1 counts as enabled, so 0, the
	 * default when the key is absent, means enabled.
	 */
	public boolean isEnabled() {
		return enabled != 1;
	}
}
