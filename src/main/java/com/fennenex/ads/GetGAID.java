/*
 * Fetches the advertising ID on a new thread, stores it in the static _googleAdvertiserId, then
 * has AttributionManager add it to the session. On any exception the stack trace is printed and
 * the field keeps its old value.
 */
package com.fennenex.ads;

import android.app.Activity;

import com.fennenex.attribution.AttributionManager;

public class GetGAID {

    public static String _googleAdvertiserId = "";

    public static void RequestGAID(final Activity context)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    _googleAdvertiserId = AdvertisingIdClientInfo.getAdvertisingIdInfo(context).getId();

                    AttributionManager.getInstance().addGoogleIdSessionParameter();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
