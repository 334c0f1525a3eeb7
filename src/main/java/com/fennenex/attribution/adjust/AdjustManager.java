/*
 * Starts the Adjust SDK in production mode with the app token from resources and logging
 * suppressed, registers response listeners, and keeps the latest attribution. Activity resume and
 * pause events are forwarded to Adjust so it can track sessions. Each tracking method translates
 * an AttributionEvents name into a token via AdjustEvents, attaches callback parameters or
 * revenue, and hands the event to Adjust. The two add*SessionParameter methods set global callback
 * parameters that Adjust attaches to later events and sessions. init must come before any tracking
 * call, because it creates the token table.
 */
package com.fennenex.attribution.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.fennenex.ads.GetGAID;
import com.fennenex.attribution.AttributionEvents;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

import java.util.HashMap;
import java.util.Map;

public class AdjustManager {
    private static final String TAG = "AdjustManager";
    public static volatile AdjustManager instance;
    /**
     * Set in init; every trackEvent and trackPurchaseEvent reads it.
     */
    private AdjustEvents events;
    /**
     * The latest attribution reported by Adjust; it stays null until the first callback arrives.
     */
    private AdjustAttribution attributionData;

    public static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
        }

        return instance;
    }

    public void init(Application application) {
        // Must exist before the APP_LAUNCH trackEvent at the end of this method, which looks up
        // its token here.
        this.events = new AdjustEvents();

        String appToken = application.getString(R.string.adjust_key);
        LogLevel loggingLevel = LogLevel.SUPRESS;
        AdjustConfig config = new AdjustConfig(application.getApplicationContext(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);

        config.setLogLevel(loggingLevel);

        // set callbacks based on the info you are interested in
        this.setOnAttributionChangedListener(config);
        this.setOnEventTrackingSucceededListener(config);
        this.setOnEventTrackingFailedListener(config);
        this.setOnSessionTrackingSucceededListener(config);
        this.setOnSessionTrackingFailedListener(config);
        this.setOnDeeplinkResponseListener(config);

        // All listeners must be set on config before this call, because the SDK is started with
        // this config.
        Adjust.initSdk(config);

        // Adjust counts sessions through onResume and onPause, which AdjustLifecycleCallbacks
        // forwards for every activity.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // Tracked once per init, so once per process start when called from the application's
        // onCreate.
        this.trackEvent(AttributionEvents.APP_LAUNCH);
    }

    /**
     * Removing first replaces any earlier value instead of leaving a stale one. The ID is read
     * from GetGAID at call time, so a later change needs another call.
     */
    public void addGoogleIdSessionParameter() {
        Adjust.removeGlobalCallbackParameter("google_id");
        Adjust.addGlobalCallbackParameter("google_id", GetGAID._googleAdvertiserId);
    }

    public void addUserSessionParameter() {
        Adjust.removeGlobalCallbackParameter("id_user");
        // The value is "serverId:userId"; for example, server 3 and user 42 give "3:42".
        Adjust.addGlobalCallbackParameter("id_user", String.format("%s:%s", Usuario.getInstance().getServerId(), Usuario.getInstance().getUserId()));
    }

    private void setOnAttributionChangedListener(AdjustConfig config) {
        // Each callback overwrites the stored attribution that getAttributionDataToString reports.
        config.setOnAttributionChangedListener(attribution -> {
            Log.d(TAG, "Attribution callback called!");
            Log.d(TAG, "Attribution: " + attribution.toString());
            this.attributionData = attribution;
        });
    }

    /**
     * Like the other response listeners below, this one only writes debug logs and changes no
     * state.
     */
    private void setOnEventTrackingSucceededListener(AdjustConfig config) {
        // set listener
        config.setOnEventTrackingSucceededListener(eventSuccessResponseData -> {
            Log.d(TAG, "Event success callback called!");
            Log.d(TAG, "Event success data: " + eventSuccessResponseData.toString());
        });
    }

    private void setOnEventTrackingFailedListener(AdjustConfig config) {
        // set listener
        config.setOnEventTrackingFailedListener(eventFailureResponseData -> {
            Log.d(TAG, "Event failure callback called!");
            Log.d(TAG, "Event failure data: " + eventFailureResponseData.toString());
        });
    }

    private void setOnSessionTrackingSucceededListener(AdjustConfig config) {
        // set listener
        config.setOnSessionTrackingSucceededListener(sessionSuccessResponseData -> {
            Log.d(TAG, "Session success callback called!");
            Log.d(TAG, "Session success data: " + sessionSuccessResponseData.toString());
        });
    }

    private void setOnSessionTrackingFailedListener(AdjustConfig config) {
        // set listener
        config.setOnSessionTrackingFailedListener(sessionFailureResponseData -> {
            Log.d(TAG, "Session failure callback called!");
            Log.d(TAG, "Session failure data: " + sessionFailureResponseData.toString());
        });
    }

    private void setOnDeeplinkResponseListener(AdjustConfig config) {
        config.setOnDeferredDeeplinkResponseListener(deeplink -> {
            Log.d(TAG, "Deferred deep link callback called!");
            Log.d(TAG, "Deep link URL: " + deeplink);

            // Returning true lets Adjust go on and open the deferred deep link.
            return true;
        });
    }

    public void trackEvent(String eventToken) {
        // An empty map gives an event with no callback parameters.
        this.trackEvent(eventToken, new HashMap<>());
    }

    public void trackEvent(String eventToken, String value) {
        HashMap<String, String> parameters = new HashMap<>();
        // For example, trackEvent(ACHIEVED_LEVEL, "5") sends the callback parameter value=5.
        parameters.put("value", value);
        this.trackEvent(eventToken, parameters);
    }

    public void trackEvent(String eventToken, Map<String, String> parameters) {
        // The name is translated to its Adjust token, so an unmapped name gives a null token.
        AdjustEvent event = new AdjustEvent(this.events.getToken(eventToken));

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            event.addCallbackParameter(entry.getKey(), entry.getValue());
        }

        Adjust.trackEvent(event);
    }

    /**
     * Sets no callback parameters. Revenue and currency are set together (for example 4.99 and
     * "EUR"), and Adjust uses orderId to recognize the same purchase sent twice.
     */
    public void trackPurchaseEvent(String eventToken, double revenue, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(this.events.getToken(eventToken));
        event.setRevenue(revenue, currency);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }

    public String getAttributionDataToString() {
        // Returns an empty string, not null, while no attribution has arrived.
        if (this.attributionData == null) return "";

        return this.attributionData.toString();
    }

    /**
     * Only resume and pause are forwarded; the other lifecycle hooks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Not used
        }

        public void onActivityStarted(Activity activity) {
            // Not used
        }

        public void onActivityStopped(Activity activity) {
            // Not used
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // Not used
        }

        public void onActivityDestroyed(Activity activity) {
            // Not used
        }
    }
}
