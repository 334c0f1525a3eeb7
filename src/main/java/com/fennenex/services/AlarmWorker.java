/*
 * Runs as a WorkManager job that turns a scheduled alarm's input data into either an in-app
 * broadcast or a system notification. doWork reads msg, title, type and launcherPackage. It maps
 * the part of type before '#' to a notification action and the part after it to a player id, and
 * packs both into a Bundle. If the app is running and the device is unlocked, the Bundle is
 * broadcast with the package name as action; otherwise popNotification shows a notification whose
 * tap opens an activity carrying the same Bundle.
 */
package com.fennenex.services;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fennenex.core.MainActivity;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class AlarmWorker extends Worker {

    public AlarmWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context,workerParams);
    }

    /**
     * Counts the device as locked when the keyguard restricts input or, failing that, when the
     * screen is not interactive, so a device with the screen off also gets a system notification.
     */
    private static boolean isDeviceLocked(Context context) {
        boolean isLocked = false;

        // First we check the locked state
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();

        if (inKeyguardRestrictedInputMode) {
            isLocked = true;
        } else {
            // If password is not set in the settings, the inKeyguardRestrictedInputMode() returns false,
            // so we need to check if screen on for this case
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isLocked = !powerManager.isInteractive();
        }

        return isLocked;
    }

    @NonNull
    @Override
    public Result doWork() {
        String mensaje = getInputData().getString("msg");
        String title = getInputData().getString("title");
        String type = getInputData().getString("type");
        String clase = "";
        type = type == null ? "" : type;
        String paquete = getInputData().getString("launcherPackage");
        // Only codes 9, 3 and 1 get an action. Any other code, such as 4, or a missing type leaves
        // clase as the empty string.
        switch (type.split("#")[0]) {
            case "9":
                clase = NotificationManager.NOTIF_JOBS;
                break;
            case "3": clase = NotificationManager.NOTIF_ENERGY;
                break;
            case "1": clase = NotificationManager.NOTIF_IMPROVE;
                break;
        }

        Bundle param = new Bundle();

        param.putString("accion", clase);
        param.putString("title", title);
        param.putString("message", mensaje);
        // For type "3#42" this gives action NOTIF_ENERGY and id_jugador 42. Without a '#' part the
        // id is -1, and a non-numeric part makes parseInt throw NumberFormatException.
        int idJugador = type.split("#").length > 1 ? Integer.parseInt(type.split("#")[1]) : -1;

        // tipoId is the hash of the whole type string, so it equals the notification id
        // popNotification uses for any code other than 4.
        param.putInt("tipoId", type.hashCode());
        param.putInt("id_jugador", idJugador);

        // Con la app abierta y el dispositivo desbloqueado se avisa por broadcast; si no, se muestra la notificación
        boolean isAppRunning = Functions.isAppRunning(getApplicationContext());
        if (isAppRunning && !isDeviceLocked(getApplicationContext())) {
            Intent intent = new Intent();
            Functions.myLog("local", "sendBroadCast");
            intent.setAction(getApplicationContext().getPackageName());
            intent.putExtra("notificacion", param);
            getApplicationContext().sendBroadcast(intent);
        } else {
            popNotification(paquete, type, title, mensaje, param);
        }

        return Result.success();
    }

    private void popNotification(String clase, String type, String title, String mensaje, Bundle param) {
        Context context = getApplicationContext();
        // Code 4 always reuses id 4, so a newer one replaces the one on screen. Other types use
        // the type hash, so repeats of the same type also replace each other.
        int idNotif = type.split("#")[0].equals("4") ? 4 : type.hashCode();
        String contentText = mensaje == null ? "" : mensaje;

        Bitmap bitmapLauncher = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bitmapLauncher = ((BitmapDrawable) context.getDrawable(R.drawable.ic_notif)).getBitmap();
        } else {
            bitmapLauncher = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        }

        Class clazz = MainActivity.class;
        try {
            // The first argument carries the launcherPackage value, which is loaded as a class
            // name; if no such class exists, the tap falls back to MainActivity.
            clazz = Class.forName(clase);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent resultIntent = new Intent(context, clazz);
        resultIntent.putExtra("notificacion", param);

        // Adding the target's declared parent chain means back navigation after the tap moves
        // through those parents.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(clazz);
        stackBuilder.addNextIntent(resultIntent);

        int pendingFlag = 0;
        // Android S and later require an explicit mutability flag on a PendingIntent, hence
        // FLAG_IMMUTABLE there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Every notification uses request code 0. FLAG_UPDATE_CURRENT lets the newest
        // extras replace those of an existing intent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, pendingFlag);

        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        Notification.Builder mBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notif)
                .setAutoCancel(false)
                .setLargeIcon(bitmapLauncher)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(resultPendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(mensaje));

        // From Android O a high-importance channel named after the package is created before
        // notifying; creating it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, channelId, android.app.NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);

            notificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);

        }

        notificationManager.notify(idNotif, mBuilder.build());
    }
}
