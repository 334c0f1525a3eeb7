/*
 * Receives Firebase push messages and token refreshes, passing each to Tapjoy before its own
 * handling. A message's data map is copied into a Bundle. When the app is running, the bundle is
 * broadcast; otherwise it is posted as a system notification whose tap opens Launcher with the
 * bundle attached. A new token is sent to the game server on a background thread.
 */
package com.fennenex.nfl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.fennenex.compat.Compatibility;
import com.fennenex.connect.NetUtils;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tapjoy.Tapjoy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FCMMessageService extends FirebaseMessagingService {

    // The atomicInteger is used to assign different ids to each notification
    // so that even if another notification is received before one is cancelled,
    // both notifications will be seen by the user
    private final static AtomicInteger atomicInteger = new AtomicInteger(0);
    private static String LOG_TAG = "FCMMessageService";

    //region Public Methods

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Tapjoy receives the raw data map before any local handling, whether or not the app is
        // running.
        Tapjoy.setReceiveRemoteNotification(this, remoteMessage.getData());
        //region Functions.myLog data

        if (remoteMessage.getData().size() > 0) {
            Functions.myLog(LOG_TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Functions.myLog(LOG_TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        //endregion
        Functions.myLog(LOG_TAG, "Push received");

        // Only the data payload is copied; the notification part of the message is logged above
        // but never shown from here.
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }

        loadNotification(this, data);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Tapjoy.setDeviceToken(s);
        sendRegistrationToServer(s);
    }

    //endregion

    //region Private Methods

    private void loadNotification(Context context, Bundle b) {
        // When the app is running, the bundle is sent as a broadcast whose action is the package
        // name, under NotificationManager.NOTIFICATION_BUNDLE_INFO, and no system notification is
        // posted.
        if (Functions.isAppRunning(context)) {
            Intent it = new Intent();
            it.setAction(context.getPackageName());
            it.putExtra(NotificationManager.NOTIFICATION_BUNDLE_INFO, b);
            context.sendBroadcast(it);
        } else {
            showNotification(context, b);
        }
    }

    private void showNotification(Context context, Bundle extras) {
        if (extras == null) {
            return;
        }

        // show notification
        int id = atomicInteger.getAndIncrement();
        String title = "";
        // The ticker becomes the title, and a missing or empty ticker falls back to the app name;
        // for example, data holding only message "Hi" yields the app name as title and "Hi" as
        // text.
        if (extras.getString("ticker") != null && !extras.getString("ticker").isEmpty()) {
            title = extras.getString("ticker");
        } else {
            title = context.getResources().getString(R.string.app_name);
        }
        String messsage = "";
        if (extras.getString("message") != null && !extras.getString("message").isEmpty()) {
            messsage = extras.getString("message");
        }

        // Requires ic_notif to resolve to a BitmapDrawable; any other drawable type makes this
        // cast throw.
        Bitmap bit = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_notif))
                .getBitmap();

        Intent launcherIntent = new Intent(context, Launcher.class);
        // Launcher.jump reads this bundle back from the key notificacion and forwards it to Login.
        launcherIntent.putExtra("notificacion", extras);

        // Adding Launcher's parent stack makes back navigation from the opened activity follow the
        // parents declared in the manifest.
        TaskStackBuilder stackBuilderIntent = TaskStackBuilder.create(context);
        stackBuilderIntent.addParentStack(Launcher.class);
        stackBuilderIntent.addNextIntent(launcherIntent);

        PendingIntent holdIntentNotify = null;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. Every notification uses request code 0, so FLAG_UPDATE_CURRENT rewrites the one
        // shared PendingIntent with the newest extras.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            holdIntentNotify = stackBuilderIntent.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            holdIntentNotify = stackBuilderIntent.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        android.app.NotificationManager notiMgr = (android.app.NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel. The channel id and name are both the package
        // name, and creating an existing channel again leaves it in place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            Notification.Builder builder = new Notification.Builder(context, context.getPackageName())
                    .setSmallIcon(R.drawable.ic_notif)
                    .setAutoCancel(false)
                    .setLargeIcon(bit)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentTitle(title)
                    .setContentText(messsage)
                    .setContentIntent(holdIntentNotify)
                    .setStyle(new Notification.BigTextStyle().bigText(messsage));

            NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getPackageName(), android.app.NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notiMgr.createNotificationChannel(channel);
            builder.setChannelId(context.getPackageName());

            notiMgr.notify(id, builder.build());

        } else {

            // Before API 26 no channel is needed, and the big text style is not applied on this
            // path.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notif)
                    .setAutoCancel(false)
                    .setLargeIcon(bit)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentTitle(title)
                    .setContentText(messsage)
                    .setContentIntent(holdIntentNotify);

            notiMgr.notify(id, builder.build());
        }


    }

    private void sendRegistrationToServer(String token) {

        // The request runs off the main thread because Android does not allow network calls on it.
        new Thread(() -> {
            Functions.myLog("FCM", "Device registered. Run apns.php update");

            // These are the same parameters Launcher.loadFirebaseCloudMessaging sends; the app
            // version name goes out twice, as appversion and num_version.
            String par = "deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
                    "&appversion=" + Compatibility.getAppVersionName(getApplicationContext()) +
                    "&devicemaker=" + Compatibility.getDeviceManufacturer() +
                    "&devicemodel=" + Compatibility.getDeviceModel() +
                    "&deviceversion=" + Compatibility.versionName() +
                    "&num_version=" + Compatibility.getAppVersionName(getApplicationContext()) +
                    "&devicetoken=" + token;

            // Uses Config.url_services as it stands when the thread runs; Launcher sets it from
            // the server configuration reply.
            NetUtils.doConnect(Config.url_services + "FTBConfig/registerDeviceToken", par);
        }).start();
    }

    //endregion
}
