// Stand-in for the ironSource mediation SDK's impression listener (com.ironsource.mediationsdk).
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
