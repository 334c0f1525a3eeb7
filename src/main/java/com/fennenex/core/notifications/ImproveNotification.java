/*
 * Posts the push bundle as a sticky UpdateImproveLayer event, so a subscriber that registers later
 * still receives the latest one.
 */
package com.fennenex.core.notifications;

import android.os.Bundle;

import com.fennenex.busevents.improveplayer.UpdateImproveLayer;

import de.greenrobot.event.EventBus;

public class ImproveNotification extends NotificationBase {
    private static final String LOG_TAG = "ImproveNotification";

    public static void execute(Bundle bundle) {
        EventBus.getDefault().postSticky( new UpdateImproveLayer(bundle) );
    }
}
