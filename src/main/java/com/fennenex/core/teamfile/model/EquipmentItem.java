/*
 * Serializable list entry of type EQUIPMENT that wraps one Equipamiento for
 * EquipmentEquipmentLayoutViewHolder to display.
 */
package com.fennenex.core.teamfile.model;

import com.fennenex.data.Equipamiento;

public class EquipmentItem extends EquipmentLayoutItem {
    private static final long serialVersionUID = 7798518401751433067L;

    // region Variables
    private Equipamiento data;
    // endregion

    public EquipmentItem(Equipamiento data) {
        // Fixes the view type, so the adapter builds the equipment row holder.
        super(Type.EQUIPMENT);

        this.data = data;
    }

    // region Getters
    public Equipamiento getData() {
        return data;
    }
    // endregion
}
