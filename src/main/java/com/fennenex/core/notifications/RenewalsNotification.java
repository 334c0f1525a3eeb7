/*
 * Shows a renewal push as an alert on MainActivity. show(MainActivity, Bundle) logs the bundle and
 * passes its "message" to the static show, which builds the alert with the renewals section title
 * and an accept button. Accepting removes the alert layer. If RenewalsFragment is already the
 * current fragment, it calls removeAllViews; otherwise it switches to a new RenewalsFragment.
 */
package com.fennenex.core.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.core.renewals.RenewalsFragment;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

/**
 * Handles "RENOVACION" pushes (players whose contract can be renewed): an alert with the bundle's
 * message whose accept button leads to the contract renewals list.
 */
public class RenewalsNotification extends NotificationBase {
    private static String LOG_TAG = "RenewalsNotification";

    @Override
    public void show(MainActivity miInterfaz, Bundle bundle) {
        Functions.myLog(LOG_TAG, bundle.toString());

        String mensaje = bundle.getString("message");
        show(miInterfaz, mensaje);
    }

    private static void show(final MainActivity miInterfaz, String message) {
        View.OnClickListener positive_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));

                Fragment currentFragment = miInterfaz.getSupportFragmentManager().findFragmentById(miInterfaz.getCurrentPlaceHolder());
                // Checking the fragment in the current placeholder keeps a second renewals list
                // from opening over the one already shown.
                if (currentFragment instanceof RenewalsFragment) {
                    miInterfaz.removeAllViews();
                    return;
                }

                miInterfaz.cambiarDeFragment(RenewalsFragment.newInstance());
            }
        };
        miInterfaz.setLayer(Dialogs.createViewAlert(
                miInterfaz,
                Lang.get("seccion", "renovaciones"),
                message,
                0,
                Lang.get(R.string.common_btnAccept),
                positive_listener
        ));
    }
}
