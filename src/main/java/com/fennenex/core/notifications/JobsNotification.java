package com.fennenex.core.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennenex.commons.Dialogs;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

/**
 * Handles "JOBS" notifications (a city job has finished): an alert with the bundle's message whose
 * accept button leads to the city jobs screen.
 */
public class JobsNotification extends NotificationBase {
    private static String LOG_TAG = "JobsNotification";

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

                // The jobs screen already showing is left as it is; it is not opened twice.
                Fragment currentFragment = miInterfaz.getSupportFragmentManager().findFragmentById(miInterfaz.getCurrentPlaceHolder());
                if (currentFragment instanceof JobsMain) {
                    miInterfaz.removeAllViews();
                    return;
                }

                miInterfaz.cambiarDeFragment(new JobsMain());
            }
        };
        // The city jobs belong to the finance employee (2).
        miInterfaz.setLayer(Dialogs.createViewAlert(
                miInterfaz,
                Lang.get(R.string.section_trabajos),
                message,
                0,
                Lang.get(R.string.common_btnAccept),
                positive_listener,
                2,
                Empleados.getFinanzasEmp().getNivel()
        ));
    }
}
