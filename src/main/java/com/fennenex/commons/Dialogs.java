/*
 * Builds alert and yes/no confirmation overlay views from one shared layout. Each fills the title,
 * message and buttons, and loads an employee image with Glide. The root gets the safe id mapped to
 * the alert layout. The default accept handler removes the layer through the interface by that
 * same id, so it finds whichever view was built here. If inflation returns null, that null is
 * handed back without any setup.
 */
package com.fennenex.commons;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

public class Dialogs {

    public static View createViewAlert(final MiInterfaz interfaz, String title, String message, int txtSize, String textoAccept, OnClickListener listener){
        // Passes employeeId 0 and Empleados.MAXLEVEL_DIRECTIVO as year, so the image URL is built
        // for id 0. A load failure falls back to the bundled popup drawable.
        return createViewAlert(interfaz, title, message, txtSize, textoAccept, listener, 0, Empleados.MAXLEVEL_DIRECTIVO);
    }

    public static View createViewAlert(final MiInterfaz interfaz, String title, String message, int txtSize, String textoAccept, OnClickListener listener, int employeeId, int year){
        LayoutIds ids = LayoutIds.getInstance();
        View root = Layer.inflar(interfaz.getMApplicationContext(), R.layout.inc_alerta, null, false);
        if(root != null) {
            // The id must match the one looked up in the default dismiss listener below; otherwise
            // removeLayerById would not find this view.
            root.setId(ids.getSafeLayoutId(R.layout.inc_alerta));

            if (title != null)
                ((TextView) root.findViewById(R.id.inc_alerta_tv_title)).setText(title);
            else
                ((TextView) root.findViewById(R.id.inc_alerta_tv_title)).setText("");

            final View vLayer = root.findViewById(R.id.inc_alerta_ll_content);
            final TextView tvMsg = (TextView) root.findViewById(R.id.inc_alerta_tv_msg);
            tvMsg.setText(message);

            // Sizes of 10 or less keep the layout's own text size, so a caller passing 0 gets the
            // default.
            if (txtSize > 10)
                tvMsg.setTextSize(txtSize);

            final TextView tvCancel = (TextView) root.findViewById(R.id.inc_alerta_tv_cancelar);
            // The layout is shared with the confirm dialog; an alert shows only the accept button,
            // so cancel is hidden here.
            tvCancel.setVisibility(View.GONE);

            final TextView tvAccept = (TextView) root.findViewById(R.id.inc_alerta_tv_aceptar);
            // A null label falls back to the localized accept string.
            tvAccept.setText(textoAccept == null ? Lang.get(R.string.common_btnAccept) : textoAccept);

            final ImageView ivEmployed = (ImageView) root.findViewById(R.id.inc_alerta_iv_employed);
            // interfaz is cast to Context, so the object passed in must also be a Context at
            // runtime or this throws ClassCastException. The error and fallback drawables cover a
            // failed load and a null URL.
            Glide.with((Context) interfaz)
                    .load(EmployeeDownloader.getUrl(employeeId, EmployeeDownloader.ImageType.Popup))
                    .error(R.drawable.popup_employed_1_2_28)
                    .fallback(R.drawable.popup_employed_1_2_28)
                    .into(ivEmployed);
            // Default action: removes the alert layer using the same safe id set on the root
            // above.
            final OnClickListener onclick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaz.removeLayerById(LayoutIds.getInstance()
                            .getSafeLayoutId(R.layout.inc_alerta));
                }
            };
            // A caller-supplied listener replaces the dismissal entirely, so it must remove the
            // layer itself if the alert should close.
            if (listener == null) listener = onclick;
            tvAccept.setOnClickListener(listener);
        }
        return root;
    }

    public static View createViewConfirm(final MiInterfaz interfaz, String title, String message, int txtSize, int employeeId, int year, OnClickListener listenerOnClickAccept, OnClickListener listenerOnClickCancel){
        LayoutIds ids = LayoutIds.getInstance();
        View root = Layer.inflar(interfaz.getMApplicationContext(), R.layout.inc_alerta, null, false);
        if(root != null) {
            root.setId(ids.getSafeLayoutId(R.layout.inc_alerta));
            ((TextView)root.findViewById(R.id.inc_alerta_tv_title)).setText(title);
            final TextView tvMsg = (TextView) root.findViewById(R.id.inc_alerta_tv_msg);
            tvMsg.setText(message);
            if(txtSize > 10)
                tvMsg.setTextSize(txtSize);

            final TextView tvAccept = (TextView) root.findViewById(R.id.inc_alerta_tv_aceptar);
            tvAccept.setText(Lang.get(R.string.common_yes));
            // Unlike the alert, no default dismissal is installed; both buttons do exactly what
            // the given listeners do.
            tvAccept.setOnClickListener(listenerOnClickAccept);

            final TextView tvCancel = (TextView) root.findViewById(R.id.inc_alerta_tv_cancelar);
            // Must be made visible explicitly, because the alert path hides this same view in the
            // shared layout.
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(Lang.get(R.string.common_no));
            tvCancel.setOnClickListener(listenerOnClickCancel);

            final ImageView ivEmployed = (ImageView) root.findViewById(R.id.inc_alerta_iv_employed);
            Glide.with((Context) interfaz)
                    .load(EmployeeDownloader.getUrl(employeeId, EmployeeDownloader.ImageType.Popup))
                    .error(R.drawable.popup_employed_1_2_28)
                    .fallback(R.drawable.popup_employed_1_2_28)
                    .into(ivEmployed);
        }
        return root;
    }
}
