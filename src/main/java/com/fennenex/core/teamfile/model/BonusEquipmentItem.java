/*
 * Serializable list entry of type BONUS holding the offensive and defensive bonus totals that
 * BonusEquipmentLayoutViewHolder shows.
 */
package com.fennenex.core.teamfile.model;

public class BonusEquipmentItem extends EquipmentLayoutItem {
    private static final long serialVersionUID = -482738271839087683L;

    // region Variables
    private double offensiveValue;
    private double defenseValue;

    // endregion

    public BonusEquipmentItem(double offensiveValue, double defenseValue) {
        // Fixes the view type to BONUS, so the adapter picks the bonus layout.
        super(Type.BONUS);

        this.offensiveValue = offensiveValue;
        this.defenseValue = defenseValue;
    }

    // region Getters
    public double getOffensiveValue() {
        return offensiveValue;
    }

    public double getDefenseValue() {
        return defenseValue;
    }
    // endregion
}
