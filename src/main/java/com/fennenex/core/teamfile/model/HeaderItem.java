/*
 * Serializable list entry of type HEADER that carries the section title shown by
 * HeaderEquipmentLayoutViewHolder.
 */
package com.fennenex.core.teamfile.model;

public class HeaderItem extends EquipmentLayoutItem {
    private static final long serialVersionUID = -8916034794245454276L;

    // region Variables
    private String title;
    // endregion

    public HeaderItem(String title) {
        super(Type.HEADER);

        this.title = title;
    }

    // region Getters
    public String getTitle() {
        return title;
    }
    // endregion
}
