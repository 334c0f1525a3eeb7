// Stand-in for the ironSource mediation SDK's integration checker (com.ironsource.mediationsdk).
// There are no ad network adapters to check, which it says in the log.
package com.ironsource.mediationsdk.integration;

import android.content.Context;
import android.util.Log;

public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Context context) {
        Log.i("IntegrationHelper", "No ad network adapters are integrated (ironSource stand-in)");
    }
}
