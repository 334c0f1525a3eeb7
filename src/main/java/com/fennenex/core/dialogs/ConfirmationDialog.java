/*
 * Confirmation popup with an employee image, a title, a description and accept and cancel buttons.
 * Because the constructor is private, the popup can only be built through
 * ConfirmationDialogBuilder. The builder constructor wraps the inherited view in a ViewHolder and
 * creates the dialog, then loads the image, the button labels and the click listeners. The chained
 * setters can then add the title, the description and whether the cancel button is visible. Accept
 * runs the caller's Callback and then dismisses; cancel only dismisses.
 */
package com.fennenex.core.dialogs;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;

public class ConfirmationDialog extends AbstractDialog implements Dialog {

    private ViewHolder viewHolder;

    private ConfirmationDialog(MiInterfaz miInterfaz, ViewHolder viewHolder, int visibleId) {
        super(miInterfaz, viewHolder.itemView, visibleId);
        this.viewHolder = viewHolder;
    }

    /**
     * Each child is looked up once from the alert layout, so the builder reaches it through the
     * dialog's viewHolder.
     */
    private static class ViewHolder {
        View itemView;
        ImageView ivClose, ivEmployee;
        TextViewPulsado tvAcceptButton, tvCancelButton;
        TextView tvTitle, tvDescription;

        public ViewHolder(View view) {
            this.itemView = view;
            ivClose = view.findViewById(R.id.inc_alerta_energia_iv_cerrar);
            tvAcceptButton = view.findViewById(R.id.inc_alerta_tv_aceptar);
            tvCancelButton = view.findViewById(R.id.inc_alerta_tv_cancelar);
            tvTitle = view.findViewById(R.id.inc_alerta_tv_title);
            tvDescription = view.findViewById(R.id.inc_alerta_tv_msg);
            ivEmployee = view.findViewById(R.id.inc_alerta_iv_employed);
        }
    }

    public static class ConfirmationDialogBuilder extends DialogBuilder {
        private int employeeType;
        private Callback callback;
        private ConfirmationDialog employeeDialog;

        public ConfirmationDialogBuilder(MiInterfaz miInterfaz, int employeeType, Callback callback) {
            super(miInterfaz);
            this.employeeType = employeeType;
            this.callback = callback;
            // The inherited view must already exist here, and the dialog must be created before
            // the three load steps below, since each of them goes through
            // employeeDialog.viewHolder.
            this.employeeDialog = new ConfirmationDialog(miInterfaz, new ViewHolder(view), getLayoutId());
            loadResources();
            loadTexts();
            hookListeners();
        }

        private void loadResources() {
            ImageView ivEmployee = employeeDialog.viewHolder.ivEmployee;
            // The Context cast requires miInterfaz to be a Context. Glide shows the bundled popup
            // drawable when the URL load fails (error) or when getUrl returns null (fallback).
            Glide.with((Context) miInterfaz)
                    .load(EmployeeDownloader.getUrl(employeeType, EmployeeDownloader.ImageType.Popup))
                    .error(R.drawable.popup_employed_1_2_28)
                    .fallback(R.drawable.popup_employed_1_2_28)
                    .into(ivEmployee);
        }

        private void loadTexts() {
            employeeDialog.viewHolder.tvAcceptButton.setText(Lang.get("comun", "btn_aceptar"));
            employeeDialog.viewHolder.tvCancelButton.setText(Lang.get("comun", "btn_cancelar"));
        }

        private void hookListeners() {
            employeeDialog.viewHolder.tvCancelButton.setOnClickListener(view -> employeeDialog.dismiss());
            // The caller's callback runs first and the dialog closes after it. The callback is
            // invoked without a null check, so the builder must be given a non-null one.
            employeeDialog.viewHolder.tvAcceptButton.setOnClickListener(view -> {
                callback.onAcceptButtonClick();
                employeeDialog.dismiss();
            });
        }

        @Override
        protected Dialog getDialog() {
            return employeeDialog;
        }

        public ConfirmationDialogBuilder setDescription(String description) {
            employeeDialog.viewHolder.tvDescription.setText(description);
            return this;
        }

        /**
         * Overload for styled text: BufferType.SPANNABLE keeps the spans, so the description
         * renders with its formatting.
         */
        public ConfirmationDialogBuilder setDescription(Spannable stringBuilder) {
            employeeDialog.viewHolder.tvDescription.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            return this;
        }

        public ConfirmationDialogBuilder setTitle(String title) {
            employeeDialog.viewHolder.tvTitle.setText(title);
            return this;
        }

        /**
         * false uses GONE, so the hidden button takes no space in the layout.
         */
        public ConfirmationDialogBuilder showCancelButton(boolean show) {
            employeeDialog.viewHolder.tvCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.inc_alerta;
        }
    }

    /**
     * Called only by the accept button, never by cancel.
     */
    public interface Callback {
        void onAcceptButtonClick();
    }
}
