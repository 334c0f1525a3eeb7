/*
 * Shows an alert for a fans push whose Accept button closes the alert and then brings the user to
 * the Socios fragment. The message comes from the bundle and the title from Lang. The dialog also
 * receives the value 2 and the finance employee's current level.
 */
package com.fennenex.core.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Socios;
import com.fennenex.core.Tienda;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class FanNotification extends NotificationBase {
    private static String LOG_TAG = "FanNotification";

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

                // The fragment is looked up when the button is clicked, not when the alert is
                // built, so the branch follows whatever screen is showing at that moment.
                Fragment currentFragment = miInterfaz.getSupportFragmentManager().findFragmentById(miInterfaz.getCurrentPlaceHolder());
                // Already on Socios: clears the overlay views and reloads its data in place, and
                // the return skips creating a second Socios below.
                if (currentFragment instanceof Socios) {
                    Socios socios = (Socios) currentFragment;
                    miInterfaz.removeAllViews();
                    socios.loadDatos();
                    return;
                } else if (currentFragment instanceof Tienda) {
                    miInterfaz.finishFragment();
                    miInterfaz.removeAllViews();
                }

                miInterfaz.cambiarDeFragment(new Socios());
            }
        };
        miInterfaz.setLayer(Dialogs.createViewAlert(
                miInterfaz,
                Lang.get("seccion", "socios"),
                message,
                0,
                Lang.get(R.string.common_btnAccept),
                positive_listener,
                2,
                Empleados.getFinanzasEmp().getNivel()
        ));
    }
}
