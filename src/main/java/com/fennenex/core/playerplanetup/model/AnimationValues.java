/*
 * Holds the start and target values for the planet-up animation as four two-element arrays: player
 * value and level for the old frame and for the normal frame. As the presenter fills them, index 0
 * is the start value and index 1 the target.
 */
package com.fennenex.core.playerplanetup.model;

public class AnimationValues {

    private double oldPlayerValue[] = new double[2];
    private int oldLevel[] = new int[2];

    private double normalPlayerValue[] = new double[2];
    private int normalLevel[] = new int[2];

    public double[] getOldPlayerValue() {
        return oldPlayerValue;
    }

    /**
     * Each setter stores the caller's array reference itself, not a copy, so later writes to that
     * array show through the getters.
     */
    public void setOldPlayerValue(double[] oldPlayerValue) {
        this.oldPlayerValue = oldPlayerValue;
    }

    public int[] getOldLevel() {
        return oldLevel;
    }

    public void setOldLevel(int[] oldLevel) {
        this.oldLevel = oldLevel;
    }

    public double[] getNormalPlayerValue() {
        return normalPlayerValue;
    }

    public void setNormalPlayerValue(double[] normalPlayerValue) {
        this.normalPlayerValue = normalPlayerValue;
    }

    public int[] getNormalLevel() {
        return normalLevel;
    }

    public void setNormalLevel(int[] normalLevel) {
        this.normalLevel = normalLevel;
    }
}
