// Stand-in for the Tapjoy offerwall SDK (com.tapjoy), which no registry serves here. Offerwalls
// are not rebuilt: connect() always answers onConnectFailure, isConnected() stays false, and the
// placements it hands out never have content. Tags, user data and push data are kept in memory
// or dropped; nothing is sent anywhere.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Tapjoy {

    private static final Set<String> userTags = new CopyOnWriteArraySet<>();
    private static volatile String userId;
    private static volatile int userLevel;
    private static volatile boolean debugEnabled;

    private Tapjoy() {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, final TJConnectListener listener) {
        if (listener != null) {
            // Answered later on the main thread, as a real connection attempt would be.
            new Handler(Looper.getMainLooper()).post(listener::onConnectFailure);
        }
    }

    public static boolean isConnected() {
        return false;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setUserID(String id, final TJSetUserIDListener listener) {
        userId = id;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSetUserIDFailure("not connected"));
        }
    }

    public static void setUserLevel(int level) {
        userLevel = level;
    }

    public static void addUserTag(String tag) {
        if (tag != null) {
            userTags.add(tag);
        }
    }

    public static void removeUserTag(String tag) {
        if (tag != null) {
            userTags.remove(tag);
        }
    }

    public static void trackPurchase(String productDetails, String campaignId) {
        // Not connected: the purchase is not reported anywhere.
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setDeviceToken(String deviceToken) {
        // No push registration without a Tapjoy connection.
    }

    public static void setReceiveRemoteNotification(Context context, Map<String, String> remoteMessageData) {
        // No Tapjoy push handling without a Tapjoy connection.
    }

    public static void onActivityStart(Activity activity) {
        // No session tracking without a Tapjoy connection.
    }

    public static void onActivityStop(Activity activity) {
        // No session tracking without a Tapjoy connection.
    }
}
