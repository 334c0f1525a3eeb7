/*
 * Gets the advertising id by binding to the identifier service with an explicit action and
 * package, then talking to its binder directly. getAdvertisingIdInfo checks the thread and the
 * Play Store, binds, and blocks in AdvertisingConnection.getBinder until onServiceConnected hands
 * over the binder or the timeout ends. AdvertisingInterface then sends one synchronous transaction
 * carrying the interface token and reads the id string from the reply. Once the bind has
 * succeeded, the binding is released whether the id was read or an exception was thrown.
 */
package com.fennenex.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from the Play services identifier service on the device,
 * without the Play services client library. Blocking: it must run off the main thread. Throws when
 * the Play Store is missing or the service cannot be bound.
 */
public final class AdvertisingIdClientInfo {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final long BIND_TIMEOUT_SECONDS = 10;

    private AdvertisingIdClientInfo() {
    }

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Connection callbacks arrive on the main thread, so blocking it in getBinder would keep
        // the binder from arriving until the timeout ran out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        // Throws NameNotFoundException when there is no Play Store on the device.
        PackageManager pm = context.getPackageManager();
        pm.getPackageInfo(PLAY_STORE_PACKAGE, 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
            return new AdInfo(adInterface.getId());
        } finally {
            // Runs after a timeout or a remote failure too, so a successful bind is never left
            // open.
            context.unbindService(connection);
        }
    }

    /**
     * Hands the bound service's binder to the waiting thread; it is taken only once.
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        private boolean retrieved = false;
        /**
         * Capacity 1 with offer means the callback never blocks; a binder arriving while one still
         * waits is dropped.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException, IOException {
            // The first call takes the only binder from the queue, so a second wait could only
            // time out; the flag makes it fail at once instead.
            if (retrieved) throw new IllegalStateException();
            retrieved = true;
            IBinder binder = queue.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Advertising id service not connected");
            }
            return binder;
        }
    }

    /**
     * Calls the identifier service through its binder: transaction 1 returns the id.
     */
    private static final class AdvertisingInterface implements IInterface {
        private final IBinder binder;

        AdvertisingInterface(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                // Code 1 with flags 0 is a two-way call: it returns once the service has written
                // the reply.
                binder.transact(1, data, reply, 0);
                // Rethrows an error the service wrote at the head of the reply, before the id
                // string is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
