/*
 * Sets up app-wide services when the process starts: it hands the application to the work
 * scheduler, initializes attribution (which also tracks the launch event) and configures
 * TapResearch.
 */
package com.fennenex.application;

import androidx.multidex.MultiDexApplication;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.services.ScheduleWorkManager;
import com.tapr.sdk.TapResearch;

public class CustomApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Init ScheduleWorkManager
        ScheduleWorkManager.getInstance().setApplication(this);

        // Init attribution
        AttributionManager.getInstance().init(this);

        // Init TapResearch
        TapResearch.configure("YOUR_TAPRESEARCH_API_TOKEN", this);

    }
}
