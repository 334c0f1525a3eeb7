/*
 * Sends an email connect request from a CommonFragment, or shows an alert inside the fragment when
 * the address fails validation. All of the work happens in the constructor. A valid address goes
 * into a hand-built body for mi_cuenta.php, which runs through the fragment's own
 * ConnectToServerAsyncTask with both callbacks carried by the holder.
 */
package com.fennenex.core.connect;

import android.view.View;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class ConnectWithEmail {
    private final CommonFragment commonFragment;

    public ConnectWithEmail (CommonFragment commonFragment, String emailParam, Runnable successCallback, final Runnable failCallback){
        this.commonFragment = commonFragment;

        if (Functions.isValidEmail(emailParam)) {
            // Email login uses tipo_login=1. The address goes into the JSON with any plus sign form-encoded.
            String params = "op=conectar&tipo_login=1&datos={\"email\":\"" + emailParam.replace("+", "%2B") + "\"}";
            CommonFragment.ConnectToServerAsyncTask task = commonFragment.new ConnectToServerAsyncTask();
            task.execute(new Connect_Holder("mi_cuenta.php", params, 2, successCallback, failCallback));
        } else {
            showAlertErrorDialog(Lang.get("mi_cuenta", "email_ko"));
        }
    }

    /**
     * The alert is added as a layer on the fragment's interface. Its button dismisses it by
     * removing the layer registered under the inc_alerta layout id.
     */
    private void showAlertErrorDialog(String message){
        final View alert = Dialogs.createViewAlert(commonFragment.miInterfaz, null, message, 0, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonFragment.miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            }
        });
        commonFragment.miInterfaz.setLayer(alert);
    }
}
