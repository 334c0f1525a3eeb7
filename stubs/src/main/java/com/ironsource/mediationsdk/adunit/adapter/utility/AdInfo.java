// Stand-in for the ironSource mediation SDK's ad info (com.ironsource.mediationsdk): the network
// and revenue of a loaded ad. The stand-in SDK never loads one.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {

    private final String adNetwork;
    private final double revenue;

    public AdInfo(String adNetwork, double revenue) {
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "adNetwork " + adNetwork + " revenue " + revenue;
    }
}
