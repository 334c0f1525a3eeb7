/*
 * A facade the rest of the app calls for attribution; every method forwards to the Adjust-backed
 * AdjustManager held in attributionPlatform. init must run first (CustomApplication calls it in
 * onCreate), because until then attributionPlatform is null.
 */
package com.fennenex.attribution;

import android.app.Application;

import com.fennenex.attribution.adjust.AdjustManager;

import java.util.Map;

public class AttributionManager {
    private static final String TAG = "AttributionManager";
    public static volatile AttributionManager instance;
    private AdjustManager attributionPlatform;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static AttributionManager getInstance() {
        if (instance == null) {
            instance = new AttributionManager();
        }

        return instance;
    }

    /**
     * Initializes AdjustManager before storing it, so the field never points to an uninitialized
     * platform.
     */
    public void init(Application application) {
        // Init Adjust
        AdjustManager.getInstance().init(application);
        attributionPlatform = AdjustManager.getInstance();
    }

    public void addGoogleIdSessionParameter() {
        attributionPlatform.addGoogleIdSessionParameter();
    }

    public void addUserSessionParameter() {
        attributionPlatform.addUserSessionParameter();
    }

    /**
     * eventToken is an AttributionEvents name; AdjustManager turns it into the real Adjust token.
     */
    public void trackEvent(String eventToken) {
        attributionPlatform.trackEvent(eventToken);
    }

    public void trackEvent(String eventToken, String value) {
        attributionPlatform.trackEvent(eventToken, value);
    }

    public void trackEvent(String eventToken, Map<String , String> parameters) {
        attributionPlatform.trackEvent(eventToken, parameters);
    }

    /**
     * The event name is fixed to PURCHASED, so callers supply only the revenue, currency and order
     * ID.
     */
    public void trackPurchaseEvent(double revenue, String currency, String orderId) {
        attributionPlatform.trackPurchaseEvent(AttributionEvents.PURCHASED, revenue, currency, orderId);
    }

    /**
     * Returns an empty string until Adjust has delivered an attribution callback.
     */
    public String getAttributionDataToString() {
        return attributionPlatform.getAttributionDataToString();
    }
}
