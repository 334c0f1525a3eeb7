/*
 * Shows a generic alert layer for a push bundle, taking "title" and "message" from it and falling
 * back to the app name when the title is absent or empty. The single Accept button only closes the
 * alert.
 */
package com.fennenex.core.notifications;

import android.os.Bundle;
import android.view.View;

import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class DefaultNotification extends NotificationBase {
    private static String LOG_TAG = "DefaultNotification";

    @Override
    public void show(final MainActivity miInterfaz, Bundle bundle) {
        Functions.myLog(LOG_TAG, bundle.toString());

        // A missing key yields null here; the private overload replaces a null or empty title, but
        // a null message is passed on unchanged.
        String title = bundle.getString("title");
        String message = bundle.getString("message");
        show(miInterfaz, message, title);
    }

    private static void show(MainActivity miInterfaz, String message, String title) {
        View.OnClickListener positive_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the alert by removing the layer whose id LayoutIds resolves for
                // inc_alerta.
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            }
        };
        if(title == null || title.equals("")){
            title = miInterfaz.getResources().getString(com.tapr.R.string.app_name);
        }
        miInterfaz.setLayer(Dialogs.createViewAlert(
                miInterfaz,
                title,
                message,
                0,
                Lang.get(R.string.common_btnAccept),
                positive_listener));
    }
}
