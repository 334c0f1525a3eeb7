package com.fennenex.core.dialogs;

import android.view.View;

import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;

/**
 * Base of the popups shown as a layer of the host screen. The popup view gets the layer id
 * LayoutIds.getSafeLayoutId(visibleId), so it can be removed again by that id.
 */
public abstract class AbstractDialog implements Dialog {

    protected MiInterfaz miInterfaz;
    protected View view;
    private int visibleId;

    protected AbstractDialog(MiInterfaz miInterfaz, View view, int visibleId) {
        this.miInterfaz = miInterfaz;
        this.view = view;
        this.visibleId = visibleId;
        this.view.setId(LayoutIds.getInstance().getSafeLayoutId(visibleId));
    }

    @Override
    public void show() {
        miInterfaz.setLayer(view);
    }

    public void dismiss() {
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(visibleId));
    }
}
