package com.fennenex.facebook;

import android.content.Context;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.fennenex.tools.Functions;

/**
 * App events sent to Facebook (e.g. "first_time_depositor", "out_of_energy"). The logger exists
 * only once the Facebook SDK is initialised with an app id; before that, or without one, events are
 * only written to the log and nothing is sent.
 */
public class FacebookEvents {

    private static final String TAG = "FacebookEvents";
    private static AppEventsLogger logger;

    private FacebookEvents() {
    }

    /**
     * Called after FacebookSdk.sdkInitialize.
     */
    public static synchronized void init(Context context) {
        if (!FacebookSdk.isInitialized()) {
            Functions.myLog(TAG, "Facebook SDK not initialised, events are only logged");
            return;
        }
        try {
            // Throws when the manifest sets no Facebook app id.
            FacebookSdk.getApplicationId();
            logger = AppEventsLogger.newLogger(context);
        } catch (FacebookException e) {
            Functions.myLog(TAG, "No Facebook app id, events are only logged: " + e.getMessage());
        }
    }

    public static synchronized void trackEvent(String eventName) {
        if (logger == null) {
            Functions.myLog(TAG, "Event not sent: " + eventName);
            return;
        }
        logger.logEvent(eventName);
    }
}
