/*
 * Parses a booster from JSON with Gson and keeps the points percentage from a previous load, so
 * callers can tell whether the percentage went up. newInstance copies the old percentage from the
 * booster the Liga singleton holds. When Liga holds none, it sets the old value to the new one, so
 * a first load never reports an increase. updateOldNewPointsPercent records the current percentage
 * as seen.
 */
package com.fennenex.data.SummerLeague;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollaborativeBooster implements Serializable
{
	private static final long serialVersionUID = -3364734762131573478L;

	@Expose @SerializedName("coste_coins") private int coinsCost;
	@Expose @SerializedName("porcentaje_puntos") private float pointsPercent;
	@Expose @SerializedName("activo") private int active;
	
	private float oldPointsPercent;
	
	public static CollaborativeBooster newInstance(String json)
	{
		Gson gson = new Gson();
		CollaborativeBooster colabBooster = gson.fromJson(json, CollaborativeBooster.class);

		// Establecer el old_points_percent
		CollaborativeBooster oldColabBooster = Liga.getInstance().getCollaborativeBooster();
		if(oldColabBooster == null)
			colabBooster.updateOldNewPointsPercent();
		else
		{
			// Establecer el old_points_percent
			colabBooster.setOldPointsPercent(oldColabBooster.oldPointsPercent);
		}

		return colabBooster;
	}

	public boolean isActive()
	{
		// The flag arrives as an int, and only the value 1 counts as active.
		return active == 1;
	}

	public int getCoinsCost()
	{
		return coinsCost;
	}

	public float getPointsPercent()
	{
		return pointsPercent;
	}

	public float getOldPointsPercent()
	{
		return oldPointsPercent;
	}
	
	private void setOldPointsPercent(float oldPointsPercent)
	{
		this.oldPointsPercent = oldPointsPercent;
	}

	public boolean hasIncrementedPointsPercent()
	{
		// The comparison is strict, so equal values report no increase.
		return pointsPercent > oldPointsPercent;
	}
	
	public void updateOldNewPointsPercent()
	{
		this.oldPointsPercent = pointsPercent;
	}
}
