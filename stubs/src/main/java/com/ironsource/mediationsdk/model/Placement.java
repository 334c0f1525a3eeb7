// Stand-in for the ironSource mediation SDK's placement (com.ironsource.mediationsdk): the name of
// the placement an ad was shown in.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement " + placementName;
    }
}
