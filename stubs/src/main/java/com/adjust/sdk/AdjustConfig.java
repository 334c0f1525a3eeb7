// Stand-in for the Adjust SDK's configuration (com.adjust.sdk): holds the values and listeners a
// caller sets. The stand-in SDK never calls the listeners.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final Context context;
    private final String appToken;
    private final String environment;
    private LogLevel logLevel;
    private OnAttributionChangedListener onAttributionChangedListener;
    private OnEventTrackingSucceededListener onEventTrackingSucceededListener;
    private OnEventTrackingFailedListener onEventTrackingFailedListener;
    private OnSessionTrackingSucceededListener onSessionTrackingSucceededListener;
    private OnSessionTrackingFailedListener onSessionTrackingFailedListener;
    private OnDeferredDeeplinkResponseListener onDeferredDeeplinkResponseListener;

    /**
     * Takes any token and environment as given, while the real SDK checks both before it starts.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Only stored; unlike the real SDK, no logger reads this level.
     */
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.onEventTrackingSucceededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        this.onEventTrackingFailedListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        this.onSessionTrackingSucceededListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        this.onSessionTrackingFailedListener = listener;
    }

    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
        this.onDeferredDeeplinkResponseListener = listener;
    }

    /** What an event or session answer carried; the stand-in never makes one. */
    public static class ResponseData {
        private final String message;

        public ResponseData(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return String.valueOf(message);
        }
    }

    public interface OnAttributionChangedListener {
        void onAttributionChanged(AdjustAttribution attribution);
    }

    /**
     * The real SDK hands event and session callbacks its own success and failure classes; here
     * ResponseData stands for all four.
     */
    public interface OnEventTrackingSucceededListener {
        void onEventTrackingSucceeded(ResponseData eventSuccessResponseData);
    }

    public interface OnEventTrackingFailedListener {
        void onEventTrackingFailed(ResponseData eventFailureResponseData);
    }

    public interface OnSessionTrackingSucceededListener {
        void onSessionTrackingSucceeded(ResponseData sessionSuccessResponseData);
    }

    public interface OnSessionTrackingFailedListener {
        void onSessionTrackingFailed(ResponseData sessionFailureResponseData);
    }

    public interface OnDeferredDeeplinkResponseListener {
        boolean launchReceivedDeeplink(Uri deeplink);
    }
}
