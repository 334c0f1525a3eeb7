package com.fennenex.core.dialogs;

import android.content.Context;
import android.view.View;

import com.fennenex.commons.Layer;
import com.fennenex.interfaces.MiInterfaz;

/**
 * Builds a popup: inflates the builder's layout (getLayoutId) on the host, which must be a
 * Context, and hands back the finished dialog with build().
 */
public abstract class DialogBuilder {

    protected MiInterfaz miInterfaz;
    protected View view;

    protected DialogBuilder(MiInterfaz miInterfaz) {
        this.miInterfaz = miInterfaz;
        this.view = Layer.inflar((Context) miInterfaz, getLayoutId(), null, false);
    }

    protected abstract Dialog getDialog();

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    public <T extends Dialog> T build() {
        return (T) getDialog();
    }
}
