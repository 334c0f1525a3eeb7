// Stand-in for the Unity LevelPlay mediation SDK's ad info (com.unity3d.mediation): the revenue of
// a loaded ad. The stand-in SDK never loads one.
package com.unity3d.mediation;

public class LevelPlayAdInfo {

    private final double revenue;

    public LevelPlayAdInfo(double revenue) {
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }
}
