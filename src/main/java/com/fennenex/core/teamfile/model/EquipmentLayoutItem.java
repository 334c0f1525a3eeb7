/*
 * Base of the equipment list entries. It stores the integer type that the adapter uses as the
 * RecyclerView view type. The constructor is package-private, so only subclasses in this package
 * set a type. Each of the three subclasses passes its own Type constant.
 */
package com.fennenex.core.teamfile.model;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class EquipmentLayoutItem implements Serializable {
    private static final long serialVersionUID = 4928146656562478688L;

    // region Variables
    private int type;
    // endregion

    EquipmentLayoutItem(@Type int type) {
        this.type = type;
    }

    // region Getters
    public int getType() {
        return type;
    }
    // endregion

    // region IntDefs
    @IntDef({Type.HEADER, Type.EQUIPMENT, Type.BONUS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // These values are used as RecyclerView view types. SOURCE retention means the IntDef is
        // checked only by lint, not at runtime.
        int HEADER = 1;
        int EQUIPMENT = 2;
        int BONUS = 3;
    }
    // endregion
}
