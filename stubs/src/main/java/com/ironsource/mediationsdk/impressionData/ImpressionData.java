// Stand-in for the ironSource mediation SDK's impression data (com.ironsource.mediationsdk): the
// ad unit, network and revenue of a shown ad. The stand-in SDK never shows one.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {

    private final String adUnit;
    private final String adNetwork;
    private final Double revenue;

    public ImpressionData(String adUnit, String adNetwork, Double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "adUnit " + adUnit + " adNetwork " + adNetwork + " revenue " + revenue;
    }
}
