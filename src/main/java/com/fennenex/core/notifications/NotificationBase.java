package com.fennenex.core.notifications;

import android.os.Bundle;

import com.fennenex.core.MainActivity;

/**
 * A handler for one kind of push or local notification received while the game is open
 * (NotificationManager picks it by the bundle's "accion"). It shows the notification on the
 * running MainActivity.
 */
public abstract class NotificationBase {

    /** A kind without a display of its own shows the default notification. */
    public void show(MainActivity miInterfaz, Bundle bundle) {
        new DefaultNotification().show(miInterfaz, bundle);
    }
}
