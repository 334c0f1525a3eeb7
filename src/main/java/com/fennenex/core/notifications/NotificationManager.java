/*
 * Routes push bundles to a handler chosen by their "accion" string. A process-wide singleton keeps
 * the activity given to init. check handles a bundle the activity holds from launch. register and
 * unregister add and remove a receiver for bundles broadcast while the app runs. Until init has
 * run, check, register and unregister return without doing anything.
 */
package com.fennenex.core.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;

public class NotificationManager {
    /**
     * Extras key under which a broadcast carries the notification bundle.
     */
    public static String NOTIFICATION_BUNDLE_INFO = "notificacion";
    public static String NOTIF_RENEWAL = "RENOVACION";
    public static String NOTIF_BIDDING = "SUBASTA";
    public static String NOTIF_ENERGY = "ENERGIA";
    public static String NOTIF_FANS = "SOCIOS";
    public static String NOTIF_IMPROVE = "MEJORAR";
    public static String NOTIF_JOBS = "JOBS";

    private CommonActivity miInterfaz;
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static NotificationManager _instance;

    private NotificationManager(){}

    public static NotificationManager getInstance() {
        if(_instance == null)
            _instance = new NotificationManager();

        return _instance;
    }

    /**
     * Replaces any activity stored earlier. Every dispatch later casts it to MainActivity.
     */
    public static void init(CommonActivity miInterfaz){
        NotificationManager.getInstance().miInterfaz = miInterfaz;
    }

    public void check() {
        if (miInterfaz == null) {
            return;
        }

        Bundle bundle = miInterfaz.getHomeNotificacion();
        if(bundle == null){
            return;
        }

        String accion = bundle.getString("accion");
        // After dispatch, the current fragment, cast to CommonFragment, refreshes the user. The
        // broadcast path below does not do this.
        checkPushType(bundle, accion);

        ((CommonFragment) ((MainActivity) miInterfaz).getCurrentFragment()).updateUser();
    }

    private void checkPushType(Bundle bundle, String accion) {
        if (miInterfaz == null) { return; }

        // A null "accion" and any unlisted value both get the generic alert. The comparisons are
        // case-sensitive, so "subasta" in lower case also takes the default path.
        if (accion == null) {
            new DefaultNotification().show((MainActivity) miInterfaz, bundle);
        } else if (accion.equals(NOTIF_BIDDING)) {
            new SubastaNotification().show((MainActivity) miInterfaz, bundle);
        } else if (accion.equals(NOTIF_IMPROVE)) {
            // Improve pushes only post an event; no alert is shown from here.
            ImproveNotification.execute(bundle);
        } else if (accion.equals(NOTIF_FANS)) {
            new FanNotification().show((MainActivity) miInterfaz, bundle);
        } else if (accion.equals(NOTIF_RENEWAL)) {
            new RenewalsNotification().show((MainActivity) miInterfaz, bundle);
        } else if (accion.equals(NOTIF_JOBS)) {
            new JobsNotification().show((MainActivity) miInterfaz, bundle);
        }
        else {
            new DefaultNotification().show((MainActivity) miInterfaz, bundle);
        }
    }

    public void unregister() {
        if (miInterfaz == null) {
            return;
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when unregister runs twice or before register. The exception is caught and
        // only printed.
        try {
            miInterfaz.unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void register() {
        if (miInterfaz == null) {
            return;
        }

        // The filter action is the app's package name. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from within the app.
        IntentFilter filter = new IntentFilter(miInterfaz.getPackageName());
        ContextCompat.registerReceiver(miInterfaz, myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getExtras() != null) {
                // Broadcasts without extras, or without a bundle under "notificacion", are
                // ignored.
                if(intent.getExtras().getBundle(NOTIFICATION_BUNDLE_INFO) != null) {
                    Bundle bundle = intent.getExtras().getBundle(NOTIFICATION_BUNDLE_INFO);
                    String accion = bundle.getString("accion");
                    checkPushType(bundle, accion);

                }
            }
        }
    };
}
