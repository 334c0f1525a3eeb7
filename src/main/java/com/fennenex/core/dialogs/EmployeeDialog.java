/*
 * Informational popup with an employee image, a title, a description and a single accept button
 * that only closes it; there is no result callback. EmployeeDialogBuilder creates the dialog in
 * its constructor from the inherited view and loads the image, the accept label and its listener.
 * Its chained setters fill in the title and description before getDialog hands the dialog out.
 */
package com.fennenex.core.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;

public class EmployeeDialog extends AbstractDialog implements Dialog {

    private ViewHolder viewHolder;
    private MainActivity mainActivity;

    private EmployeeDialog(MiInterfaz miInterfaz, ViewHolder viewHolder, int visibleId) {
        super(miInterfaz, viewHolder.itemView, visibleId);
        this.viewHolder = viewHolder;
        // The cast requires the MiInterfaz to be a MainActivity; any other implementation fails
        // with ClassCastException at construction.
        this.mainActivity = (MainActivity) miInterfaz;
    }

    /**
     * Uses the same alert layout ids as the confirmation dialog, minus the cancel button.
     */
    private static class ViewHolder {
        View itemView;
        ImageView ivClose, ivEmployee;
        TextViewPulsado tvAcceptButton;
        TextView tvTitle, tvDescription;

        public ViewHolder(View view) {
            this.itemView = view;
            ivClose = view.findViewById(R.id.inc_alerta_energia_iv_cerrar);
            tvAcceptButton = view.findViewById(R.id.inc_alerta_tv_aceptar);
            tvTitle = view.findViewById(R.id.inc_alerta_tv_title);
            tvDescription = view.findViewById(R.id.inc_alerta_tv_msg);
            ivEmployee = view.findViewById(R.id.inc_alerta_iv_employed);
        }
    }

    public static class EmployeeDialogBuilder extends DialogBuilder {
        private int employeeType;
        private EmployeeDialog employeeDialog;

        public EmployeeDialogBuilder(MiInterfaz miInterfaz, int employeeType) {
            super(miInterfaz);
            this.employeeType = employeeType;
            // The dialog is created before loadResources, loadTexts and hookListeners, since each
            // of them reads views through employeeDialog.viewHolder.
            this.employeeDialog = new EmployeeDialog(miInterfaz, new ViewHolder(view), getLayoutId());
            loadResources();
            loadTexts();
            hookListeners();
        }

        private void loadResources() {
            ImageView ivEmployee = employeeDialog.viewHolder.ivEmployee;
            // Loads the Popup image for employeeType. The bundled drawable appears when the load
            // fails or the URL is null.
            Glide.with((Context) miInterfaz)
                    .load(EmployeeDownloader.getUrl(employeeType, EmployeeDownloader.ImageType.Popup))
                    .error(R.drawable.popup_employed_1_2_28)
                    .fallback(R.drawable.popup_employed_1_2_28)
                    .into(ivEmployee);
        }

        private void loadTexts() {
            employeeDialog.viewHolder.tvAcceptButton.setText(Lang.get("comun", "btn_aceptar"));
        }

        private void hookListeners() {
            // Accept is the only exit wired here, and it only dismisses.
            employeeDialog.viewHolder.tvAcceptButton.setOnClickListener(view -> employeeDialog.dismiss());
        }

        @Override
        protected Dialog getDialog() {
            return employeeDialog;
        }

        public EmployeeDialogBuilder setDescription(String description) {
            employeeDialog.viewHolder.tvDescription.setText(description);
            return this;
        }

        public EmployeeDialogBuilder setTitle(String title) {
            employeeDialog.viewHolder.tvTitle.setText(title);
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.inc_alerta;
        }
    }
}
