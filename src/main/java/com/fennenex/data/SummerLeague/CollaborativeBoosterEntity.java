/*
 * Wrapper for a response that nests the booster under the JSON key "equipamiento", letting Gson
 * map that object onto a CollaborativeBooster.
 */
package com.fennenex.data.SummerLeague;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollaborativeBoosterEntity implements Serializable
{
	private static final long serialVersionUID = 7871661037863972237L;
	
	@Expose @SerializedName("equipamiento") CollaborativeBooster collaborativeBooster;
	
	public CollaborativeBooster getCollaborativeBooster()
	{
		return collaborativeBooster;
	}
}
